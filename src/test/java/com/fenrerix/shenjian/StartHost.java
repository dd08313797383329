/*
 * Drives app start under Robolectric: it builds the launcher activity, advances the main looper's
 * clock two seconds so the splash's delayed start can run, and reads the Intent the splash
 * started. It builds that screen from the same Intent, then idles the looper for five seconds of
 * wall time so replies from background threads reach the UI. Finally it prints every visible text
 * in tree order and renders the decor view into a PNG.
 */
package com.fenrerix.shenjian;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start (README): the host's part only. Launches the launcher activity, lets the splash pass, opens the screen
 * it starts, waits for the stand-in's answers, prints the texts shown and saves target/start-screen.png.
 * Left out of the test run; run with -Dtest=StartHost.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost extends AppTest {

	@Test
	public void start() throws Exception {
		StartIndexActivity splash = Robolectric.buildActivity(StartIndexActivity.class).setup().get();
		// idleFor advances the paused looper's clock by 2000 ms and runs the tasks that fall due
		// in that window. A start posted later than that leaves no Intent, and next.getComponent()
		// then fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		// asSubclass throws ClassCastException if the started component is not an Activity, so the
		// test fails here and not at build time.
		Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		// Building with next hands the screen the extras the splash put on the Intent.
		Activity screen = Robolectric.buildActivity(target, next).setup().get();
		View root = screen.getWindow().getDecorView();
		// The loop always runs the full five seconds and does not stop early. idle() runs whatever
		// is queued on the main looper, and the sleep gives worker threads time to post more.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(root);
		// createBitmap rejects a zero width or height, so the decor view must already have been
		// laid out by setup(). The NATIVE graphics mode is what makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, and FileOutputStream throws if
		// the target folder does not exist.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
	}

	/**
	 * Returning on a hidden or off-screen view also skips its whole subtree. A view's text prints
	 * before its children's, so the output follows the tree in pre-order.
	 */
	private static void print(View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
