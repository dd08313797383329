/*
 * Read-only profile screen. It first fills the account, name, introduction and sex from values
 * saved in mPreferenceUtil. It shows the man icon and label when sex is "m", and the woman ones
 * for any other value, including the empty default. The right-side text opens
 * AlterPersonalInfoActivity with a UserInfoBean built from those same values, and the password row
 * opens AlterPasswordActivity. onResponsed can overwrite the displayed values from a USERINFO
 * response.
 */
package com.fenrerix.shenjian.personalinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.personal.activity.AlterPersonalInfoActivity;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

/**
 * 
 * 个人信息Activity
 *
 */
public class PersonalInfoActivity extends BaseActivity {
	
	private TextView mAccountNumber;
	
	private TextView mName;
	
	private TextView mIntroduce;
	
	private ImageView mSexMan;
	
	private ImageView mSexWomen;
	
	private TextView mSexMamTv;
	
	private TextView mSexWomenTv;
	
	
	private String name;
	
	private String introduce;
	
	private String userNumber;
	
	private String sex;
	
	/**
	 * Holds the first entry of the last USERINFO response.
	 */
	private UserInfoBean result;
	
	@Override
	public int getLayout() {
		return R.layout.personal_info_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();

	}

	private void inintView(){
		setTitle("个人信息");
		setLeftLayoutBlack();
		//从共享偏好设置里面获取
		name = mPreferenceUtil.getString("userName", "");
		// Each key falls back to "", so sex.equals below never sees null, and an unsaved sex shows
		// the female icon.
		introduce = mPreferenceUtil.getString("userIntroduce", "");
		userNumber = mPreferenceUtil.getString("userNumber", "");
		sex = mPreferenceUtil.getString("userSex", "");

		mSexMan = (ImageView) findViewById(R.id.iv_personal_info_sex_man);
		mSexWomen = (ImageView)findViewById(R.id.iv_alter_personal_info_sex_women);
		
		mSexMamTv = (TextView)findViewById(R.id.tv_personal_info_sex_man);
		mSexWomenTv =  (TextView)findViewById(R.id.tv_personal_info_sex_women);
		
		mAccountNumber = (TextView)findViewById(R.id.tv_personal_info_user_account_number);
		mName = (TextView) findViewById(R.id.tv_personal_info_user_name);
		mIntroduce = (TextView) findViewById(R.id.tv_personal_info_introduce);
		
		// These later lookups win, so mSexWomen ends up bound to iv_personal_info_sex_women for
		// every use below.
		mSexMan = (ImageView)findViewById(R.id.iv_personal_info_sex_man);
		mSexWomen = (ImageView)findViewById(R.id.iv_personal_info_sex_women);
		
		//给控件赋值
		mName.setText(name);
		mIntroduce.setText(introduce);
		mAccountNumber.setText(userNumber);
		
		//性别
		if(sex.equals("m")){//性别男
			//性别下面字
			mSexWomen.setVisibility(View.GONE);
			mSexWomenTv.setVisibility(View.GONE);
			mSexMan.setVisibility(View.VISIBLE);
			mSexMan.setImageResource(R.drawable.man_b);//选中男性
			mSexMamTv.setVisibility(View.VISIBLE);
		}else{
			mSexMan.setVisibility(View.GONE);
			mSexMamTv.setVisibility(View.GONE);
			mSexWomen.setVisibility(View.VISIBLE);
			mSexWomen.setImageResource(R.drawable.women_b);//选中女性
			mSexWomenTv.setVisibility(View.VISIBLE);
		}
		
		
		//点击修改密码
		setViewClick(R.id.rl_personal_info_alter_pass);
		//设置编辑
		setRightText("修改", this);
	}

	@Override
	public void OnViewClick(View v) {
		// A fresh intent is made on each click; its target is set only in the two cases, so any
		// other id starts nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_personal_info_alter_pass:
			intent.setClass(mContext, AlterPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_title_right_text://编辑
			intent.setClass(mContext, AlterPersonalInfoActivity.class);//跳转页面
			// onResponsed updates only the views, not these fields, so the bean carries the values
			// read from preferences; its user_id stays 0 and its picture fields stay null.
			UserInfoBean userInfo = new UserInfoBean(userNumber, name, sex, introduce);
			if(userInfo != null){
				intent.putExtra("userInfo", userInfo);
			}
			startActivity(intent);
			break;
		}
	}

	/**
	 * 
	 * 请求用户的信息
	 * 待做
	 */
	private void RequestUserInfo(){//请求用户的基本信息
		RequestParams params = new RequestParams();
		params.pug("sessionKey", getSessionKey());
		 execApi(ApiType.USERINFO, params);
	}

	@Override
	public void onResponsed(Request req) {
		if(req.getApi() == ApiType.USERINFO){//获取用户的基本信息
		UserInfoListBean resultList = (UserInfoListBean)req.getData();
			// Only the first list element is used, so the response list is expected to hold at
			// least one entry.
			result = (UserInfoBean) resultList.getData().get(0);
			// Each view changes only when its field is non-null, so a missing field keeps the
			// preference value already shown.
			if(result.getNickname() != null ){
				mName.setText(result.getNickname());
			}
			if(result.getIntroduce() != null){
				mIntroduce.setText(result.getIntroduce());
			}
			if(result.getUser_phone() != null){
				mAccountNumber.setText(result.getUser_phone());
			}
			// A null gender leaves the current icon in place; any non-null value other than "m"
			// switches to the female icon.
			if(result.getGender() != null){
				if(result.getGender().equals("m")){
					//性别下面字
					mSexWomen.setVisibility(View.GONE);
					mSexWomenTv.setVisibility(View.GONE);
					
					mSexMan.setVisibility(View.VISIBLE);
					mSexMan.setImageResource(R.drawable.man_b);//选中男性
					mSexMamTv.setVisibility(View.VISIBLE);
				}else{
					mSexMan.setVisibility(View.GONE);
					mSexMamTv.setVisibility(View.GONE);
					
					mSexWomen.setVisibility(View.VISIBLE);
					mSexWomen.setImageResource(R.drawable.women_b);//选中女性
					mSexWomenTv.setVisibility(View.VISIBLE);
				}
			}
			
		}
		// The progress dialog is dismissed for every response, not only USERINFO.
		disMissDialog();
	}
}
