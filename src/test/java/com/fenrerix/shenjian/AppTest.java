package com.fenrerix.shenjian;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.fenrerix.shenjian.server.StandInServer;

/** Runs the app under Robolectric against one backend stand-in per class loader, started before ApiType loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final StandInServer server = startServer();

	private static StandInServer startServer() {
		try {
			StandInServer s = new StandInServer().start(0);
			System.setProperty("shenjian.host", s.url());
			return s;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds (network replies come back on it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}
}
