/*
 * Shows a local HTML agreement and keeps the continue button inert until a checkbox is ticked.
 * Ticking the box turns the button blue and sets the activity as its click handler. OnViewClick
 * then opens InformCenterActivity and finishes this screen.
 */
package com.fenrerix.shenjian.supervisor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

public class InformCenterAgreementActivity extends BaseActivity {
	private Button btn_continue;
	private CheckBox rb;
	/**
	 * Loaded from the app's bundled assets rather than over the network.
	 */
	private String url = "file:///android_asset/www/InformAgreement.html";
	private WebView mReigsterAgreement;
	private Context mContext;

	@Override
	public int getLayout() {
		return R.layout.activity_inform_center;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		setTitle("举报中心");
		setLeftLayoutBlack();
		initView();
	}

	private void initView() {
		mReigsterAgreement = (WebView) findViewById(R.id.wb_appointment_teach_agreenment);
		mReigsterAgreement.loadUrl(url);
		rb = (CheckBox) findViewById(R.id.rb);
		// The button gets no click listener here, so it does nothing until the box has been ticked
		// once.
		rb.setOnCheckedChangeListener(listener);
		btn_continue = (Button) findViewById(R.id.btn_continue);
	}

	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				btn_continue.setBackgroundResource(R.drawable.btn_blue_big);
				// Setting a click listener also makes the view clickable again, so re-ticking
				// undoes the setClickable(false) below.
				btn_continue.setOnClickListener(InformCenterAgreementActivity.this);
			} else {
				btn_continue.setBackgroundResource(R.drawable.btn_gray_big);
				btn_continue.setClickable(false);
			}
		}
	};

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_continue:
			intent = new Intent(mContext,InformCenterActivity.class);
			startActivity(intent);
			// Finishing removes the agreement from the back stack, so pressing back from the list
			// does not return here.
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {
	}
}
