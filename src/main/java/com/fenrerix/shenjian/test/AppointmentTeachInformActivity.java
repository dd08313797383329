/*
 * Shows the lecture-booking agreement from a bundled HTML asset and gates the continue button on a
 * checkbox. Checking the box turns the button blue and registers this activity as its click
 * handler, and unchecking turns it gray and makes it unclickable. A click opens
 * AppointmentTeachActivity or AppointmentTeach2Activity, depending on the "appointment" extra, and
 * then finishes this screen.
 */
package com.fenrerix.shenjian.test;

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

public class AppointmentTeachInformActivity extends BaseActivity {
	
	private	WebView mReigsterAgreement;
	private String url = "file:///android_asset/www/AppointmentTeachAgreement.html"; 
	private CheckBox rb;
	private Button btn_appointment_teach;
	private int appointment;
	@Override
	public int getLayout() {
		return R.layout.appointment_teach_inform;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(true);
		inintView();
		setTitle("讲课预约");
		setLeftLayoutBlack();
		
	}

	private void inintView() {
		// Defaults to 1 when the caller passes no extra; with any value other than 1 or 2, the
		// button does nothing.
		appointment = getIntent().getIntExtra("appointment", 1);
		mReigsterAgreement = (WebView)findViewById(R.id.wb_appointment_teach_agreenment);
		mReigsterAgreement.loadUrl(url);
		
		rb = (CheckBox) findViewById(R.id.rb);
		rb.setOnCheckedChangeListener(listener);
		// No click listener is set here, so the button stays inactive until the checkbox is first
		// checked.
		btn_appointment_teach = (Button) findViewById(R.id.btn_appointment_teach);
		
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_appointment_teach:
			switch (appointment) {
			case 1:
				intent.setClass(mContext,AppointmentTeachActivity.class);
				startActivity(intent);
				finish();
				break;
			case 2:
				intent.setClass(mContext,AppointmentTeach2Activity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onResponsed(Request req) {

	}
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if(isChecked){
				btn_appointment_teach.setBackgroundResource(R.drawable.btn_blue_big);
				btn_appointment_teach.setOnClickListener(AppointmentTeachInformActivity.this);
			}else{
				btn_appointment_teach.setBackgroundResource(R.drawable.btn_gray_big);
				btn_appointment_teach.setClickable(false);
			}
		
		}
	
	};
}
