/*
 * Password change screen driven by a verification code. Tapping the code button sends a GAINYZM
 * request and starts a 60-second MyCount countdown that keeps the button unclickable. Tapping
 * confirm validates the inputs and sends ALTERPASS with the code and the new password passed
 * through EncryptUtil.md5. onResponsed shows either the returned code or a success dialog offering
 * re-login, and onResponsedError ends the countdown early so the button works again.
 */
package com.fenrerix.shenjian.personalinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.login.bean.VerificationCodeResult;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.EncryptUtil;

/**
 *修改密码
 * 
 */
public class AlterPasswordActivity extends BaseActivity {
	
	private EditText passWord;//填写新密码
	
	private EditText affirmPassword;//确认密码
	
	private TextView bt_getCode;
	
	private EditText mVerificationCode;//验证码
	
	/**
	 * Current countdown; it is replaced on each code request and cancelled in onDestroy so it
	 * stops touching the view after the screen goes away.
	 */
	private MyCount mc;
	
	/**
	 * Last GAINYZM response, whose data the dialog shows as the code.
	 */
	private VerificationCodeResult result;//验证码结果集

	
	@Override
	public int getLayout() {
		return R.layout.activity_alter_password;
	}

	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("修改密码");
		setLeftLayoutBlack();
		setRightText("帮助", this);
		inintView();
		
	}
	
	private void inintView(){
		
		passWord = (EditText) findViewById(R.id.alter_pass_login_usernewpass);
		
		affirmPassword = (EditText) findViewById(R.id.alter_pass_login_usernewpass_sure);
		
		bt_getCode = (TextView)findViewById(R.id.tv_alter_pass_indentifuing);
		
		mVerificationCode = (EditText)findViewById(R.id.et_alter_pass_verification_code);
		

		setViewClick(R.id.tv_alter_pass_indentifuing);
		setViewClick(R.id.btn_sure_alter_password);
		
	}


	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_alter_pass_indentifuing:
			requestVerificationCode();//请求验证码
			// The countdown starts as soon as the request is sent, not when it succeeds: 60000 ms
			// in total, with a tick every 1000 ms.
			mc = new MyCount(60000, 1000);
			mc.start();
			break;
		case R.id.btn_sure_alter_password:
			final String passWordStr = passWord.getText().toString();//新密码
			final String affirmPassStr = affirmPassword.getText().toString();//确认密码
			String mVerFicationCodeStr = mVerificationCode.getText().toString();//验证码
			// Checks run in this order: empty passwords, empty code, length, then match. The first
			// failure shows its toast and stops.
			if(passWordStr.length() ==0||affirmPassStr.length() == 0){
				ShowToast("密码不能为空");
				return;
			}
			if(mVerFicationCodeStr == null || mVerFicationCodeStr.length() == 0){
				ShowToast("验证码不能为空");
				return;
			}
			// Only the new password's length is checked, inclusive 6 to 12, so 5 characters are
			// rejected and 12 are accepted; the confirmation must then equal it exactly.
			if(passWordStr.length() < 6 || passWordStr.length() > 12){//判断密码长度
				ShowToast("密码过长或者较短");
				return;
			}
			if(passWordStr.equals(affirmPassStr)){//判断两次输入密码是否相同
				alterPass(mVerFicationCodeStr,passWordStr);
			}else{
				ShowToast("两次密码不相同");
			}
			break;
		case R.id.look_tv:
			// Goes to LoginActivity with activity_int set to 1 and closes this screen.
			Intent intent = new Intent(mContext,LoginActivity.class);
			intent.putExtra("activity_int", 1);
			startActivity(intent);
			finish();
			break;
		}
		
	}
	
	public void requestVerificationCode(){
		RequestParams params = new RequestParams();
		if(getSessionKey() != null){
			params.put("sessionKey", getSessionKey());
		}
		params.put("type", 0);//修改密码 type== 0;
		 execApi(ApiType.GAINYZM, params);
	}
	
	
	/**
	 * 修改密码的网络请求
	 * @param yzm
	 * @param pass
	 */
	public void alterPass(String yzm,String pass){
		RequestParams params = new RequestParams();
		if(getSessionKey() != null){
			params.put("sessionKey", getSessionKey());
		}
		params.put("yzm", yzm);
		params.put("newPwd", EncryptUtil.md5(pass));
		 execApi(ApiType.ALTERPASS, params);
	}

	
	@Override
	public void onResponsed(final Request req) {
		if(ApiType.GAINYZM == req.getApi()){
			result = (VerificationCodeResult)req.getData();
			Util.createBigDialog("验证码:"+result.getData(), "确认", mContext);
		}else if(ApiType.ALTERPASS == req.getApi()){
			Util.createBigDialog("修改密码成功", "重新登录", mContext,AlterPasswordActivity.this);
		}
		
		// Runs after either API's dialog, and for any other API routed here.
		disMissDialog();
		
	}
	
	@Override
	protected void onDestroy() {
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onResponsedError(Request result) {
		if(mc != null){
			// onFinish is called directly to restore the button text and clickability, then cancel
			// stops further ticks that would disable the button again.
			mc.onFinish();
			mc.cancel();
		}
		disMissDialog();
		
	}
	 /*定义一个倒计时的内部类*/
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            bt_getCode.setText("重新获取验证码");
            bt_getCode.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            bt_getCode.setClickable(false);
            // Integer division floors the remaining time, so 59999 ms shows "(59)秒后重试".
            bt_getCode.setText("("+millisUntilFinished / 1000+")秒后重试");
        } 
    }
}
