/*
 * Shows a pull-to-refresh list of case messages with type id 54, fetched page by page through the
 * CASEMSG API, and opens a detail screen for a tapped row. Pulling down reloads page 1 and
 * replaces the list, while pulling up asks for the next page and appends it. Both requests share
 * pageSize and the isLoadMore flag, and onResponsed reads that flag to choose between replacing
 * and appending, so the flag must be set before each request is sent. The rows gathered in
 * productList back both the adapter and the click handler.
 */
package com.fenrerix.shenjian.law_text_public.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.case_message.activity.CaseMessageInfoBean;
import com.fenrerix.shenjian.case_message.activity.CaseMessageListAdapter;
import com.fenrerix.shenjian.case_message.activity.CaseMessageListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律文本公开
 * 
 */
public class LawTextPublic extends BaseActivity {
	private PullToRefreshListView pull_listView;
	private List<Fragment> mListFragment;
	private Context mContext;
	private EditText sv_title_center;
	private Button pW_search_cancel, pW_searchview_search;
	/**
	 * Current 1-based page number: each reload resets it to 1, and each load-more adds one before
	 * sending.
	 */
	private int pageSize = 1; // 页码
	private List<CaseMessageInfoBean> mCaseMsgList = new ArrayList<CaseMessageInfoBean>();
	/**
	 * Set by the refresh listener before each request, then read by onResponsed and
	 * onResponsedError to tell a reload from an append.
	 */
	private boolean isLoadMore = false; // 是否加载更多

	@Override
	public int getLayout() {
		return R.layout.law_text_public_layout;
	}

	@Override
	public void OnActCreate(Bundle arg0) {
		setTitle(getString(R.string.law_text_public));
		mContext = this;
		inintView();
	}

	// 加载数据
	private void inintView() {
		pull_listView = (PullToRefreshListView) findViewById(R.id.prl_law_text_pull_listView);
		// The first load goes out while isLoadMore is still false, so its reply replaces the list,
		// and onResponsed later dismisses the progress dialog.
		RequestCaseMessageList();
		showProgressDialog();

		pull_listView.setOnItemClickListener(itemListener);
		// BOTH turns on pull-down for a reload and pull-up for the next page.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				RequestCaseMessageList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				isLoadMore = true;
				requestLoadMore();

			}
		});
		setLeftImage(R.drawable.sliding_menu, this);
	}

	@Override
	public void OnViewClick(View v) {
	}

	public void RequestCaseMessageList() {
		RequestParams params = new RequestParams();
		// Resetting to page 1 here means the next pull-up asks for page 2.
		pageSize = 1;
		params.put("typeid", 54);
		params.put("page", pageSize);
		params.put("rows", 15);
		execApi(ApiType.CASEMSG, params);
	}

	private void requestLoadMore() {
		RequestParams params = new RequestParams(mContext);
		// The page number goes up before the request is sent, so after page 1 is shown this asks
		// for page 2 with 15 rows.
		pageSize++;
		params.put("page", pageSize);
		params.put("rows", 15);
		params.put("typeid", 54);
		execApi(ApiType.CASEMSG, params);
	}

	CaseMessageListAdapter adapter = null;
	private List<CaseMessageInfoBean> productList = new ArrayList<CaseMessageInfoBean>();

	@Override
	public void onResponsed(Request req) {
		if (ApiType.CASEMSG == req.getApi()) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pageSize = Integer.parseInt(req.getParams().get("page"));
			CaseMessageListBean result = (CaseMessageListBean) req.getData();
			if (isLoadMore) {
				mCaseMsgList = result.getResults();
				// On the append path, a null or empty page leaves the list unchanged and only
				// shows the no-more-data toast.
				if (mCaseMsgList != null && mCaseMsgList.size() > 0) {
					// If nothing is shown yet, a fresh list and adapter are built; otherwise rows
					// are added to the same list object the adapter holds, and notifying it
					// redraws the list.
					if (productList == null || productList.size() == 0) {
						productList = new ArrayList<CaseMessageInfoBean>();
						productList.addAll(mCaseMsgList);
						adapter = new CaseMessageListAdapter(mContext);
						adapter.setmCaseMsg(productList);
						pull_listView.setAdapter(adapter);
					} else {
						productList.addAll(mCaseMsgList);
						adapter.notifyDataSetChanged();
					}
				} else {
					ShowToast("没有更多数据了..");
				}
			} else {
				// On a reload, the reply's list replaces productList and a new adapter is attached
				// to it.
				productList = result.getResults();
				adapter = new CaseMessageListAdapter(mContext);
				adapter.setmCaseMsg(productList);
				pull_listView.setAdapter(adapter);
			}
			// Stops the refresh animation on either path.
			pull_listView.onRefreshComplete();
		}
		// The dialog is dismissed for a reply from any API, not just CASEMSG.
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && ApiType.CASEMSG == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				pageSize--;
			}
			pull_listView.onRefreshComplete();
		}
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, LawTextPublicIfnoActivity.class);
			// position - 1 maps the clicked row to productList, so position 1 sends the id of
			// productList[0] as the string extra doc_id.
			intent.putExtra("doc_id", productList.get(position - 1).getId() + "");
			startActivity(intent);
		}
	};
}
