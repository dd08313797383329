/*
 * Second step of the anonymous report form. One row opens ChargeReason with index 1 and request
 * code 100, and the returned reason is shown in tv_reason. The commit button shows a toast, then a
 * one-button success dialog. The dialog's look_tv button closes that dialog after a one-second
 * pause.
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

public class AnonymInform2Activity extends BaseActivity {
	private Button btn_inform_commit;
    private TextView tv_reason;
    /**
     * 0 by default until a reason is picked; after a pick it holds the returned index, or -1 if
     * that extra is missing.
     */
    private int reason_type ;
	@Override
	public int getLayout() {
		return R.layout.test_anonym_inform2;
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("匿名举报");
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with result 200 is handled; any other result leaves the reason text and
		// reason_type unchanged.
		if(requestCode == 100&&resultCode == 200) {
			tv_reason.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
		}
	}
	
	@Override
	public void onResponsed(Request req) {
	}

	@Override
	public void OnViewClick(View vId) {
		Intent intent = null;
		switch (vId.getId()) {
			case R.id.ll_reason:
				intent = new Intent(AnonymInform2Activity.this,ChargeReason.class);
				intent.putExtra("index", 1);
    			intent.putExtra("reason_type", reason_type);
    			startActivityForResult(intent, 100);
				break;
			case R.id.btn_inform_commit:
				//进入操作成功窗口
				ShowToast("匿名举报了...");
				// Uses the inherited mContext, and passes dialogListener to receive clicks from
				// the dialog's button.
				Util.createOneBtnBigDialog("操作成功","你好你好你好你好你好你好你好","返回", mContext,dialogListener);
				break;
		}
	}
	
	android.view.View.OnClickListener dialogListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) { // 成功窗口中按钮的点击
			switch(v.getId()){
				// Sleeps one second on the calling thread, then dismisses the dialog held in
				// Util.dialog.
				case R.id.look_tv: // 延迟一秒后关闭窗口
					SystemClock.sleep(1000);
					Util.dialog.dismiss();
				break;
			}
		}
	};
}
