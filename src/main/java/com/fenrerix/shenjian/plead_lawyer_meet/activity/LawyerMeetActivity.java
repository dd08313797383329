/*
 * Collects a defense lawyer's meeting appointment and sends it. On creation it reads the person
 * code (AJRYBM), person name (XM) and case name (AJMC) from the launching intent. It then requests
 * the logged-in lawyer's details with the stored sessionKey, and the response fills the
 * certificate and contact fields and zjlbbm. Tapping the identity or matter rows opens
 * ProposerIdentity (request 100) or MatterSelector (request 101). Their results fill the identity
 * text, the matter names and sxinfos. The right title text submits a BOOKINGLAWYER request, which
 * needs at least one matter; its response opens the appointment list and closes this screen.
 */
package com.fenrerix.shenjian.plead_lawyer_meet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.activity.AppointmentListActivity;
import com.fenrerix.shenjian.bean.LawyerInfoBean;
import com.fenrerix.shenjian.bean.LawyerInfoResult;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LawyerMeetActivity extends BaseActivity {

	private TextView proposer_identity;
	private TextView lawyername;
	private TextView applicants_type;
	private TextView certificate_type;
	private TextView applicants_num;
	private TextView attach_method;
	private TextView case_name;
	private TextView crimer_name;
	private View rl_plead_lawyer_applicants_identity;//申请人类型
	private View rl_plead_lawyer_matter;//事项
	private EditText plead_lawyer_remark;
	private TextView matter_content;
	/**
	 * Preferences file "state_code", opened in initView; both requests read sessionKey from it.
	 */
	private PreferenceUtil pre;
	/**
	 * Comma-joined ID,XMBM pairs from the last matter selection, ending in a comma; null until a
	 * selection returns, which submitData treats as nothing chosen.
	 */
	private String sxinfos;
	/**
	 * Person code from the launching intent's AJRYBM extra, sent back as ajrybm.
	 */
	private String ajrybh;
	/**
	 * Certificate type code from the first lawyer record; stays null if the lawyer info list is
	 * empty or no response has arrived yet.
	 */
	private String zjlbbm;
	@Override
	public int getLayout() {
		return R.layout.plead_lawyer_appointment;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}
	private void initView(){
		setTitle("辩护律师预约");
		// Must run before postData, which reads sessionKey from these preferences.
		pre = new PreferenceUtil();
		pre.init(this, "state_code");
		setLeftImage(R.drawable.sliding_menu, this);
		setRightText("继续", btnListener);
		ajrybh = getIntent().getStringExtra("AJRYBM");
		proposer_identity = (TextView) findViewById(R.id.tv_plead_lawyer_applicants_identity);
		lawyername = (TextView) findViewById(R.id.tv_plead_lawyer_applicants_name);
		applicants_type = (TextView) findViewById(R.id.tv_plead_lawyer_applicants_type1);
		certificate_type = (TextView) findViewById(R.id.tv_plead_lawyer_certificate_type);
		applicants_num = (TextView)findViewById(R.id.tv_plead_lawyer_applicants_num);
		attach_method = (TextView)findViewById(R.id.tv_plead_lawyer_attach_method);
		case_name = (TextView)findViewById(R.id.tv_plead_lawyer_case_name);
		crimer_name = (TextView) findViewById(R.id.tv_plead_lawyer_person_name);
		rl_plead_lawyer_applicants_identity = findViewById(R.id.rl_plead_lawyer_applicants_identity);
		rl_plead_lawyer_matter = findViewById(R.id.rl_plead_lawyer_matter);
		matter_content = (TextView) findViewById(R.id.tv_plead_lawyer_applicants_matter_content);
		plead_lawyer_remark = (EditText) findViewById(R.id.et_plead_lawyer_remark);
		crimer_name.setText(getIntent().getStringExtra("XM"));
		case_name.setText(getIntent().getStringExtra("AJMC"));
		setViewClick(R.id.rl_plead_lawyer_applicants_identity);
		setViewClick(R.id.rl_plead_lawyer_matter);
		// Runs last so the views that onResponsed fills are already bound.
		postData();
	}
	private void postData(){
		RequestParams pm = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		pm.put("sessionKey", sessionKey);
		// Without a stored session no request is sent, so the lawyer fields keep their layout text
		// and no progress dialog opens.
		if (sessionKey != null) {
			execApi(ApiType.LAWYERINFO, pm);
			showProgressDialog("正在加载...");
		} else {
			ShowToast("请先登录");
		}

	}
	private void submitData(){
		RequestParams pm = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		pm.put("sessionKey", sessionKey);
		pm.put("ajrybm",ajrybh);
		pm.put("ajryxm",crimer_name.getText().toString().trim());
		pm.put("zjlxbm",zjlbbm);
		pm.put("zjhm", applicants_num.getText().toString());
		pm.put("bz", plead_lawyer_remark.getText().toString().trim());
		pm.put("ajmc", case_name.getText().toString().trim());
		// Both empty and null stop submission with a prompt; only a non-empty string reaches
		// substring, so length()-1 is never negative.
		if((!"".equals(sxinfos))&&sxinfos!=null)
		{
			// strip the trailing comma
			pm.put("sxinfos", sxinfos.substring(0, sxinfos.length()-1));
			showProgressDialog("正在提交数据...");
			execApi(ApiType.BOOKINGLAWYER, pm);
		}else{
			ShowToast("请选择事项");
		}
	
	}
	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_plead_lawyer_applicants_identity:
			intent.setClass(this, ProposerIdentity.class);
			intent.putExtra("proposer_identity", proposer_identity.getText().toString());
			// The current identity text is passed so the picker can pre-check it; the choice comes
			// back in onActivityResult under request 100.
			startActivityForResult(intent, 100);
			break;
		case R.id.rl_plead_lawyer_matter:
			intent.setClass(this, MatterSelector.class);
			// The shown comma-joined names become the list MatterSelector pre-checks, e.g. "A,B"
			// gives [A, B].
			String[] matters = matter_content.getText().toString().split(",");
			ArrayList<String> mattersList = new ArrayList<String>();
			for (String matter:matters)
			{
				mattersList.add(matter);
			}
			intent.putExtra("matter_content", mattersList);
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the codes ProposerIdentity (200) and MatterSelector (201) set are handled; any
		// other result, such as leaving without choosing, changes nothing.
		if(requestCode==100&&resultCode==200)
		{
			proposer_identity.setText(data.getStringExtra("identity"));
		}else if(requestCode==101&&resultCode==201)
		{
			ArrayList<String> result_matter = data.getStringArrayListExtra("result_matters");
			ArrayList<HashMap<String,String>> dataInfoList = (ArrayList<HashMap<String,String>>)data.getSerializableExtra("DATAINFO");
			// MatterSelector returns 201 only with at least one name, so index 0 exists; the loop
			// joins the rest with commas, e.g. [A, B, C] gives "A,B,C".
			String matter_text = result_matter.get(0);
			for(int i = 1;i<result_matter.size();i++)
			{
				String matter_temp = ",";
				matter_temp+=result_matter.get(i);
				matter_text +=matter_temp;
			}
			matter_content.setText(matter_text);
			String[] tempMatter = matter_text.split(",");
			// Reset so a new selection replaces the previous pairs instead of extending them.
			sxinfos = "";
			for (int m = 0;m<tempMatter.length;m++)
			{
				for (int j = 0;j<dataInfoList.size();j++)
				{
					// Names are matched against the XMMC of the dictionary rows returned with the
					// result. Each match appends "ID,XMBM,", e.g. "1,a,3,x,", which submitData
					// cuts to "1,a,3,x".
					if(tempMatter[m].trim().equals(dataInfoList.get(j).get("XMMC")))
					{
						sxinfos+=dataInfoList.get(j).get("ID")+","+dataInfoList.get(j).get("XMBM")+",";
					}
				}	
				
			}
		}
	
	}
	 
	/**
	 * Set as the title's right-text listener in initView; only that view id triggers submission.
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title_right_text:
				submitData();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResponsed(Request req) { 
		// Only the first lawyer record is shown; an empty list leaves the fields and zjlbbm
		// unchanged.
		if(req.getApi() == ApiType.LAWYERINFO){
			LawyerInfoResult lawyerInfoResult = (LawyerInfoResult) req.getData();
			ArrayList<LawyerInfoBean> lawyerInfolist = lawyerInfoResult.getResults();
			Log.v("TAG", req.getData().getCode()+req.getData().getMessage());
			disMissDialog();
			if(lawyerInfolist.size() != 0){
				LawyerInfoBean lawyerInfo = lawyerInfolist.get(0);
				lawyername.setText(lawyerInfo.getNickname());
				certificate_type.setText(lawyerInfo.getZjlxmc());
				applicants_num.setText(lawyerInfo.getZjhm());
				attach_method.setText(lawyerInfo.getPhone());
				zjlbbm = lawyerInfo.getZjlxbm();
			}
		}else if(req.getApi() == ApiType.BOOKINGLAWYER)
		{
			// The booking response opens the appointment list with IS_BINDING set, and finish
			// removes this screen so back does not return to the form.
			Intent intent = new Intent(this,AppointmentListActivity.class);
			intent.putExtra("IS_BINDING", true);
			startActivity(intent);
			finish();
		}
	}
}
