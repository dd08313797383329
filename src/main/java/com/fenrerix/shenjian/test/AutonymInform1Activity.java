/*
 * Opens the first step of the real-name report flow: an information layout whose next-step button
 * starts AutonymInform2Activity. This screen does not finish, so it stays on the back stack.
 */
package com.fenrerix.shenjian.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class AutonymInform1Activity extends BaseActivity{
	/**
	 * Set to this activity in OnActCreate and used as the context for the next-step Intent.
	 */
	private Context mContext;
	private Button btn_next_step;
	
	@Override
	public int getLayout() {
		
		return R.layout.test_autonym_inform1;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = AutonymInform1Activity.this;
		setTitle("实名举报");
		setLeftLayoutBlack();
		hideLeftText();
		initView();
	}
	private void initView() {
		
		setViewClick(R.id.btn_next_step);
	}
	@Override
	public void OnViewClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_next_step:
			intent = new Intent(mContext,AutonymInform2Activity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onResponsed(Request req) {
		
	}

}
