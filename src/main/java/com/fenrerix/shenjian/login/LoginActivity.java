/*
 * Collects a phone number and password, hashes the password with EncryptUtil.md5 and sends a LOGN
 * request. A successful reply stores the session key and chains a USERINFO request, whose first
 * entry fills the preference store and shows a success dialog with this activity as its listener.
 * In OnViewClick, the look_tv case marks the user logged in, asks for the new-message flag and
 * then routes by loginState, which the caller sets with the "activity_int" extra. The supervisor
 * and case-query entries route through a USERPOWER request, and onResponsed opens the matching
 * screen or BlackActivity from the returned data and code. All persistent values go through one
 * PreferenceUtil opened under "state_code".
 */
package com.fenrerix.shenjian.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.BlackActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListActivity;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.charge.AppealActivity;
import com.fenrerix.shenjian.charge.ChargeActivity;
import com.fenrerix.shenjian.charge.ComplainActivity;
import com.fenrerix.shenjian.crime_record.activity.CrimeRecordQueryAgreementActivity;
import com.fenrerix.shenjian.login.bean.LoginResult;
import com.fenrerix.shenjian.meet_procurator.activity.MeetProcuratorActivity;
import com.fenrerix.shenjian.my_case.activity.MyCaseActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.procurator_mailbox.activity.ProcuratorMailboxActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommunityActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.supervisor.CPPCCMemberSupervisorActivity;
import com.fenrerix.shenjian.supervisor.NPCMemberSupervisorActivity;
import com.fenrerix.shenjian.supervisor.NewsMediaSupervisorActivity;
import com.fenrerix.shenjian.supervisor.PeopleMonitorsSupervisorActivity;
import com.fenrerix.shenjian.test.AppointmentTeachInformActivity;
import com.fenrerix.shenjian.test.CheckLawerAgreementActivity;
import com.fenrerix.shenjian.util.EncryptUtil;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.video_interview_.activity.VideoInterviewActivity;

/**
 * @项目名称 shenjian
 * @类名称 LoginActivity
 * @类描述 登录界面
 */
public class LoginActivity extends BaseActivity {


    /**
     * 记录点击的是哪个按钮
     */
    private int loginState;
    /**
     * 用户密码（MD5加密）
     */
    private String userPwd;
    /**
     * The phone field is prefilled from the stored userNumber; both fields are read and trimmed
     * only when btn_login is clicked.
     */
    private EditText mPassword, mPhone;
    /**
     * Opened in inintView under "state_code" and used for every key this class reads or writes
     * (sessionKey, loginState, userNumber, isNewReMessage and others), so it must be set up before
     * any click or response arrives.
     */
    private PreferenceUtil mPreferenceUtil;
    /**
     * Holds the last ISHAVEREMESSAGE reply; the USERPOWER branch uses its own local ChargeResult
     * instead.
     */
    private ChargeResult result;


    @Override
    public int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        inintView();
    }

    private void inintView() {
        // Defaults to 0X3c when the caller sends no "activity_int"; that value matches none of the
        // cases in OnViewClick, so such a login ends on NewsActivity through the default branch.
        loginState = getIntent().getIntExtra("activity_int", 0X3c);
        mPreferenceUtil = new PreferenceUtil();
        mPreferenceUtil.init(mContext, "state_code");
        setTitle("登录");
        setLeftLayoutBlack();
        // Passing this as listener sends clicks on the 注册 text to OnViewClick under
        // tv_title_right_text.
        setRightText("注册", this);
        setViewClick(R.id.btn_login);
        mPassword = (EditText) findViewById(R.id.et_login_user_password);
        mPhone = (EditText) findViewById(R.id.et_login_user_phonename);
        // With no stored number the default is null, TextUtils.isEmpty is true and the phone field
        // stays blank.
        String userNumber = mPreferenceUtil.getString("userNumber", null);
        if (!TextUtils.isEmpty(userNumber)) {
            mPhone.setText(userNumber);
        }
    }


    @Override
    public void OnViewClick(View v) {
        int id = v.getId();
        // One Intent serves every branch; each branch sets its own target class before starting
        // it.
        Intent intent = new Intent();
        switch (id) {
            case R.id.tv_title_right_text:
                intent.setClass(this, RegistActivityFirst.class);
                startActivity(intent);
                // The login screen is finished, so going back from registration does not return
                // here.
                finish();
                break;
            case R.id.btn_login:
                String phone = mPhone.getText().toString().trim();
                String password = mPassword.getText().toString().trim();

                // Empty checks run on trimmed text, so a field of only spaces is rejected and
                // break skips the request.
                if (TextUtils.isEmpty(phone)) {
                    ShowToast("手机号不能为空");
                    break;
                }

                if (TextUtils.isEmpty(password)) {
                    ShowToast("密码不能为空");
                    break;
                }
                // Only the hash is kept and sent; the plain password is not stored.
                userPwd = EncryptUtil.md5(password);
                requestLogin(phone, userPwd);

                break;

            case R.id.cancel_tv:
                // Closes Util.dialog without changing login state or finishing the activity.
                Util.dialog.dismiss();
                break;

            case R.id.look_tv:
                // The session is marked logged in and requestIsHaveReMessage is called before any
                // routing.
                updateLoginState(true);
                requestIsHaveReMessage();
                // Cases 15 to 19 open no screen here: they send a USERPOWER request, and the reply
                // is handled by the USERPOWER branch of onResponsed, whose cases "1", "2", "3",
                // "5" and "6" match the types sent. Case 14 opens nothing, and the other listed
                // cases start their screen directly.
                switch (loginState) {
                    case 16://人大代表监督
                        requestUserPower(1);
                        break;
                    case 17://政协委员监督
                        requestUserPower(2);
                        break;
                    case 18://人民监督员监督
                        requestUserPower(3);
                        break;
                    case 19://新媒体监督
                        requestUserPower(5);
                        break;
                    case 15: //案件信息查询
                        requestUserPower(6);
                        break;
                    case 14:
                        break;
                    case 8:
                        intent.setClass(mContext, CrimeRecordQueryAgreementActivity.class);
                        startActivity(intent);
                        break;
                    case 5://信箱
                        intent.setClass(mContext, MyInboxActivity.class);
                        startActivity(intent);
                        break;
                    case 10:
                        intent.setClass(mContext, MyCaseActivity.class);
                        startActivity(intent);
                        break;
                    case 7:
                        intent.setClass(mContext, VideoInterviewActivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent.setClass(mContext, ProcuratorMailboxActivity.class);
                        startActivity(intent);
                        break;
                    case 9:
                        intent.setClass(mContext, MeetProcuratorActivity.class);
                        startActivity(intent);
                        break;
                    case 11:
                        intent.setClass(mContext, AppointmentListActivity.class);
                        startActivity(intent);
                        break;
                    case 12:
                        intent.setClass(mContext, ProcuratorialCommunityActivity.class);
                        startActivity(intent);
                        break;
                    case 13:
                        intent.setClass(mContext, AppointmentTeachInformActivity.class);
                        // Forwards the caller's "appointment" extra, or 1 when it is absent.
                        intent.putExtra("appointment", getIntent().getIntExtra("appointment", 1));
                        startActivity(intent);
                        break;
                    case 4:
                        intent.setClass(mContext, ComplainActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent.setClass(mContext, AppealActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent.setClass(mContext, ChargeActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent.setClass(mContext, NewsActivity.class);
                        startActivity(intent);
                        break;
                    // Covers 0X3c and any other unlisted value.
                    default:
                        intent.setClass(mContext, NewsActivity.class);
                        startActivity(intent);
                        break;
                }
                // finish runs for every loginState, including the USERPOWER cases whose screen
                // opens later from onResponsed.
                finish();

                break;
        }

    }

    private void requestLogin(String phone, String userPwd) {
        RequestParams pm = new RequestParams();
        // The hashed password goes out under userPwd; the reply arrives in onResponsed as a
        // LoginResult.
        pm.pug("phone", phone);
        pm.pug("userPwd", userPwd);

        showProgressDialog("登录中...");
        execApi(ApiType.LOGN, pm);

    }

    /**
     * 用户权限
     */
    private void requestUserPower(int type) {
        // Reads the key saved by the LOGN branch of onResponsed; an empty string is sent if none
        // was saved.
        String sessionKey = mPreferenceUtil.getString("sessionKey", "");
        RequestParams params = new RequestParams();
        params.pug("sessionKey", sessionKey);
        params.put("type", type);
        execApi(ApiType.USERPOWER, params);

    }


    @Override
    public void onResponsed(Request req) {
        Intent intent = new Intent();
        // Only code "1" counts as success; a LOGN reply with another code matches no branch and
        // only closes the dialog.
        if (req.getApi() == ApiType.LOGN && req.getData().getCode().equals("1")) {
            LoginResult loginResult = (LoginResult) req.getData();
            mPreferenceUtil.putBool("loginState", true);
            // loginResult.getData holds the session key; it is saved for requestUserPower and also
            // sent straight to USERINFO.
            mPreferenceUtil.putString("sessionKey", loginResult.getData());
            mPreferenceUtil.putString("tag", loginResult.getTag());
            RequestParams params = new RequestParams();
            params.pug("sessionKey", loginResult.getData());
            execApi(ApiType.USERINFO, params);
        } else if (req.getApi() == ApiType.USERINFO && req.getData().getCode().equals("1")) {
            // Only the first list entry is read. Nickname, gender, phone and type get fallbacks
            // when null, userIntroduce keeps its old value when null, and the picture path and
            // name are written as returned.
            UserInfoListBean resultList = (UserInfoListBean) req.getData();
            if (resultList.getData() != null) {
                // This activity is the dialog's listener, so the dialog's clicks are handled in
                // OnViewClick.
                Util.createBigDialog("登录成功", "确认", mContext, this);
                Log.v("TAG", "" + resultList.getData());
                UserInfoBean result = resultList.getData().get(0);
                if (result != null) {
                    if (result.getNickname() != null) {
                        mPreferenceUtil.putString("userName", result.getNickname());
                    } else {
                        mPreferenceUtil.putString("userName", "Hi,游客");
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
                        // A null phone stores 1234567 under userNumber, and inintView later shows
                        // it in the phone field.
                        mPreferenceUtil.putString("userNumber", "1234567");
                    }
                    if (result.getType() != null) {
                        mPreferenceUtil.putString("type", result.getType());

                    } else {
                        mPreferenceUtil.putString("type", "");
                    }
                    mPreferenceUtil.putString("user_pic_path", result.getUser_pic_path());
                    mPreferenceUtil.putString("user_pic_name", result.getUser_pic_name());
                }
            }
        } else if (req.getApi() == ApiType.USERPOWER) {
            ChargeResult result = (ChargeResult) req.getData();
            // A null data or code skips the switch, so no screen opens.
            if (result.getData() != null && result.getCode() != null) {
                // Example: data "2" with code "1" opens CPPCCMemberSupervisorActivity, while data
                // "2" with code "0" opens BlackActivity titled 政协委员监督 with the no-permission
                // message.
                switch (result.getData()) {
                    case "1":
                        if ("1".equals(result.getCode())) {
                            intent.setClass(mContext, NPCMemberSupervisorActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(mContext, BlackActivity.class);
                            intent.putExtra("msg", "您没有权限，请于工作人员联系!");
                            intent.putExtra("title", "人大代表监督");
                            startActivity(intent);
                        }
                        break;
                    case "2":
                        if ("1".equals(result.getCode())) {
                            intent.setClass(mContext, CPPCCMemberSupervisorActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(mContext, BlackActivity.class);
                            intent.putExtra("msg", "您没有权限，请于工作人员联系!");
                            intent.putExtra("title", "政协委员监督");
                            startActivity(intent);
                        }
                        break;
                    case "3":
                        if ("1".equals(result.getCode())) {
                            intent.setClass(mContext, PeopleMonitorsSupervisorActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(mContext, BlackActivity.class);
                            intent.putExtra("msg", "您没有权限，请于工作人员联系!");
                            intent.putExtra("title", "人民监督员监督");
                            startActivity(intent);
                        }
                        break;
                    case "5":
                        if ("1".equals(result.getCode())) {
                            intent.setClass(mContext, NewsMediaSupervisorActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(mContext, BlackActivity.class);
                            intent.putExtra("msg", "您没有权限，请于工作人员联系!");
                            intent.putExtra("title", "新媒体监督");
                            startActivity(intent);
                        }
                        break;
                    case "6":
                        // Case "6" uses lawCode instead of msg and title: codes 0, 2 and 3 pass
                        // that number to BlackActivity, 1 opens CheckLawerAgreementActivity, and
                        // any other code opens nothing.
                        switch (result.getCode()) {
                            case "0":
                                intent.setClass(mContext, BlackActivity.class);
                                intent.putExtra("lawCode", 0);
                                startActivity(intent);
                                break;
                            case "1":
                                intent.setClass(mContext, CheckLawerAgreementActivity.class);
                                startActivity(intent);
                                break;
                            case "2":
                                intent.setClass(mContext, BlackActivity.class);
                                intent.putExtra("lawCode", 2);
                                startActivity(intent);
                                break;
                            case "3":
                                intent.setClass(mContext, BlackActivity.class);
                                intent.putExtra("lawCode", 3);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // Any data value other than 1, 2, 3, 5 or 6 shows the failure toast.
                        Toast.makeText(mContext, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else if (req.getApi() == ApiType.ISHAVEREMESSAGE) {
            // Values other than "1" and "0" leave isNewReMessage as it was.
            result = (ChargeResult) req.getData();
            String data = result.getData();
            Log.v("TAG", data);
            if ("1".equals(data)) {
                mPreferenceUtil.putBool("isNewReMessage", true);
            } else if ("0".equals(data)) {
                mPreferenceUtil.putBool("isNewReMessage", false);
            }
        }

        // Runs after every branch, including the LOGN success that has just sent USERINFO.
        disMissDialog();
    }

    /** USERPOWER answers a denial with a code other than "1"; its branches above handle it. */
    @Override
    public void onResponsedError(Request req) {
        // Errors from any other API get no handling here.
        if (req.getApi() == ApiType.USERPOWER) {
            onResponsed(req);
        }
    }

}
