/*
 * Lists the signed-in user's cases in an expandable list with pull-down refresh and pull-up
 * paging. If the starting intent does not mark the user as bound, it first asks the server for the
 * binding state. Replies arrive in onResponsed or onResponsedError, which branch on the ApiType.
 * getDataList rebuilds group titles and child maps from caseList into lists the adapter holds by
 * reference, so those lists are cleared and refilled in place. isLoadMore and pageSize carry the
 * pull direction and page number from each request to its reply.
 */
package com.fenrerix.shenjian.my_case.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.my_case.adapter.MyCaseAdapter;
import com.fenrerix.shenjian.my_case.bean.MyCaseBean;
import com.fenrerix.shenjian.my_case.bean.QueryTask;
import com.fenrerix.shenjian.personal_binding.activity.PersonalBindingActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshExpandableListView;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCaseActivity extends BaseActivity{


	private ExpandableListView list;
	private MyPullToRefreshExpandableListView pulltoRefreshList;
	/**
	 * The adapter receives these same list instances, so reassigning them instead of clearing them
	 * would leave the view showing stale data.
	 */
	private ArrayList<String> parentList = new ArrayList<String>();
	private ArrayList<HashMap<String, String>> childList = new ArrayList<HashMap<String,String>>();
	private MyCaseAdapter adapter;
	/**
	 * Every case loaded so far: replaced on pull-down, appended to on pull-up.
	 */
	private ArrayList<MyCaseBean> caseList = new ArrayList<MyCaseBean>();
	private PreferenceUtil pre;
	private boolean isLoadMore = false;
	/**
	 * Page number, not a row count: reset to 1 on refresh, raised by one per pull-up, lowered
	 * again when a pull-up fails.
	 */
	private int pageSize = 1;
	private boolean bindingState = false;
	@Override
	public int getLayout() {
		return R.layout.my_case;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}
	
	private void initView(){
		setTitle("我的案件");
		setLeftImage(R.drawable.sliding_menu, this);
		pulltoRefreshList = (MyPullToRefreshExpandableListView) findViewById(R.id.lv_my_case_list);
		list = pulltoRefreshList.getRefreshableView();
		pulltoRefreshList.setMode(Mode.BOTH);
		pulltoRefreshList.setOnRefreshListener(new OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				isLoadMore = false;
				requestMyCase("1", "2014-08-08", "2015-08-08", "10");
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				isLoadMore = true;
				requestLoadMore("1", "2014-08-08", "2015-08-08", "10");
			}
		});
		pre = new PreferenceUtil();
		pre.init(this, "state_code");
		Intent intent = getIntent();
		bindingState = intent.getBooleanExtra("IS_BINDING", false);
		// When bound, the adapter is created and page 1 is requested at once; otherwise both wait
		// for the binding-state reply.
		if(bindingState){
			adapter = new MyCaseAdapter(this, parentList, childList);
			list.setAdapter(adapter);
			requestMyCase("1", "2014-08-08", "2015-08-08", "10");
		}else{
			getBindingState();
		}
		
	}

	public void getBindingState(){
		RequestParams pm = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		pm.put("sessionKey", sessionKey);
		// Without a stored session key nothing is sent, so the list stays empty.
		if(sessionKey != null){
			execApi(ApiType.GETBINDINGSTATE, pm);
			showProgressDialog("正在查询绑定状态，请稍后...");
		}else{
			ShowToast("请先登录");
		}
	}
	
	@Override
	public void OnViewClick(View v) {
    	
    }

	private void requestMyCase(String addsub, String startdate,String enddate,String rows){
		pageSize = 1;
		RequestParams pm= new RequestParams();
		pm.pug("addsub", addsub);
		pm.pug("startdate", startdate);
		pm.pug("enddate", enddate);
		pm.pug("page", pageSize+"");
		pm.pug("rows", rows);
		pm.pug("sessionKey", pre.getString("sessionKey", null));
		showProgressDialog("正在请求数据...");
		execApi(ApiType.CASELIST, pm);
	}
		
	private void requestLoadMore(String addsub, String startdate,String enddate,String rows){
		// Example: a refresh and two pull-ups send page 3; if that fails, onResponsedError returns
		// pageSize to 2, so the next pull-up asks for page 3 again.
		pageSize++;
		RequestParams pm = new RequestParams();
		pm.pug("addsub", addsub);
		pm.pug("startdate", startdate);
		pm.pug("enddate", enddate);
		pm.pug("page", pageSize+"");
		pm.pug("rows", rows);
		pm.pug("sessionKey", pre.getString("sessionKey", null));
		showProgressDialog("正在请求数据...");
		execApi(ApiType.CASELIST, pm);
	}
	
	
	
	@Override
	public void onResponsed(Request req) {
		
		if(req.getApi() == ApiType.CASELIST){
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pageSize = Integer.parseInt(req.getParams().get("page"));
			QueryTask queryTaskResult = (QueryTask)req.getData();
			Log.v("TAG", "start");
			
			if(isLoadMore){
				ArrayList<MyCaseBean> moreCaseList = queryTaskResult.getResults();
				if(moreCaseList != null && moreCaseList.size()>0 ){
					// getDataList rebuilds from the whole caseList, so skipping these clears would
					// duplicate every earlier case.
					childList.clear();
					parentList.clear();
					caseList.addAll(moreCaseList);
					getDataList();
					adapter.notifyDataSetChanged();
				}else{
					ShowToast("没有更多数据了");
				}
			}else{
				caseList = queryTaskResult.getResults();
				Log.v("CASELIST", caseList.size()+"");
				childList.clear();
				parentList.clear();
				getDataList();
				adapter.notifyDataSetChanged();
			}
			
			disMissDialog();
			pulltoRefreshList.onRefreshComplete();
		}else if(req.getApi() == ApiType.GETBINDINGSTATE){
			disMissDialog();
			req.getData();
			// The adapter must exist before requestMyCase, because the case-list reply calls
			// notifyDataSetChanged on it.
			adapter = new MyCaseAdapter(this, parentList, childList);
			list.setAdapter(adapter);
			requestMyCase("1", "2014-08-08", "2015-08-08", "10");
		}
		
	}
	
	private void getDataList(){
		
		for(int i=0;i<caseList.size();i++ ){
			
			// The group title, CASE_NAME and AJMC all come from getDqajmc, and LAWSUIT_STAGE and
			// DQJDMC both come from getDqjdmc.
			parentList.add(caseList.get(i).getDqajmc());
			
			HashMap<String, String> map = new HashMap<String, String>();
			
			map.put("PARTY_NAME", caseList.get(i).getXm());
			map.put("CASE_NAME", caseList.get(i).getDqajmc());
			map.put("LAWSUIT_STAGE", caseList.get(i).getDqjdmc());
			map.put("AJRYBM", caseList.get(i).getAjrybm());
			map.put("XB", caseList.get(i).getXb());
			map.put("ZJLX", caseList.get(i).getZjlx());
			map.put("ZJHM", caseList.get(i).getZjhm());
			map.put("DQQZCS", caseList.get(i).getDqqzcs());
			map.put("DQQZCSRQ", caseList.get(i).getDqqzcsrq());
			map.put("DQJYCS", caseList.get(i).getDqjycs());
			map.put("DQAY", caseList.get(i).getDqay());
			map.put("AJMC", caseList.get(i).getDqajmc());
			map.put("DQJDMC", caseList.get(i).getDqjdmc());
			
			childList.add(map);
		}
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		// Stopping the refresh indicator here is needed because onResponsed, which normally stops
		// it, is not reached on failure.
		pulltoRefreshList.onRefreshComplete();
		if(req != null){
			if(req.getApi() == ApiType.CASELIST && isLoadMore){
				// Only a failed pull-up undoes its increment; a failed refresh leaves pageSize at
				// 1.
				pageSize--;
			}
			// Code -3 opens the binding screen, passing this activity's name, and closes this one.
			if("-3".equals(req.getData().getCode())){
				Intent intent = new Intent();
				intent.setClass(this, PersonalBindingActivity.class);
				intent.putExtra("WHICH_ACTIVITY", "MyCaseActivity");
				startActivity(intent);
				finish();
			}
		}
	}

}
