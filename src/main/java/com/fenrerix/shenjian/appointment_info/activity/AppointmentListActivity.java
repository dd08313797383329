/*
 * Shows the appointments for the current session as a paged pull-to-refresh list, ten rows per
 * request. At start the IS_BINDING extra decides whether to load the first page at once, or to
 * send GETBINDINGSTATE first and load after its reply. Pulling down reloads page 1 and pulling up
 * asks for the next page. The shared isLoadMore flag tells onResponsed whether to replace or
 * append, and pageSize tracks the page last shown. An error reply with code "-3" sends the user to
 * PersonalBindingActivity instead.
 */
package com.fenrerix.shenjian.appointment_info.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.appointment_info.adapter.AppointListAdapter;
import com.fenrerix.shenjian.personal_binding.activity.PersonalBindingActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListActivity extends BaseActivity {
	private ExpandableListView list;
	private MyPullToRefreshExpandableListView pulltoRefreshList;
	private AppointListAdapter adapter;
	private List<AppointmentMoreBean> productList = new ArrayList<AppointmentMoreBean>();
	private boolean isLoadMore = false;
	/**
	 * Holds a page number, not a size: it is 1 after a refresh and rises by one per pull-up, so
	 * two pull-ups ask for pages 2 and 3.
	 */
	private int pageSize = 1;

	private boolean bindingState = false;// 绑定状态，默认为未绑定

	@Override
	public int getLayout() {
		return R.layout.my_appointment_list;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		initView();
	}

	private void initView() {

		setTitle("我的预约列表");
		setLeftImage(R.drawable.sliding_menu, this);
		pulltoRefreshList = (MyPullToRefreshExpandableListView) findViewById(R.id.lv_my_appointment_list);
		list = pulltoRefreshList.getRefreshableView();
		adapter = new AppointListAdapter(mContext);

		showProgressDialog();
		// BOTH enables pull-down refresh and pull-up load-more on the same list.
		pulltoRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pulltoRefreshList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						isLoadMore = false;
						requestProductList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						isLoadMore = true;
						requestLoadMore();
					}
				});

		bindingState = getIntent().getBooleanExtra("IS_BINDING", false);

		if (bindingState) {
			requestProductList();
		} else {
			getBindingState();
		}

	}

	// 获取绑定状态
	public void getBindingState() {
		RequestParams pm = new RequestParams();
		pm.put("sessionKey", getSessionKey());
		execApi(ApiType.GETBINDINGSTATE, pm);
		showProgressDialog("正在查询绑定状态，请稍后...");

	}

	/**
	 * 获取预约列表
	 */
	public void requestProductList() {
		// Resetting to 1 makes a pull-down drop the earlier pages, and onResponsed then replaces
		// the whole list.
		pageSize = 1;
		RequestParams params = new RequestParams(mContext);
		params.put("sessionKey", getSessionKey());
		params.put("page", pageSize);
		params.put("rows", 10);
		execApi(ApiType.LAWYERLIST, params);

	}

	/**
	 * 加载更多
	 */
	private void requestLoadMore() {
		pageSize++;
		RequestParams params = new RequestParams(mContext);
		params.put("sessionKey", getSessionKey());
		params.put("page", pageSize);
		params.put("rows", 10);
		execApi(ApiType.LAWYERLIST, params);
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onResponsed(Request req) {
		if (ApiType.LAWYERLIST == req.getApi()) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pageSize = Integer.parseInt(req.getParams().get("page"));
			AppointmentListBean result = (AppointmentListBean) req.getData();
			if (isLoadMore) {
				List<AppointmentMoreBean> infoList = result.getResults();
				if (infoList != null && infoList.size() > 0) {
					// productList can be null here if a refresh reply had no results, so the first
					// appended page also installs the adapter and the click listener.
					if (productList == null || productList.size() == 0) {
						productList = new ArrayList<AppointmentMoreBean>();
						productList.addAll(infoList);
						adapter.setmAppointmentList(productList);
						list.setAdapter(adapter);
						list.setOnItemClickListener(lvListener);
					} else {
						productList.addAll(infoList);
						adapter.notifyDataSetChanged();
					}
				} else {
					ShowToast("没有更多数据了");
				}
			} else {
				// Replacing the list rather than clearing it drops the earlier pages; a null
				// results list goes to the adapter unchanged.
				productList = result.getResults();
				adapter.setmAppointmentList(productList);
				list.setAdapter(adapter);
				list.setOnItemClickListener(lvListener);
			}
			disMissDialog();
			// Ends the pull animation in either direction once the reply is handled.
			pulltoRefreshList.onRefreshComplete();
		} else if (req.getApi() == ApiType.GETBINDINGSTATE) {
			disMissDialog();
			// The reply's content is not examined: this branch goes straight to page 1, and the
			// redirect for an unbound user is handled in onResponsedError.
			req.getData();
			requestProductList();
		}
	}

	AdapterView.OnItemClickListener lvListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}
	};

	@Override
	public void onResponsedError(Request req) {

		super.onResponsedError(req);
		if (req != null && ApiType.LAWYERLIST == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				// For example, if page 3 fails, pageSize goes back to 2, so the next pull-up asks
				// for page 3 again.
				pageSize--;
			}
			pulltoRefreshList.onRefreshComplete();
		}
		// 未绑定时跳转到绑定页面
		if (req != null && "-3".equals(req.getData().getCode())) {
			Intent intent = new Intent();
			intent.setClass(this, PersonalBindingActivity.class);
			// The extra names this screen for the binding screen, and this screen finishes so that
			// back does not return to the unbound list.
			intent.putExtra("WHICH_ACTIVITY", "AppointmentListActivity");
			startActivity(intent);
			finish();
		}
	}

}
