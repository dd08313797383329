/*
 * Checks the phone number and password, then sends both password entries, hashed with
 * EncryptUtil.md5, in a REGIST request. On a code "1" reply it opens RegisterResultActivity with
 * the phone and the plain password and finishes.
 */
package com.fenrerix.shenjian.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.bean.VerificationCodeResult;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.EncryptUtil;

/**
 * @项目名称 shenjian
 * @类名称 RegistActivityFirst
 * @类描述 注册第一个页面
 */
public class RegistActivityFirst extends BaseActivity {

    private final int type = 1;
    private EditText mPhone, mPsw, mConfirmPsw;
    private TextView bt_getCode;
    private TableRow tr_username, tr_daibiao, tr_dbjb,
            tr_other_identity, tr_work_unit, tr_mail, tr_tel;
    private TextView tv_identity, tv_other_identity, tv_dbjb;
    private TableRow mIdentity;
    private EditText mVerificationCode;
    private String mPhoneStr, mPassWord, mConfirm_PassWord;
    private String password, confirm_password;
    /**
     * Set to this in OnActCreate, before any click or response uses it.
     */
    private Context mContext;
    private VerificationCodeResult result;
    private FindBackPassword.MyCount mc;
    private String mSex;

    @Override
    public int getLayout() {
        return R.layout.activity_registe_first;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        mContext = this;
        inintView();
    }

    private void inintView() {
        mPhone = (EditText) findViewById(R.id.et_registe_userphonename);
        mPsw = (EditText) findViewById(R.id.et_register_psw);
        mConfirmPsw = (EditText) findViewById(R.id.et_register_confirm_psw);
        setTitle("注册");
        setLeftLayoutBlack();
        setViewClick(R.id.registe_nextstep);
    }

    @Override
    public void OnViewClick(View v) {
        int id = v.getId();
        // Read into fields before the switch because onResponsed later passes mPhoneStr and the
        // plain password to RegisterResultActivity.
        mPhoneStr = mPhone.getText().toString().trim();
        password = mPsw.getText().toString().trim();
        confirm_password = mConfirmPsw.getText().toString().trim();
        switch (id) {
            case R.id.registe_nextstep:
                // isMobileNum runs first, so a bad number is reported before any password check.
                if (!isMobileNum(mPhoneStr)) {
                    ShowToast("输入正确的联系方式");
                    break;
                }
                // Checks run in order: both entries non-empty, then a trimmed length of 6 to 12,
                // then equality. For example, "abc12" (5 characters) gets the length toast even
                // when both entries match.
                if (password.length() != 0 && confirm_password.length() != 0) {
                    if (password.length() >= 6 && password.length() <= 12) {
                        if (password.equals(confirm_password)) {
                            mPassWord = EncryptUtil.md5(password);
                            // Both entries are equal here, so the two hashes are the same; they go
                            // out as userPwd and reUserPwd.
                            mConfirm_PassWord = EncryptUtil.md5(confirm_password);
                            registe(mPhoneStr, mPassWord, mConfirm_PassWord);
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
        }
    }

    private void registe(String phone, String password, String rePasswrod) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("userPwd", password);
        params.put("reUserPwd", rePasswrod);
        showProgressDialog("注册中......");
        execApi(ApiType.REGIST, params);
    }

    @Override
    public void onResponsed(Request req) {
        // Only code "1" moves on; any other code just closes the progress dialog and leaves the
        // form as it is.
        if (req.getApi() == ApiType.REGIST && req.getData().getCode().equals("1")) {
            Intent intent = new Intent(this, RegisterResultActivity.class);
            intent.putExtra("phone", mPhoneStr);
            // The plain password is passed on, not the hashed mPassWord.
            intent.putExtra("password", password);
            startActivity(intent);
            finish();
        }
        disMissDialog();
    }

    @Override
    public void onResponsedError(Request req) {
        disMissDialog();
    }
}
