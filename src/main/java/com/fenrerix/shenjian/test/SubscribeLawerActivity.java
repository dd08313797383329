/*
 * Shows a lawyer appointment screen that only sets its layout, title and left sliding-menu image;
 * its click and response callbacks do nothing.
 */
package com.fenrerix.shenjian.test;

import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

/*
 * 预约律师
 */
public class SubscribeLawerActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.test_subscribe_lawer;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("辩护律师预约约见");
		setLeftImage(R.drawable.sliding_menu, this);

	}

	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void onResponsed(Request req) {

	}

}
