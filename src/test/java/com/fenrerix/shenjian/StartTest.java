package com.fenrerix.shenjian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrerix.shenjian.news.activity.NewsActivity;

public class StartTest extends AppTest {

	@Test
	public void splashOpensNewsHomeAfterTwoSeconds() {
		StartIndexActivity splash = Robolectric.buildActivity(StartIndexActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, splash.isFinishing());
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
		assertEquals("沈检新闻", ((TextView) news.findViewById(R.id.tv_title_center_text)).getText().toString());
	}
}
