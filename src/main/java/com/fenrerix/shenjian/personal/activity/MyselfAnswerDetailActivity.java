/*
 * A stub screen: getLayout returns 0 and OnActCreate, OnViewClick and onResponsed do nothing, so
 * it loads no data and handles no clicks.
 */
package com.fenrerix.shenjian.personal.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.protocol.Request;

public class MyselfAnswerDetailActivity extends BaseActivity{

	@Override
	public int getLayout() {
		return 0;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void onResponsed(Request req) {
		
	}

	
}
