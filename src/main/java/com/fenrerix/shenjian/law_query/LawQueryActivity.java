/*
 * Lists laws and regulations in a pull-to-refresh list, fetched page by page from ApiType.LAWQUERY
 * with an optional search keyword. requestCaseMessageList starts over at page 1, and
 * requestLoadMore asks for the next page. Both share pageNow and searchStr, and isLoadMore tells
 * onResponsed whether to replace productList or append to it. A search starts from the keyboard
 * search action or the search button; the clear button resets the keyword and hides the result
 * banner. Tapping a row opens LawQueryDocInfoActivity with that row's article id.
 */
package com.fenrerix.shenjian.law_query;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ShareUtil;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 法律法规查询
 */
public class LawQueryActivity extends BaseActivity {

	private ImageButton ibtn_search;
	private ImageButton ibtn_search_del;
	private LinearLayout ll_search_result;
	private PullToRefreshListView pull_listView;
	private EditText et_search;
	/**
	 * Keyword sent with every page request; null means unfiltered. It is also passed to the
	 * adapter for highlighting.
	 */
	private String searchStr;
	private Context mContext;
	private TextView tv_search_result_num;
	private int page = 1;
	/**
	 * Page number last requested. A fresh load resets it to 1, each pull-up raises it, and a
	 * failed pull-up lowers it again.
	 */
	private int pageNow = 1;
	/**
	 * Set before each request so that onResponsed knows whether the response is the next page or a
	 * replacement list.
	 */
	private boolean isLoadMore = false;
	LawQueryListAdapter adapter = null;
	/**
	 * Rows behind the adapter; item clicks index into this list, so it must match what the adapter
	 * shows.
	 */
	private List<LawQueryInfoBean> productList = new ArrayList<LawQueryInfoBean>();
	private String llbm = "0";

	@Override
	public int getLayout() {
		return R.layout.case_message2_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		setTitle("法律法规查询");
		mContext = this;
		initView();
	}

	private void initView() {
		pull_listView = (PullToRefreshListView) findViewById(R.id.prl_case_message_pull_listView);
		// BOTH enables pull-down to reload from page 1 and pull-up to fetch the next page.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnItemClickListener(itemListener);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				requestCaseMessageList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				requestLoadMore();
			}
		});

		// The first page is requested while searchStr is still null, so the initial list is
		// unfiltered.
		requestCaseMessageList();
		showProgressingDialog();

		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				// Returning false lets the editor's default action handling continue after the
				// search.
				return false;
			}
		});

		ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
		ibtn_search.setOnClickListener(this);
		ibtn_search_del = (ImageButton) findViewById(R.id.ibtn_search_del);
		ibtn_search_del.setOnClickListener(this);
		ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
		tv_search_result_num = (TextView) findViewById(R.id.tv_search_result_num);
		// 改变标题图标
		setLeftImage(R.drawable.sliding_menu, this);

	}

	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibtn_search_del:
			et_search.setText("");
			// With the keyword set back to null, the next pull-down reloads unfiltered results.
			searchStr = null;
			ibtn_search_del.setVisibility(View.INVISIBLE);
			ll_search_result.setVisibility(View.GONE);
			break;
		case R.id.ibtn_search:
			search();
			break;
		}
	}

	private void search() {
		searchStr = et_search.getText().toString().trim();
		// An empty or whitespace-only keyword shows a toast and sends no request; the keyboard is
		// hidden in either case.
		if (TextUtils.isEmpty(searchStr)) {
			ShowToast("关键字不能为空");
		} else {
			isLoadMore = false;
			requestCaseMessageList();
			pull_listView.onRefreshComplete();
		}
		ToolUtil.hideSoftInput(this);
	}

	/**
	 * 获取法律法规列表
	 */
	public void requestCaseMessageList() {
		RequestParams params = new RequestParams();
		// Every fresh load restarts at page 1 with 10 rows per page, so the next pull-up asks for
		// page 2.
		pageNow = 1;
		params.put("pagerNow", pageNow);
		params.put("pagerSize", 10);
		params.put("searchkey", searchStr);
		execApi(ApiType.LAWQUERY, params);
	}

	private void requestLoadMore() {
		RequestParams params = new RequestParams(mContext);
		// Incremented before the request, for example from 1 to 2; onResponsedError undoes this if
		// the call fails.
		pageNow++;
		params.put("pagerNow", pageNow);
		params.put("pagerSize", 10);
		params.put("searchkey", searchStr);
		execApi(ApiType.LAWQUERY, params);
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.LAWQUERY) {
			LawQueryListBean listBean = (LawQueryListBean) req.getData();
			// The banner shows only when a keyword search found something. A count of 25 gives
			// 搜索到相关内容25条; otherwise the banner is hidden.
			if (searchStr != null && listBean.getCount() != 0) {
				ibtn_search_del.setVisibility(View.VISIBLE);
				ll_search_result.setVisibility(View.VISIBLE);
				tv_search_result_num.setText("搜索到相关内容" + listBean.getCount()
						+ "条");
			} else {
				ll_search_result.setVisibility(View.GONE);
			}
			if (isLoadMore) {
				List<LawQueryInfoBean> mCaseMsgList = listBean.getData();
				if (mCaseMsgList != null && mCaseMsgList.size() > 0) {
					// If the list is empty when a page is appended, there is no adapter content
					// yet, so a new list and adapter are built instead of notifying.
					if (productList == null || productList.size() == 0) {
						productList = new ArrayList<LawQueryInfoBean>();
						productList.addAll(mCaseMsgList);
						adapter = new LawQueryListAdapter(mContext);
						adapter.setSerchContent(searchStr);
						adapter.setmCaseMsg(productList);
						pull_listView.setAdapter(adapter);
					} else {
						productList.addAll(mCaseMsgList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty next page adds no rows and only shows a toast.
					ShowToast("没有更多数据了..");
				}
			} else {
				// A fresh load replaces the whole list and adapter, which drops rows from earlier
				// pages.
				productList = listBean.getData();
				adapter = new LawQueryListAdapter(mContext);
				adapter.setmCaseMsg(productList);
				adapter.setSerchContent(searchStr);
				pull_listView.setAdapter(adapter);
				if (productList.size() == 0) {
					ShowToast("未获取到数据");
				}
			}
			// Ends the pull gesture's spinner in both branches; disMissDialog below closes the
			// progress dialog shown at start-up.
			pull_listView.onRefreshComplete();
		}
		disMissDialog();

	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		// Only LAWQUERY failures change paging state, and the base class handles the error first.
		if (req != null && req.getApi() == ApiType.LAWQUERY) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				pageNow--;
			}
			pull_listView.onRefreshComplete();
		}
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, LawQueryDocInfoActivity.class);
			if (productList.size() != 0
					&& productList.get(position - 1).getArticle_id() != null) {
				intent.putExtra("articleId", productList.get(position - 1)
						.getArticle_id());
			}
			startActivity(intent);
		}

	};

	/**
	 * Page JavaScript can call these annotated methods only on a WebView that this activity is
	 * registered with.
	 */
	@JavascriptInterface
	public void finishActivity() {
		this.finish();
	}

	@JavascriptInterface
	public void showToast() {
		this.ShowToast("当前无网络访问");
	}

	/**
	 * 标题bar分享
	 * 
	 * @param title
	 *            标题
	 * @param imageUrl
	 *            图片链接地址
	 * @param content
	 *            内容
	 * @param url
	 *            该文档对应的移动端对应的地址
	 */
	@JavascriptInterface
	public void GetShare(String title, String imageUrl, String content,
			String url, String doc_id) {

		ShareUtil share = new ShareUtil();
		share.showShare(mContext, imageUrl, content, title, url, doc_id, "1",
				false);
	}

	class mSearchWebClient extends WebViewClient {
		String searchStr;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}
}
