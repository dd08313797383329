/*
 * Takes the phone and verification code from the launching Intent, lets the user set a password,
 * and sends a REGIST request with the hashed password and the code as yzm. The server's message
 * appears in a one-button dialog with this activity as listener, and the look_tv click logs in
 * with the password then in the field. A LOGN reply saves the session key and chains USERINFO. Its
 * first entry fills the preferences, and a success dialog then leads to PersonalCenterActivity.
 */
package com.fenrerix.shenjian.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.bean.LoginResult;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.personal.activity.PersonalCenterActivity;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.protocol.ResponseResult;
import com.fenrerix.shenjian.util.EncryptUtil;

/**
 * @项目名称 shenjian
 * @类名称 RegisteActivityFinish
 */
public class RegisteActivityFinish extends BaseActivity {

    EditText mPassword, mAffirmPassword;
    String mPhone, mVerificationCode;

    @Override
    public int getLayout() {
        return R.layout.activity_registe_finish;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("注册");
        setLeftLayoutBlack();
        setRightText("注册协议", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, RegisterAgreementActivity.class);
                startActivity(intent);
            }
        });
        inintView();
    }

    private void inintView() {
        mPassword = (EditText) findViewById(R.id.et_registe_user_password);
        mAffirmPassword = (EditText) findViewById(R.id.et_registe_user_affirm_password);
        // Both extras are null if the sender did not put them; they are sent unchanged by registe
        // and requestLogin.
        mPhone = getIntent().getStringExtra("phone");
        mVerificationCode = getIntent().getStringExtra("verificationCode");
        setViewClick(R.id.registe_finish);
    }

    @Override
    public void OnViewClick(View v) {
        int id = v.getId();
        // Read untrimmed, so leading or trailing spaces count toward the 6 to 12 length and the
        // equality check.
        String pass = mPassword.getText().toString();
        String affirmPass = mAffirmPassword.getText().toString();
        switch (id) {
            case R.id.registe_finish:
                if (pass.length() != 0 && affirmPass.length() != 0) {
                    if (pass.length() >= 6 && pass.length() <= 12) {
                        if (pass.equals(affirmPass)) {
                            // The plain password is passed, and registe hashes it before sending.
                            registe(mPhone, mVerificationCode, pass);
                        } else {
                            ShowToast("两次密码不相同");
                        }
                    } else {
                        ShowToast("密码过长或者较短");
                    }
                } else {
                    ShowToast("密码不能为空");
                }
                break;
            case R.id.look_tv:
                showProgressDialog("登录中...");
                // pass is re-read from the field on this click, and requestLogin hashes it the
                // same way registe did.
                requestLogin(mPhone, pass);
                break;
        }

    }

    /**
     * 注册用户登录
     */
    private void requestLogin(String phone, String password) {
        RequestParams pm = new RequestParams();
        pm.pug("phone", phone);
        pm.pug("userPwd", EncryptUtil.md5(password));
        showProgressDialog("登录中...");
        execApi(ApiType.LOGN, pm);
    }

    /**
     * 用户注册
     */
    private void registe(String phone, String yzm, String passwrod) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("userPwd", EncryptUtil.md5(passwrod));
        params.put("yzm", yzm);
        showProgressingDialog();
        execApi(ApiType.REGIST, params);
    }

    @Override
    public void onResponsed(Request req) {
        if (req.getApi() == ApiType.REGIST) {
            ResponseResult result = (ResponseResult) req.getData();
            // The message is shown whatever code the reply carries; the dialog's 登录 button reports
            // to this activity as listener.
            Util.createOneBtnBigDialog(result.getMessage(), "登录", mContext, this);

        } else if (req.getApi() == ApiType.LOGN) {
            LoginResult loginResult = (LoginResult) req.getData();
            // No code is checked here: every LOGN reply is treated as success, and its data is
            // stored as the session key both through updateLoginState and updateSeeionKey and
            // directly in mPreferenceUtil.
            updateLoginState(true);
            updateSeeionKey(loginResult.getData());
            mPreferenceUtil.putBool("loginState", true);
            mPreferenceUtil.putString("sessionKey", loginResult.getData());
            RequestParams params = new RequestParams();
            params.pug("sessionKey", loginResult.getData());
            execApi(ApiType.USERINFO, params);
        } else if (req.getApi() == ApiType.USERINFO && req.getData().getCode().equals("1")) {
            UserInfoListBean resultList = (UserInfoListBean) req.getData();
            if (resultList.getData() != null) {
                // This dialog's listener opens PersonalCenterActivity and finishes this screen.
                Util.createBigDialog("登录成功", "确认", mContext, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, PersonalCenterActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                Log.v("TAG", "" + resultList.getData());
                // Only the first entry is read. A null nickname or introduce leaves the stored
                // value untouched, while a null gender or phone stores "m" or "1234567".
                UserInfoBean result = resultList.getData().get(0);
                if (result != null) {
                    if (result.getNickname() != null) {
                        mPreferenceUtil.putString("userName", result.getNickname());
                    }
                    if (result.getIntroduce() != null) {
                        mPreferenceUtil.putString("userIntroduce", result.getIntroduce());
                    }
                    if (result.getGender() != null) {
                        mPreferenceUtil.putString("userSex", result.getGender());
                    } else {
                        mPreferenceUtil.putString("userSex", "m");
                    }
                    if (result.getUser_phone() != null) {
                        mPreferenceUtil.putString("userNumber", result.getUser_phone());

                    } else {
                        mPreferenceUtil.putString("userNumber", "1234567");
                    }
                    mPreferenceUtil.putString("user_pic_path", result.getUser_pic_path());
                    mPreferenceUtil.putString("user_pic_name", result.getUser_pic_name());
                }
            }
            // disMissDialog is called only in this branch.
            disMissDialog();
        }

    }

}
