/*
 * Lists public case information in a pull-to-refresh list, with keyword search. Pulling down,
 * searching and the first load all go through requestCaseMessageList, which requests page 1.
 * Pulling up goes through requestLoadMore, which asks for the next page. onResponsed then either
 * replaces the list with a new adapter or appends to the current one, depending on isLoadMore. The
 * fields pageSize, isLoadMore and searchStr carry state between a request and its response, so
 * they must be set before each call to execApi.
 */
package com.fenrerix.shenjian.case_message.activity;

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
 * 案件信息公开
 * 
 */

public class CaseMessage2Activity extends BaseActivity {
	private int page = 1;
	private PullToRefreshListView pull_listView;// 刷新控件
	private Context mContext;
	/**
	 * Despite its name, this holds the page number sent as pagerNow, starting at 1.
	 */
	private int pageSize = 1;
	/**
	 * Set just before each request; onResponsed reads it to choose between appending and
	 * replacing, and onResponsedError reads it to roll back pageSize.
	 */
	private boolean isLoadMore = false;
	/** 案件信息Adapter **/
	CaseMessage2ListAdapter adapter = null;
	private List<CaseMessage2InfoBean> productList = new ArrayList<CaseMessage2InfoBean>();

	private EditText et_search;
	private ImageButton ibtn_search;
	private ImageButton ibtn_search_del;// 删除输入框内容
	private String llbm = "0";
	/**
	 * Sent as searchkey on every request; null means no keyword and hides the result count.
	 */
	private String searchStr;
	private LinearLayout ll_search_result;// 显示搜索结果
	private TextView tv_search_result_num;// 搜索结果数量

	private String startdate;
	private String enddate;

	@Override
	public int getLayout() {
		return R.layout.case_message2_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		setTitle("案件信息公开");
		mContext = this;

		initView();
	}

	private void initView() {

		pull_listView = (PullToRefreshListView) findViewById(R.id.prl_case_message_pull_listView);
		// Both directions are enabled: pulling down reloads from page 1 and pulling up fetches the
		// next page.
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnItemClickListener(itemListener);
		pull_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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

		// The dialog shown here is closed by disMissDialog at the end of onResponsed.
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
				// Returning false leaves the default handling of the action in place after
				// search() runs.
				return false;
			}
		});
		ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
		ibtn_search.setOnClickListener(this);
		ibtn_search_del = (ImageButton) findViewById(R.id.ibtn_search_del);
		ibtn_search_del.setOnClickListener(this);
		ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
		tv_search_result_num = (TextView) findViewById(R.id.tv_search_result_num);
		setLeftImage(R.drawable.sliding_menu, this);

	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent = new Intent(mContext, CaseMeassageDocInfoActivity.class);
			// 列表带下拉头，position需减1
			if(productList.size() != 0 && productList.get(position-1).getSlid() != null){
				// Without a slid the detail screen still opens, and its page script is then called
				// with the text "null".
				intent.putExtra("slid", productList.get(position-1).getSlid());
			}
			startActivity(intent);
		}
	};

	@Override
	public void OnViewClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_iv_left_image:// 打开侧滑菜单前隐藏软键盘

			ToolUtil.hideSoftInput(this);
			break;
		case R.id.ibtn_search:// 搜索按钮
			search();
			break;
		case R.id.ibtn_search_del:
			// Clearing the box also resets searchStr, so refreshes go out without a keyword.
			et_search.setText("");
			searchStr = null;
			ibtn_search_del.setVisibility(View.INVISIBLE);
			ll_search_result.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索案件信息
	 */
	private void search() {
		// An empty box stores "" rather than null, so later responses still take the searchStr !=
		// null branch whenever the count is nonzero.
		searchStr = et_search.getText().toString().trim();
		isLoadMore = false;
		if (TextUtils.isEmpty(searchStr)) {
			ShowToast("关键字不能为空");// 关键字为空时只做提示
		} else {
			requestCaseMessageList();// 重新获取列表内容
			// Called right after the request is sent, not after its response arrives.
			pull_listView.onRefreshComplete();
		}
		ToolUtil.hideSoftInput(this);
	}

	/**
	 * 请求网络数据
	 */
	public void requestCaseMessageList() {

		RequestParams params = new RequestParams();
		// Every full reload restarts paging at 1, so a following pull-up asks for page 2.
		pageSize = 1;
		params.put("searchkey", searchStr);// 搜索关键字
		params.put("type", 1);
		params.put("pagerNow", pageSize);
		params.put("name", "lnsys");
		execApi(ApiType.CASEMSG2, params);

	}

	// 加载更多
	private void requestLoadMore() {
		// Load-more also sends rows.
		RequestParams params = new RequestParams(mContext);
		// Incremented before sending. Example: on page 1, a pull-up sends 2, and if that request
		// fails onResponsedError sets the value back to 1.
		pageSize += 1;
		params.put("searchkey", searchStr);// 搜索关键字
		params.put("pagerNow", pageSize);// 当前页
		params.put("rows", 10);
		params.put("type", 1);
		params.put("name", "lnsys");
		execApi(ApiType.CASEMSG2, params);

	}

	@Override
	public void onResponsed(Request req) {

		if (req.getApi() == ApiType.CASEMSG2) {
			CaseMessage2ListBean listBean = (CaseMessage2ListBean) req.getData();
			// The count is shown only while a keyword is active and the server reports at least
			// one match.
			if (searchStr != null && listBean.getCount() != 0) {
				ibtn_search_del.setVisibility(View.VISIBLE);
				ll_search_result.setVisibility(View.VISIBLE);
				tv_search_result_num.setText("搜索到相关内容"
						+ listBean.getCount() + "条");
			} else {
				ll_search_result.setVisibility(View.GONE);
			}

			if (isLoadMore) {
				List<CaseMessage2InfoBean> mCaseMsgList = listBean.getData();
				if (mCaseMsgList != null && mCaseMsgList.size() > 0) {
					// Appending to an empty list builds a new adapter, because none may have been
					// set yet.
					if (productList == null || productList.size() == 0) {
						productList = new ArrayList<CaseMessage2InfoBean>();
						productList.addAll(mCaseMsgList);
						adapter = new CaseMessage2ListAdapter(mContext);
						adapter.setSerchContent(searchStr);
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
				// The adapter is given the server's list object itself, so the next load-more
				// appends into that same list.
				productList = listBean.getData();
				adapter = new CaseMessage2ListAdapter(mContext);
				adapter.setmCaseMsg(productList);
				adapter.setSerchContent(searchStr);
				pull_listView.setAdapter(adapter);
				if (productList.size() == 0) {
					ShowToast("未获取到数据");
				}
			}

			// Ends the pull animation for both pull directions.
			pull_listView.onRefreshComplete();

		}
		// Runs for every response, including those for other APIs.
		disMissDialog();

	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && req.getApi() == ApiType.CASEMSG2) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				// Only pull-ups advance the page, so only they are undone here.
				pageSize--;
			}
			pull_listView.onRefreshComplete();
		}
	}

	/**
	 * 返回事件
	 */
	@JavascriptInterface
	public void finishActivity() {
		finish();
	}

	/**
	 * 无网络时提示
	 */
	@JavascriptInterface
	public void showToast() {
		ShowToast("当前无网络访问");
	}

	/**
	 * 分享功能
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
