/*
 * Shows a single-choice list of applicant identities from the dictionary group "sqrsf" and returns
 * the chosen one. On creation it keeps the caller's current identity, then postData requests the
 * dictionary. onResponsed adds one RadioButton per entry, checks the one whose name equals the
 * current identity, and only then attaches the change listener. Choosing an entry sends its name
 * back under "identity" with result code 200 and closes the screen at once, with no confirm step.
 */
package com.fenrerix.shenjian.plead_lawyer_meet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.DataDictionaryBean;
import com.fenrerix.shenjian.bean.DataDictionaryResult;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.ArrayList;

public class ProposerIdentity extends BaseActivity {

	private Context mContext;
	private Activity activity;
	private String identity;
	private RadioGroup proposer_identity_radiogroup;
	/**
	 * Identity text passed in by the caller, compared with each entry name to pre-check it.
	 */
	private String proposer_identity;

	
	@Override
	public int getLayout() {
		return R.layout.proposer_identity_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		this.activity = this;
		setLeftLayoutBlack();
		setTitle("申请人类型");
		proposer_identity = getIntent().getStringExtra("proposer_identity");
		initView();
	}
	
	private void initView(){
		proposer_identity_radiogroup = (RadioGroup) findViewById(R.id.proposer_identity_radiogroup);
		postData();
	}
	
	private void postData(){
		RequestParams pm = new RequestParams();
		pm.put("zbbm", "sqrsf");
		execApi(ApiType.DATADDICTIONARY, pm);
		showProgressDialog("正在加载...");
	}
	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
		if(req.getApi() == ApiType.DATADDICTIONARY){
			DataDictionaryResult dataResult = (DataDictionaryResult) req.getData();
			ArrayList<DataDictionaryBean> dataInfolist = dataResult.getResults();
			Log.v("TAG", req.getData().getCode()+req.getData().getMessage());
			disMissDialog();
			if(dataInfolist.size() != 0){
				for (DataDictionaryBean dataInfo : dataInfolist) {
					RadioButton tempButton = new RadioButton(mContext);
					tempButton.setText(dataInfo.getXmmc());
					tempButton.setPadding(ToolUtil.dip2px(this, 10), ToolUtil.dip2px(this, 12), ToolUtil.dip2px(this, 10), ToolUtil.dip2px(this, 12));
					tempButton.setBackgroundResource(R.drawable.radiobutton_reason);
					tempButton.setTextColor(Color.BLACK);
					tempButton.setButtonDrawable(new ColorDrawable(0));
					LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, ToolUtil.dip2px(this, 10), 0, ToolUtil.dip2px(this, 10));
					tempButton.setLayoutParams(params);
					// RadioGroup gives added buttons without an id a generated one, which the
					// listener later uses with findViewById.
					proposer_identity_radiogroup.addView(tempButton);
					// Checked before the listener is attached, so the pre-selection does not
					// itself return a result.
					if(proposer_identity.equals(dataInfo.getXmmc()))
					{
						tempButton.setChecked(true);
					}
					
				}
				// selecting an entry returns it to the caller right away
				proposer_identity_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the id of one of the buttons added above, so the lookup
						// finds it in this layout.
						RadioButton rb = (RadioButton) findViewById(checkedId);
						identity = rb.getText().toString();
						Intent intent = new Intent();
						intent.putExtra("identity", identity);
						// Code 200 is the one LawyerMeetActivity accepts for request 100.
						setResult(200, intent);
						activity.finish();
					}
				});
			}
		}
	}
}
