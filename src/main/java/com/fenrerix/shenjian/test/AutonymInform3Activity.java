/*
 * Runs the last step of the real-name report flow. A reason row opens ChargeReason with index 1
 * and shows the text it returns. The commit button shows a toast and a one-button dialog without
 * sending any request. The dialog's listener waits one second before dismissing the shared
 * Util.dialog.
 */
package com.fenrerix.shenjian.test;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.charge.ChargeReason;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.Request;

public class AutonymInform3Activity extends BaseActivity{
	private TextView tv_reason;
	private Button btn_inform_commit;
	/**
	 * Starts at 0, the int field default; after a completed choice it holds the returned index, or
	 * -1 when the result has none.
	 */
	private int reason_type;
	@Override
	public int getLayout() {
		
		return R.layout.test_anonym_inform2;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("实名举报");
		setLeftLayoutBlack();
		initView();
	}
	private void initView() {
		btn_inform_commit = (Button) findViewById(R.id.btn_inform_commit);
		btn_inform_commit.setOnClickListener(this);
		
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		
		setViewClick(R.id.ll_reason);
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_reason:
			Intent intent = new Intent(this,ChargeReason.class);
			intent.putExtra("index", 1);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent,100);
			break;


		case R.id.btn_inform_commit:
		
			 ShowToast("实名举报了...");
			 Util.createOneBtnBigDialog("操作成功", "你好你好你好你好你好你好你好", "返回", mContext, dialogListener);
		
			break;
		

		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode==100&&resultCode==200) {
			tv_reason.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}
	}
	
	View.OnClickListener dialogListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.look_tv://返回
			     // Only look_tv is handled; SystemClock.sleep pauses the calling thread for one
			     // second before the dialog closes.
			     SystemClock.sleep(1000); 
			     Util.dialog.dismiss();
				break;
			default:
				break;
			}
		
		}
	};
	@Override
	public void onResponsed(Request req) {
		
	}

}
