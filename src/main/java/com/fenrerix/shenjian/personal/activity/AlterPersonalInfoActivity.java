/*
 * Lets the user edit their nickname, introduction and gender and send them to the server. On
 * creation it reads the stored phone number from the "state_code" preferences and fills the fields
 * from the UserInfoBean passed as the "userInfo" extra. The two radio buttons keep mSex at "m" or
 * "w". Tapping the right title text checks the nickname length and calls requestAlter. An
 * ALTERUSERIFNO reply saves the sent values in preferences, opens PersonalCenterActivity and
 * closes this screen, while the left title area closes it without sending anything.
 */
package com.fenrerix.shenjian.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

/**
 * =========================================
 * 类名称： AlterPersonalInfoActivity
 * 类描述： 修改个人信息
 * =========================================
 */
public class AlterPersonalInfoActivity extends BaseActivity {
	/**
	 * name and introduce hold the trimmed text from the last submit, so onResponsed can store
	 * exactly what was sent.
	 */
	private String name;
	private String introduce;
	/**
	 * mSex is "m", "w", or null when neither the passed info nor the user has picked a gender.
	 */
	private String mSex;
	private EditText mName;
	private TextView mUserNumber;
	private EditText mIntroduce;
	private TextView mMan;
	private TextView mWomen;
	private ImageView mIvMan;
	private ImageView mIvWomen;
	/**
	 * Sent as "phone"; it is null when no "userNumber" was stored.
	 */
	private String userNumber;
	private PreferenceUtil mPreference;
	private RadioButton rbtn_man,rbtn_woman;
	private UserInfoBean result;

	@Override
	public int getLayout() {
		return R.layout.alter_personal_info_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("修改个人信息");
		// Both title areas report to this activity, so their taps arrive in OnViewClick.
		setRightText("完成",this);
		setLeftLayout(this);
		inintView();
	}

	private void inintView() {
		mPreference = new PreferenceUtil();
		mPreference.init(mContext, "state_code");
		userNumber = mPreference.getString("userNumber", null);
		// result is null when the launching intent has no "userInfo" extra; all fields then keep
		// their layout defaults and mSex stays null.
		result = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
		mUserNumber = (TextView) findViewById(R.id.tv_username);
		mName = (EditText) findViewById(R.id.tv_nick_name);
		mIntroduce = (EditText) findViewById(R.id.tv_introduce);
		rbtn_man = (RadioButton) findViewById(R.id.rbtn_man);
		rbtn_woman = (RadioButton) findViewById(R.id.rbtn_woman);
		mMan = (TextView) findViewById(R.id.tv_alter_personal_info_sex_man);
		mWomen = (TextView) findViewById(R.id.tv_alter_personal_info_sex_women);
		mIvMan = (ImageView) findViewById(R.id.iv_alter_personal_info_sex_man);
		mIvWomen = (ImageView) findViewById(R.id.iv_alter_personal_info_sex_women);
		if(result!=null){
			if(result.getNickname()!=null){
				mName.setText(result.getNickname());  
			}
			if(result.getIntroduce()!=null){
				mIntroduce.setText(result.getIntroduce());
			}
			if(result.getUser_phone()!=null){
				mUserNumber.setText(result.getUser_phone());
			}
			if(result.getGender()!=null){
				// Any gender other than "m", including an empty string, is shown as woman.
				if(result.getGender().equals("m")){
					mSex = "m";
					rbtn_man.setChecked(true);
				}else{
					mSex = "w";
					rbtn_woman.setChecked(true);
				}
			}
		}
		// These listeners are attached after the prefill, so the setChecked calls above never
		// reach them, which is why mSex is set by hand there. Each listener acts only when its
		// button becomes checked and unchecks the other one, so the pair stays exclusive.
		rbtn_man.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSex = "m";
					rbtn_man.setChecked(true);
					rbtn_woman.setChecked(false);
				}
			}
		});
		rbtn_woman.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSex = "w";
					rbtn_woman.setChecked(true);
					rbtn_man.setChecked(false);
				}
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_title_left:
			ShowToast("放弃修改");
			finish();
			break;
		case R.id.tv_title_right_text:
			// Lengths are counted after trimming. For example, "  abcd " becomes "abcd" (4) and is
			// sent, 15 characters hit the first toast, and 3 hit the second.
			introduce = mIntroduce.getText().toString().trim();
			name = mName.getText().toString().trim();
			if (name.length() <= 14&&name.length()>=4) {
				requestAlter(introduce, name, mSex);
			} else if(name.length()>14){
				ShowToast("昵称不能超过14个字符");
			}else{
				ShowToast("昵称不能低于4个字符");
			}
			break;
		default:

			break;
		}
	}

	/**
	 * From OnViewClick, name comes from toString() and is never null, so the else branch is not
	 * reached from there. gender is put even when mSex is null.
	 */
	private void requestAlter(final String introduce, final String name, final String gender) {
		RequestParams params = new RequestParams();
		params.put("sessionKey", getSessionKey());
		params.put("introduce", introduce);
		if(name != null){
			params.put("nikename", name);
			params.put("gender", gender);
			params.put("phone", userNumber);
			execApi(ApiType.ALTERUSERIFNO, params);
		}else{
			ShowToast("请输入昵称");
		}
	}

	@Override
	public void onResponsed(Request req) {
		if (ApiType.ALTERUSERIFNO == req.getApi()) {
			ShowToast("修改成功");
			if(name != null){
				mPreferenceUtil.putString("userName", name);
			}
			if(introduce != null){
				mPreferenceUtil.putString("userIntroduce", introduce);
			}
			// When no gender was ever chosen, "m" is stored.
			if(mSex != null){
				mPreferenceUtil.putString("userSex", mSex);
			}else{
				mPreferenceUtil.putString("userSex", "m");
			}
			Intent intent = new Intent(mContext,PersonalCenterActivity.class);
			startActivity(intent);
			finish();
		}
		// The dialog is dismissed for every reply, whatever its API type.
		disMissDialog();
	}
}
