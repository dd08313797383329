/*
 * Shows the 控申诉 menu and opens a different screen for each of four rows. OnActCreate registers the
 * four row views for clicks, and OnViewClick maps the tapped view's id to the activity it starts.
 */
package com.fenrerix.shenjian.charge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.protocol.Request;

/**
 * 控申诉
 *
 */
public class ChargeAppealComplain extends BaseActivity{
	private Context mContext;
	@Override
	public int getLayout() {
		return R.layout.charge_complain_appeal_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		setLeftLayoutBlack();
		setTitle("控申诉");

		// These four ids are the ones OnViewClick has cases for; any other id reaches default and
		// nothing opens.
		setViewClick(R.id.charge_linear);
		setViewClick(R.id.appeal_linear);
		setViewClick(R.id.complain_linear);
		setViewClick(R.id.mine_linear);
	}
	
	@Override
	public void OnViewClick(View v) {
		  int id = v.getId();
		  // One Intent is built per click and only given a target class in the case that matches
		  // the tapped id.
		  Intent intent = new Intent();
		  switch (id) {
		case R.id.charge_linear:
			intent.setClass(this, ChargeActivity.class);
			startActivity(intent);
			break;
		case R.id.appeal_linear:
			intent.setClass(this, AppealActivity.class);
			startActivity(intent);
			break;
		case R.id.complain_linear:
			intent.setClass(this, ComplainActivity.class);
			startActivity(intent);
			break;
		case R.id.mine_linear:
			intent.setClass(this, MyselfAnswerActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Left empty because no response handling happens on this screen.
	 */
	@Override
	public void onResponsed(Request req) {
		
	}

}
