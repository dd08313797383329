/*
 * Shows one case in detail. The party fields and current stage arrive as intent extras and are
 * displayed at once. The dated timeline is fetched from the server by the AJRYBM value. initView
 * binds the views, fills in the extras and picks the stage diagram before calling postData, so the
 * timeline views already exist when onResponsed writes the nine CASEDETAILINFO fields into them.
 */
package com.fenrerix.shenjian.my_case.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.CaseDetailInfo;
import com.fenrerix.shenjian.bean.CaseDetailInfoBean;
import com.fenrerix.shenjian.bean.CaseDetailResultBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

public class MyDetailCaseActivity extends BaseActivity{

	private TextView my_detail_case_name;
	private TextView my_detail_case_gender;
	private TextView certificate_type;
	private TextView certificate_num;
	private TextView force_step;
	private TextView force_step_date;
	private TextView detain_place;
	private TextView case_reason;
	private ImageView process_drawing;
	private PreferenceUtil pre;
	/**
	 * Stage name from the DQJDMC extra, used only to choose the diagram.
	 */
	private String processName;
	
	private TextView  accept_date;
	private TextView  handle_deadline;
	private TextView  first_back_date;
	private TextView  first_resubmit_date;
	private TextView  second_back_date;
	private TextView  second_resubmit_date;
	private TextView  conclude_date;
	private TextView  conclude_result;
	private TextView  handle_department;
	/**
	 * Value of the AJRYBM extra, sent as ajrybm in the detail request.
	 */
	private String ajrybm;
	
	@Override
	public int getLayout() {
		return R.layout.my_detail_case;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();

	}
	
	private void initView(){
		setTitle("我的案件");
		setLeftLayoutBlack();
		pre = new PreferenceUtil();
		// The session key comes from the same state_code preferences the case list reads.
		pre.init(this, "state_code");
		
		my_detail_case_name = (TextView)findViewById(R.id.tv_my_detail_case_name);
		my_detail_case_gender = (TextView)findViewById(R.id.tv_my_detail_case_gender);
		certificate_type = (TextView)findViewById(R.id.tv_my_detail_case_certificate_type);
		certificate_num = (TextView)findViewById(R.id.tv_my_detail_case_certificate_num);
		force_step = (TextView)findViewById(R.id.tv_my_detail_case_force_step);
		force_step_date = (TextView)findViewById(R.id.tv_my_detail_case_force_step_date);
		
		detain_place = (TextView)findViewById(R.id.tv_my_detail_case_detain_place);
		case_reason = (TextView)findViewById(R.id.tv_my_detail_case_reason);
		process_drawing = (ImageView)findViewById(R.id.my_detail_case_process_drawing);
		
		
		Intent intent = getIntent();
		// Each extra is shown as received; a missing one makes getStringExtra return null, which
		// leaves that field empty.
		my_detail_case_name.setText(intent.getStringExtra("XM"));
		my_detail_case_gender.setText(intent.getStringExtra("XB"));
		certificate_type.setText(intent.getStringExtra("ZJLX"));
		certificate_num.setText(intent.getStringExtra("ZJHM"));
		force_step.setText(intent.getStringExtra("DQQZCS"));
		force_step_date.setText(intent.getStringExtra("DQQZCSRQ"));
		detain_place.setText(intent.getStringExtra("DQJYCS"));
		case_reason.setText(intent.getStringExtra("DQAY"));
		ajrybm = intent.getStringExtra("AJRYBM");
		processName = intent.getStringExtra("DQJDMC");
		
		// Five stage names each select their own diagram. Because equals is called on the literal,
		// a null name is handled. Any other name leaves the image as the layout defines it.
		if("立案".equals(processName)){
			process_drawing.setImageResource(R.drawable.process_drawing_lian);
		}else if("侦查".equals(processName)){
			process_drawing.setImageResource(R.drawable.process_drawing_zhencha);
		}else if("公诉".equals(processName)){
			process_drawing.setImageResource(R.drawable.process_drawing_gongsu);
		}else if("审查逮捕".equals(processName)){
			process_drawing.setImageResource(R.drawable.process_drawing_daibu);
		}else if("审判".equals(processName)){
			process_drawing.setImageResource(R.drawable.process_drawing_shenpan);
		}
		
		
		accept_date = (TextView)findViewById(R.id.tv_my_detail_case_accept_date);//受理日期
		handle_deadline = (TextView)findViewById(R.id.tv_my_detail_case_handle_deadline);//办理期限
		first_back_date = (TextView)findViewById(R.id.tv_my_detail_case_first_back_date);//一次退查日期
		first_resubmit_date = (TextView)findViewById(R.id.tv_my_detail_case_first_resubmit_date);//一次退查重报日期
		second_back_date = (TextView)findViewById(R.id.tv_my_detail_case_second_back_date);//二次退查日期
		second_resubmit_date = (TextView)findViewById(R.id.tv_my_detail_case_second_resubmit_date);//二次退查重报日期
		conclude_date = (TextView)findViewById(R.id.tv_my_detail_case_conclude_date);//诉讼日期
		conclude_result = (TextView)findViewById(R.id.tv_my_detail_case_conclude_result);//诉讼结果
		handle_department = (TextView)findViewById(R.id.tv_my_detail_case_handle_department);//办案部门
		
		// Called last because it needs ajrybm from the intent and the timeline views found above.
		postData();
		
	}
	
	
	public void postData(){
		RequestParams pm = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		pm.put("ajrybm", ajrybm);
		pm.put("sessionKey", sessionKey);
		// With no stored session key nothing is requested, and the timeline fields keep their
		// layout text.
		if(sessionKey != null){
			execApi(ApiType.CASEDETAILINFO, pm);
			// The dialog opens after the request is queued and is closed in onResponsed once the
			// reply is shown.
			showProgressDialog("正在获取信息...");
		}else{
			ShowToast("请先登录");
		}
	}
	
	@Override
	public void OnViewClick(View v) {
		
	}

	@Override
	public void onResponsed(Request req) {
		if(req.getApi() == ApiType.CASEDETAILINFO){
			CaseDetailResultBean result = (CaseDetailResultBean) req
					.getData();
			CaseDetailInfo caseDetailInfo = result.getResults();
			// Only the first entry of getYsgsinfo is displayed; any further entries are ignored.
			CaseDetailInfoBean caseInfo = (CaseDetailInfoBean) caseDetailInfo.getYsgsinfo().get(0);
			
			accept_date.setText(caseInfo.getSlrq());//受理日期
			handle_deadline.setText(caseInfo.getBlqx());//办理期限
			first_back_date.setText(caseInfo.getYctcrq());//一次退查日期
			first_resubmit_date.setText(caseInfo.getYctccbrq());//一次退查重报日期
			second_back_date.setText(caseInfo.getEctcrq());//二次退查日期
			second_resubmit_date.setText(caseInfo.getEctccbrq());//二次退查重报日期
			conclude_date.setText(caseInfo.getSjrq());//诉讼日期
			conclude_result.setText(caseInfo.getSjqk());//诉讼结果
			handle_department.setText(caseInfo.getBabm());//办案部门
			
			// Logs the reply's code and message joined with no separator.
			Log.v("TAG", req.getData().getCode()+req.getData().getMessage());
			
			// The dialog is closed only after every timeline field has been filled.
			disMissDialog();
		}
		
	}

}
