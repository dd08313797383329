/*
 * Builds its screen in code: the intent extras appear one per line as key：value, sorted by key,
 * under a heading, inside a scrolling text view.
 */
package com.fenrerix.shenjian.procuratorial_map.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 导航界面：由导航引擎的 onJumpToNavigator 打开，extras 为引擎给出的导航参数。
 * 这里不做语音导航，只把收到的路线参数逐项列出。
 */
public class BNavigatorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("导航");
		StringBuilder route = new StringBuilder("导航路线\n");
		Bundle configParams = getIntent().getExtras();
		// With no extras, only the heading is shown.
		if (configParams != null) {
			List<String> keys = new ArrayList<String>(configParams.keySet());
			// Sorting fixes the order, since Bundle keys come back in no set order.
			Collections.sort(keys);
			for (String key : keys) {
				route.append('\n').append(key).append("：").append(configParams.get(key));
			}
		}
		TextView tv_route = new TextView(this);
		// This is 16dp in pixels, e.g. 32 px at density 2.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		tv_route.setPadding(padding, padding, padding, padding);
		tv_route.setText(route);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(tv_route);
		setContentView(scrollView);
	}
}
