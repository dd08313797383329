/*
 * Shows the start screen for 2000 ms, then opens NewsActivity with a fade and finishes itself so
 * back cannot return here. The back key does nothing in the meantime, so the user cannot leave
 * before the delayed switch.
 */
package com.fenrerix.shenjian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.protocol.Request;

public class StartIndexActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_start_index;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				Intent mainIntent = new Intent(StartIndexActivity.this,
						NewsActivity.class);
				StartIndexActivity.this.startActivity(mainIntent);
				StartIndexActivity.this.finish();

				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}, 2000);

	}

	@Override
	public void onResponsed(Request req) {

	}

	@Override
	public void OnViewClick(View v) {

	}

	// 启动页屏蔽返回键
	@Override
	public void onBackPressed() {

	}

}
