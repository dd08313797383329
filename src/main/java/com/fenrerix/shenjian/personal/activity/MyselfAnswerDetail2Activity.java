/*
 * Shows one feedback question and, when there is one, its reply. OnActCreate opens the state_code
 * preferences and calls initView. initView reads id, moduleId and moduleName from the launching
 * intent, sends a DETAILSMINEANSWER request with those ids and the stored sessionKey, and binds
 * the views. onResponsed takes the first record of a successful reply and hands it to initData,
 * which fills the text fields and switches between the reply layout and the no-reply layout. An
 * empty record list closes the screen instead.
 */
package com.fenrerix.shenjian.personal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.DetailsMenber;
import com.fenrerix.shenjian.bean.DetailsMineAnswer;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.text.SimpleDateFormat;

public class MyselfAnswerDetail2Activity extends BaseActivity {

	/**
	 * Opened on the state_code file; it supplies sessionKey for the request and userNumber for the
	 * name field.
	 */
	private PreferenceUtil pre;
	private DetailsMenber detail;
	
	private TextView tv_content;
	private TextView tv_subtime;
	private TextView tv_recontent;
	private TextView tv_resubtime;
	private TextView tv_name;
	private TextView tv_title;
	
	private RelativeLayout rl_reply;
	private RelativeLayout rl_search_not_result;
	
	private String moduleName;
	private String content;
	private String xhfz_content;
	private String recontent;
	private long subtime;
	private long resubtime;
	@Override
	public int getLayout() {
		return R.layout.activity_myself_answer_detail;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("反馈详情");
		setLeftLayoutBlack();
		pre=new PreferenceUtil();
		pre.init(mContext, "state_code");
		initView();

}

	private void initView() {
		// Missing int extras default to 0, and that 0 is then sent as id or moduleId.
		int id=getIntent().getIntExtra("id", 0);
		int moduleId = getIntent().getIntExtra("moduleId", 0);
		moduleName = getIntent().getStringExtra("moduleName");
		requestDetail(id,moduleId);
		// initData writes to these views, so they must be bound before a DETAILSMINEANSWER
		// response is handled.
		rl_reply = (RelativeLayout) findViewById(R.id.rl_reply);
		rl_search_not_result = (RelativeLayout) findViewById(R.id.rl_search_not_result);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_subtime = (TextView) findViewById(R.id.tv_subtime);
		tv_recontent = (TextView) findViewById(R.id.tv_recontent);
		tv_resubtime = (TextView) findViewById(R.id.tv_resubtime);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
	
	}

	private void requestDetail(int id,int moduleId) {
		RequestParams params=new RequestParams();
		String sessionKey=pre.getString("sessionKey", null);
		params.put("id", id);
		params.put("sessionKey", sessionKey);
		params.put("moduleId", moduleId);
		execApi(ApiType.DETAILSMINEANSWER, params);
		showProgressDialog();
		
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onResponsed(Request req) {
		if(req.getApi()==ApiType.DETAILSMINEANSWER){
			// Only code "1" counts as success; any other code leaves the screen unchanged, and the
			// dialog is still dismissed below.
			if (req.getData().getCode().equals("1")) {
				DetailsMineAnswer result= (DetailsMineAnswer) req.getData();
				if (result.getData()!=null&&result.getData().size()>0) {
					detail=result.getData().get(0);
					initData();
					
				}else {
					finish();
				}
			}
			
		}
		// Runs for every response, so the progress dialog shown by requestDetail closes whatever
		// the outcome.
		disMissDialog();
	}
	

 
	
	private void initData() {
		String name = pre.getString("userNumber","");
		content = detail.getContent();
		xhfz_content = detail.getXhfz_content();
		recontent = detail.getRecontent();
		subtime = detail.getSubtime();
		resubtime = detail.getResubtime();
		
		SimpleDateFormat format= new SimpleDateFormat("yyyy.MM.dd"); 
		String subtimeDate = format.format(subtime);
		// The reply date is formatted even when resubtime is 0, but it is displayed only in the
		// replied branch.
		String resubtimeDate = format.format(resubtime);
		
		//如果未回复，只显示提问
		if(resubtime == 0){
			rl_reply.setVisibility(View.GONE);
			rl_search_not_result.setVisibility(View.VISIBLE);
		}else{	//回复的话显示提问和回复
			rl_search_not_result.setVisibility(View.GONE);
			rl_reply.setVisibility(View.VISIBLE);
			tv_recontent.setText("      "+recontent);
			tv_resubtime.setText(resubtimeDate);
		}
		tv_name.setText(name);
		tv_title.setText(moduleName+"查询");
		// When content is null or empty, xhfz_content is shown instead; both get the same
		// six-space indent as the reply text.
		if(content==null||"".equals(content)){
			tv_content.setText("      "+xhfz_content);
		}else{
			tv_content.setText("      "+content);
		}
		tv_subtime.setText(subtimeDate);
	}

	

}
