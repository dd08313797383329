/*
 * Shows a paged, pull-to-refresh list of case documents loaded through the CASEMSG API, filtered
 * by a date range and a category code that the sift screen returns. Pull-down and creation ask for
 * page 1 and replace the list, while pull-up asks for the next page and appends to it. The
 * isLoadMore flag is set before each request and read in onResponsed and onResponsedError, which
 * also keep pageSize on the last page received. Filters from onActivityResult only take effect on
 * the next request. A few methods are also exposed to page script.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class CaseMessageActivity extends BaseActivity {
	/**
	 * Filled from the sift screen result and sent only when both ends are set, so a single date is
	 * never sent alone.
	 */
	private String startdate, enddate;
	private Button pw_Supreme_Procuratorate, shangdi, pw_Beijing_Procuratorate,haidian;
	private EditText sv_title_center;
	private Button pW_searchview_search, pW_search_cancel;
	private PullToRefreshListView pull_listView;
	private int page = 1;
	/**
	 * Holds the 1-based page number last requested or received, not a row count; rows per page are
	 * fixed at 10 in the requests.
	 */
	private int pageSize = 1;
	/**
	 * True for a pull-up request and false for a first-page request; onResponsed appends or
	 * replaces according to its value.
	 */
	private boolean isLoadMore = false;
	CaseMessageListAdapter adapter = null;

	private List<Fragment> mListFragment;

	/**
	 * The same instance is given to the adapter, so appending to it and calling
	 * notifyDataSetChanged updates the rows without a new adapter.
	 */
	private List<CaseMessageInfoBean> productList = new ArrayList<CaseMessageInfoBean>();
	private Context mContext;
	/**
	 * Sent as "lbbm"; result code 104 replaces it, and the first entry of each type list also
	 * yields "0".
	 */
	private String llbm = "0";

	@Override
	public int getLayout() {
		return R.layout.case_message_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle(getString(R.string.case_message_str));
		mContext = this;
		inintView();
	}

	private void inintView() {
		pull_listView = (PullToRefreshListView) findViewById(R.id.prl_case_message_pull_listView);
		// BOTH turns on the pull-down header and the pull-up footer, which lead to the two
		// listener callbacks below.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnItemClickListener(itemListener);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				RequestCaseMessageList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = true;
				requestLoadMore();
			}
		});
		setLeftImage(R.drawable.sliding_menu, this);
		setRightImage(R.drawable.ic_more, this);// 筛选
		// The first page is loaded on creation; onResponsed closes the progress dialog with
		// disMissDialog.
		RequestCaseMessageList();
		showProgressingDialog();
	}

	// 列表带有下拉刷新头部，position 需减 1 才对应数据下标
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, CaseMeassageDocInfoActivity.class);
			// The header row is position 0, so data index is position - 1. For an out-of-range row
			// or an item without an id, the detail screen still opens, but without "slid".
			if (productList.size() == 0 || position < 1 || position > productList.size()
					|| productList.get(position - 1).getId() == null) {
				
			} else {
				intent.putExtra("slid", productList.get(position - 1).getId());
			}
			
			startActivity(intent);
		}
	};

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {

		case R.id.iv_title_right_image:
			// Results come back through onActivityResult, which switches on the result code rather
			// than on this request code 0.
			startActivityForResult(new Intent(mContext, SiftActivity.class), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取文书列表
	 */
	public void RequestCaseMessageList() {
		RequestParams params = new RequestParams();
		// Reset so a refresh always restarts paging, and a later pull-up asks for page 2.
		pageSize = 1;
		// Category and date filters are read from fields at call time, so a changed filter applies
		// on the next pull.
		if (enddate != null && startdate != null) {
			params.put("enddate", enddate);
			params.put("startdate", startdate);
		}
		params.put("typeid", 53);
		params.put("page", pageSize);
		params.put("rows", 10);
		params.put("lbbm", llbm);
		execApi(ApiType.CASEMSG, params);
	}

	/**
	 * 上拉加载事件
	 */
	private void requestLoadMore() {
		// The page is raised before the request, so with page 2 shown this asks for page 3;
		// onResponsedError undoes the raise.
		RequestParams params = new RequestParams(mContext);
		pageSize++;
		if (enddate != null && startdate != null) {
			params.put("enddate", enddate);
			params.put("startdate", startdate);
		}
		params.put("page", pageSize);
		params.put("rows", 10);
		params.put("typeid", 53);
		params.put("lbbm", llbm);
		execApi(ApiType.CASEMSG, params);
	}

	@Override
	public void onResponsed(Request req) {

			// Both request builders always set "page", which the parse below depends on: a missing
			// or non-numeric value would throw NumberFormatException.
			if (ApiType.CASEMSG == req.getApi()) {
				// The reply, also one sent again from the error dialog, holds the page now shown.
				pageSize = Integer.parseInt(req.getParams().get("page"));
				CaseMessageListBean result = (CaseMessageListBean) req.getData();
				if (isLoadMore) {
					List<CaseMessageInfoBean> mCaseMsgList = result.getResults();
					Log.e("===========", String.valueOf(mCaseMsgList));
					// An empty or null extra page leaves the list and the page count as they are,
					// apart from the toast.
					if (mCaseMsgList == null || mCaseMsgList.size() <= 0) {
						ShowToast("没有更多数据了..");
						
					} else {
						// With nothing shown yet, the first appended page also needs an adapter;
						// otherwise the shared list grows in place.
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
					}
				} else {
					// A refresh always builds a new adapter, and a null result becomes an empty
					// list so getCount never sees null.
					productList = result.getResults();
					if (productList == null) {
						productList = new ArrayList<CaseMessageInfoBean>();
					}
					adapter = new CaseMessageListAdapter(mContext);
					adapter.setmCaseMsg(productList);
					pull_listView.setAdapter(adapter);
					if (productList.size() <= 0) {
						ShowToast("未获取到数据");
					}
				}
				// Ends the header or footer animation whichever direction started the request.
				pull_listView.onRefreshComplete();
			}

		// Runs for every response, not only CASEMSG, so the dialog opened at creation closes on
		// any reply.
		disMissDialog();

	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && ApiType.CASEMSG == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				// For example, page 2 is shown, a pull-up asks for 3 and fails, and pageSize goes
				// back to 2.
				pageSize--;
			}
			pull_listView.onRefreshComplete();
		}
	}

	/**
	 * Marked so that page script can call it once this activity is registered as a JavaScript
	 * interface on a WebView.
	 */
	@JavascriptInterface
	public void finishActivity() {
		finish();
	}

	@JavascriptInterface
	public void showToast() {
		ShowToast("当前无网络访问");
	}

	@JavascriptInterface
	public void GetShare(String title, String imageUrl, String content, String url, String doc_id) {
		ShareUtil share = new ShareUtil();
		// The arguments are passed on in a different order from this method's own parameters:
		// image URL, content, then title.
		share.showShare(mContext, imageUrl, content, title, url, doc_id, "1", false);

	}

	class mSearchWebClient extends WebViewClient {
		String searchStr;

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Keyed on result code: 102 (quick 7- or 30-day range) and 103 (manual range) both set the
		// dates, and 104 sets the category. A null data intent would throw here for 102 to 104.
		switch (resultCode) {
		case 102:
			startdate = data.getStringExtra("start_date");
			enddate = data.getStringExtra("end_date");
			break;
		case 103:
			startdate = data.getStringExtra("start_date");
			enddate = data.getStringExtra("end_date");
			break;
		case 104:		
			this.llbm = data.getStringExtra("document_type");
			break;
		case 101:
			Log.v("TAG", "-------");
			break;
		}

	}
}
