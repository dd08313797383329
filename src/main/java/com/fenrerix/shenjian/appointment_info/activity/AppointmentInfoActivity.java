/*
 * Shows the detail of one appointment passed in as the "appoint" extra. initView fills the header
 * from that AppointmentMoreBean and sends a LAWYERLISTINGO request keyed by its ajrybm and yyxh.
 * onResponsed then wraps the returned handling records in an AppointInfoListAdapter on the list
 * view.
 */
package com.fenrerix.shenjian.appointment_info.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.adapter.AppointInfoListAdapter;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

public class AppointmentInfoActivity extends BaseActivity {

	private ListView appoint_info_itme_list;
	private TextView mCaseName;// 案件名称
	private TextView mCaseNumber;// 案件编码
	private TextView mSupervisoryOrgan;// 监督机关
	private TextView mMatterNumber;// 事项编码
	private AppointmentMoreBean mAppointmentMore;
	private AppointInfoListAdapter adapter;

	@Override
	public int getLayout() {
		return R.layout.appointment_info;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	/**
	 * Without an "appoint" extra (the hub opens the screen so) there is nothing to ask for or show.
	 */
	private void initView() {
		setTitle("预约信息");
		setLeftLayoutBlack();

		mAppointmentMore = (AppointmentMoreBean) getIntent().getSerializableExtra("appoint");
		if (mAppointmentMore == null) {
			return;
		}
		
		// The request goes out before the list view is looked up below, and onResponsed needs
		// appoint_info_itme_list to be set, so the reply must arrive after initView returns.
		requestAppointmentInfo();
		mCaseName = (TextView) findViewById(R.id.tv_appointment_info_case_name);
		mCaseNumber = (TextView) findViewById(R.id.tv_appointment_info_case_num);
		mSupervisoryOrgan = (TextView) findViewById(R.id.tv_appointment_info_supervisory_organ);
		mMatterNumber = (TextView) findViewById(R.id.tv_appointment_info_matter_number);

		// Each header field is set only when it is non-null, so a missing value leaves the
		// layout's own text; the matter-number view receives sqrybm.
		if (mAppointmentMore.getAjmc() != null) {
			mCaseName.setText(mAppointmentMore.getAjmc());
		}
		if (mAppointmentMore.getAjrybm() != null) {
			mCaseNumber.setText(mAppointmentMore.getAjrybm());
		}
		if (mAppointmentMore.getSqrybm() != null) {
			mMatterNumber.setText(mAppointmentMore.getSqrybm());
		}
		if (mAppointmentMore.getDqajszdw() != null) {
			mSupervisoryOrgan.setText(mAppointmentMore.getDqajszdw());
		}
		appoint_info_itme_list = (ListView) findViewById(R.id.appoint_info_itme_list);

	}

	private void requestAppointmentInfo() {
		RequestParams params = new RequestParams();
		params.put("sessionKey", getSessionKey());
		params.put("startdate", "2014-08-08");
		params.put("enddate", "2014-08-08");
		// Asks for page 1 with up to 1000 rows, since this screen has no paging or load-more.
		params.put("page", 1);
		params.put("rows", 1000);
		
		// ajrybm and yyxh pick out the appointment; each returned AppointmentInfoListInfoBean
		// carries the same two keys.
		params.put("ajrybm", mAppointmentMore.getAjrybm());
		params.put("yyxh", mAppointmentMore.getYyxh());
		
		execApi(ApiType.LAWYERLISTINGO, params);
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {

		if (ApiType.LAWYERLISTINGO == req.getApi()) {
			AppointmentInfoListBean result = (AppointmentInfoListBean) req
					.getData();
			adapter = new AppointInfoListAdapter(mContext);
			// Each reply builds a fresh adapter that replaces any earlier one.
			adapter.setResultInfoList(result.getResults());
			appoint_info_itme_list.setAdapter(adapter);
		}
	}
}
