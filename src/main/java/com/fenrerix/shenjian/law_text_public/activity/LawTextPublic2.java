/*
 * Lists documents from the CASEMSG2 API page by page, using pagerNow, and can filter them by a
 * keyword typed into the search box. A search, started from the keyboard's search action or from
 * the button, stores the trimmed keyword in searchStr and reloads page 1. Every later reload and
 * load-more sends searchStr as well, so the filter stays in place until the delete button clears
 * it. onResponsed shows the result-count bar only when a keyword is set and the count is non-zero,
 * then replaces or appends rows as isLoadMore directs. Tapping a row opens the document detail
 * screen with that row's slid.
 */
package com.fenrerix.shenjian.law_text_public.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.fenrerix.shenjian.case_message.activity.CaseMeassageDocInfoActivity;
import com.fenrerix.shenjian.case_message.activity.CaseMessage2InfoBean;
import com.fenrerix.shenjian.case_message.activity.CaseMessage2ListAdapter;
import com.fenrerix.shenjian.case_message.activity.CaseMessage2ListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 法律文本公开
 * 
 */
public class LawTextPublic2 extends BaseActivity {

	private LinearLayout ll_search_result;
	private Context mContext;
	private EditText et_search;
	private TextView tv_search_result_num;
	private ImageButton ibtn_search, ibtn_search_del;
	private PullToRefreshListView pull_listView;
	private int page = 1;
	/**
	 * 1-based page number, sent as pagerNow; each reload resets it to 1, and each load-more adds
	 * one before sending.
	 */
	private int pageSize = 1; // 页码
	/**
	 * Null until a search is made; it is sent as searchkey with every request and decides whether
	 * the count bar is shown.
	 */
	private String searchStr; // 搜索标题
	private boolean isLoadMore = false; // 是否加载更多

	@Override
	public int getLayout() {
		return R.layout.case_message2_layout;
	}

	@Override
	public void OnActCreate(Bundle arg0) {
		setUseErrorPage(false);
		setTitle("法律文书公开");
		setLeftImage(R.drawable.sliding_menu, this);
		mContext = this;
		initView();
	}

	private void initView() {

		pull_listView = (PullToRefreshListView) findViewById(R.id.prl_case_message_pull_listView);
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView.setOnItemClickListener(itemListener);
		pull_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isLoadMore = false;
				requestCaseMessageList();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				isLoadMore = true;
				requestLoadMore();

			}
		});
		// The first load runs with searchStr null and isLoadMore false, so it fetches the
		// unfiltered page 1 and replaces the list.
		requestCaseMessageList();
		showProgressingDialog();

		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false leaves the
				// editor's default handling of the action in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
				}
				return false;
			}
		});
		ibtn_search = (ImageButton) findViewById(R.id.ibtn_search);
		ibtn_search.setOnClickListener(this);
		ibtn_search_del = (ImageButton) findViewById(R.id.ibtn_search_del);
		ibtn_search_del.setOnClickListener(this);
		ll_search_result = (LinearLayout) findViewById(R.id.ll_search_result);
		tv_search_result_num = (TextView) findViewById(R.id.tv_search_result_num);

	}

	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibtn_search_del:
			// Clearing sets searchStr to null but sends no request, so the shown rows stay until
			// the next pull-down, which then asks without a keyword.
			et_search.setText("");
			searchStr = null;
			ibtn_search_del.setVisibility(View.INVISIBLE);
			ll_search_result.setVisibility(View.GONE);

			break;
		case R.id.ibtn_search:
			search();
			break;
		case R.id.title_iv_left_image:
			ToolUtil.hideSoftInput(LawTextPublic2.this);
			break;
		}
	}

	private void search() {
		// Empty or whitespace-only input shows a toast and sends nothing; otherwise page 1 is
		// reloaded with the keyword, and the keyboard is hidden in both cases.
		searchStr = et_search.getText().toString().trim();
		// Resetting the flag makes the search reply replace the list rather than append to it.
		isLoadMore = false;
		if (TextUtils.isEmpty(searchStr)) {
			ShowToast("关键字不能为空");
		} else {
			requestCaseMessageList();
			pull_listView.onRefreshComplete();
		}
		ToolUtil.hideSoftInput(LawTextPublic2.this);
	}

	public void requestCaseMessageList() {
		RequestParams params = new RequestParams();
		// Resetting to page 1 means the next pull-up asks for page 2; this request sends no rows
		// value, while load-more sends 10.
		pageSize = 1;
		params.put("type", 2);
		params.put("pagerNow", pageSize);
		params.put("name", "lnsys");
		params.put("searchkey", searchStr);
		execApi(ApiType.CASEMSG2, params);
	}

	private void requestLoadMore() {
		RequestParams params = new RequestParams(mContext);
		// After page 1 is shown, pagerNow becomes 2, and searchkey keeps any current filter.
		pageSize++;
		params.put("pagerNow", pageSize);
		params.put("rows", 10);
		params.put("type", 2);
		params.put("name", "lnsys");
		params.put("searchkey", searchStr);
		execApi(ApiType.CASEMSG2, params);
	}

	CaseMessage2ListAdapter adapter = null;
	private List<CaseMessage2InfoBean> productList = new ArrayList<CaseMessage2InfoBean>();
	private String llbm = "0";

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.CASEMSG2) {
			CaseMessage2ListBean listBean = (CaseMessage2ListBean) req.getData();
			// With searchStr "tax" and a count of 12, the bar shows the message with 12 and the
			// delete button appears; a null keyword or a zero count hides the bar.
			if (searchStr == null || listBean.getCount() == 0) {
				ll_search_result.setVisibility(View.GONE);
			} else {
				ibtn_search_del.setVisibility(View.VISIBLE);
				ll_search_result.setVisibility(View.VISIBLE);
				tv_search_result_num.setText("搜索到相关内容" + listBean.getCount() + "条");
			}
			if (isLoadMore) {
				List<CaseMessage2InfoBean> mCaseMsgList = listBean.getData();
				if (mCaseMsgList != null && mCaseMsgList.size() > 0) {
					// If nothing is shown yet, a new list and adapter are built; otherwise rows
					// are appended to the list the adapter already holds.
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
				productList = listBean.getData();

				// A non-empty reload gets a new adapter that is given the keyword; an empty one
				// clears the list view and shows a no-data toast.
				if (productList.size() > 0) {
					adapter = new CaseMessage2ListAdapter(mContext);
					adapter.setmCaseMsg(productList);
					adapter.setSerchContent(searchStr);
					pull_listView.setAdapter(adapter);
				} else {
					pull_listView.setAdapter(null);
					ShowToast("未获取到数据");
				}
			}

			pull_listView.onRefreshComplete();
		}
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && req.getApi() == ApiType.CASEMSG2) {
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
			Intent intent = new Intent(mContext, CaseMeassageDocInfoActivity.class);
			// position - 1 maps the row to productList; a null slid, or an empty list, opens the
			// detail screen without the extra.
			if (productList.size() != 0) {
				if (productList.get(position - 1).getSlid() != null) {
					intent.putExtra("slid", productList.get(position - 1).getSlid());
				}
			}
			startActivity(intent);
		}
	};
}
