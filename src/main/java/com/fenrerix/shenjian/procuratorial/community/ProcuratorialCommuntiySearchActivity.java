/*
 * Shows search results for the key passed in the "searchKey" extra, paging through the POSTSERC
 * API eleven items at a time. A pull-down reloads page one and replaces the list; a pull-up asks
 * for the next page and appends it. pagerSize holds the current page number and isLoadMore tells
 * onResponsed which of the two requests a reply answers; both are set before a request and read
 * when it returns. A tapped row opens PostInfoActivity with that row's doc_id as "post_id".
 */
package com.fenrerix.shenjian.procuratorial.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.search.NewsSearchAdapter;
import com.fenrerix.shenjian.search.NewsSearchBean;
import com.fenrerix.shenjian.search.NewsSearchResultBean;
import com.fenrerix.shenjian.search.NewsSearchResultInfoBean;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * 高检交流搜索
 * 
 * 
 */

public class ProcuratorialCommuntiySearchActivity extends BaseActivity {

	private String serchContent;
	/**
	 * Page number, not a size; starts at 1.
	 */
	private int pagerSize = 1;// 当前页
	/**
	 * Keeps the value set by the last pull until the next one, so the initial false makes the
	 * first reply replace the list.
	 */
	private boolean isLoadMore = false; // 加载和刷新状态

	private PullToRefreshListView pull_to;// 下拉刷新控件

	private NewsSearchAdapter adapter; // 列表适配器
	private List<NewsSearchResultInfoBean> productList = new ArrayList<NewsSearchResultInfoBean>(); // 产品列表
	private RelativeLayout mNotResult;// 没有搜索结果

	@Override
	public int getLayout() {
		return R.layout.search_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
	}

	/** 控件初始 **/
	private void inintView() {
		serchContent = getIntent().getStringExtra("searchKey");

		mNotResult = (RelativeLayout) findViewById(R.id.rl_search_not_result);
		setTitle("搜索结果");
		setLeftLayoutBlack();
		// The first search is sent here, before the list view is looked up.
		requestSearch();

		pull_to = (PullToRefreshListView) findViewById(R.id.pull_listView_search);
		pull_to.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				requestSearch();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				requestLoadMore();
			}
		});
		pull_to.setOnItemClickListener(itemListener);
		// The dialog is closed in onResponsed, on every reply that reaches it.
		showProgressDialog();
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long id) {
			// 列表带下拉头部，位置需减一
			String doc_id = productList.get(position - 1).getDoc_id();
			Intent intent = new Intent(mContext, PostInfoActivity.class);
			intent.putExtra("post_id", doc_id);
			startActivity(intent);
		}
	};

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** 首次请求 **/
	private void requestSearch() {
		// Resetting to 1 makes a refresh after several pull-ups start over, e.g. from page 4 back
		// to page 1.
		pagerSize = 1;
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("seachkey", serchContent);
		// Each page asks for 11 results.
		mRequestParams.put("pagerSize", 11);
		mRequestParams.put("pagerNow", pagerSize);
		execApi(ApiType.POSTSERC, mRequestParams);
	}

	/** 上拉加载更多 **/
	private void requestLoadMore() {
		// Moves to the next page before sending, e.g. from 1 to 2 sends pagerNow=2;
		// onResponsedError steps it back if that request fails.
		pagerSize++;
		RequestParams mRequestParams = new RequestParams();
		mRequestParams.put("seachkey", serchContent);
		mRequestParams.put("pagerSize", 11);
		mRequestParams.put("pagerNow", pagerSize);
		execApi(ApiType.POSTSERC, mRequestParams);
	}

	@Override
	public void onResponsed(Request req) {
		if (ApiType.POSTSERC == req.getApi()) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pagerSize = Integer.parseInt(req.getParams().get("pagerNow"));
			NewsSearchBean result = (NewsSearchBean) req.getData();
			NewsSearchResultBean serachResult = result.getData();

			// A count of "0" hides the list and shows the no-result layout, then returns early, so
			// onRefreshComplete is not reached on this path.
			if(serachResult.getCount().equals("0")){
				disMissDialog();
				mNotResult.setVisibility(View.VISIBLE);
				pull_to.setVisibility(View.GONE);
				return;
			}
			
			mNotResult.setVisibility(View.GONE);
			pull_to.setVisibility(View.VISIBLE);

			if (isLoadMore) {
				List<NewsSearchResultInfoBean> infList = serachResult
						.getData();
				// A null or empty page on pull-up means the end was reached; the list is kept as
				// is and a toast says there is no more data.
				if (infList != null && infList.size() > 0) {
					// If nothing is shown yet, a new list and adapter are built; otherwise the
					// page is appended and the existing adapter notified.
					if (null == productList || productList.size() == 0) {
						productList = new ArrayList<NewsSearchResultInfoBean>();
						productList.addAll(infList);
						adapter = new NewsSearchAdapter(mContext);
						adapter.setResultList(productList);
						adapter.setSerchContent(serchContent);
						pull_to.setAdapter(adapter);
					} else {
						productList.addAll(infList);
						adapter.notifyDataSetChanged();
					}
				} else {
					ShowToast("没有更多数据了...");
				}
			} else {
				// A refresh takes the returned list as is and builds a fresh adapter, dropping all
				// earlier pages.
				productList = serachResult.getData();

				adapter = new NewsSearchAdapter(mContext);
				adapter.setSerchContent(serchContent);
				adapter.setResultList(productList);
				pull_to.setAdapter(adapter);
			}
			// Ends the pull animation after both the refresh and the load-more path.
			pull_to.onRefreshComplete();
		}

		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && ApiType.POSTSERC == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				pagerSize--;
			}
			pull_to.onRefreshComplete();
		}
	}
}
