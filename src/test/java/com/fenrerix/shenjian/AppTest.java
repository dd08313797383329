package com.fenrerix.shenjian;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;

import com.fenrerix.shenjian.protocol.NetworkDataService;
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

	/**
	 * Logs a seed user in as LoginActivity leaves it (session key and login state in the prefs file
	 * state_code), for jobs that need a session; the login job itself goes through LoginActivity.
	 */
	protected static String logIn(String phone) {
		String key;
		synchronized (server.store()) {
			key = server.store().openSession(server.store().first("users", "user_phone", phone));
		}
		RuntimeEnvironment.getApplication().getSharedPreferences("state_code", Context.MODE_PRIVATE).edit()
				.putBoolean("loginState", true).putString("sessionKey", key).putString("userNumber", phone).commit();
		return key;
	}

	/** Lets the replies still in flight land in the test that asked for them, not in the next one. */
	@After
	public void awaitReplies() throws Exception {
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(NetworkDataService.class.getName()))
				&& shadowOf(Looper.getMainLooper()).isIdle());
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
