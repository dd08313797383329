/*
 * Main community screen: a paged pull-to-refresh list of posts with title-bar actions. Pulling
 * down reloads page 1 of POSTLIST with twelve posts per page; pulling up asks for the next page
 * and appends it. A tap on a post opens PostInfoActivity with its id. The centre-right icon opens
 * a full-screen search popup whose view is inflated once in inintSearch. The right icon opens
 * IssueThemeActivity when a session key exists and LoginActivity otherwise.
 */
package com.fenrerix.shenjian.procuratorial.community;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 检务社区界面
 * 
 */
public class ProcuratorialCommunityActivity extends
		BaseActivity {
	private PopupWindow mPopupWindow;
	private PullToRefreshListView pull_listView;
	private ProcuratorialCommunityAdapter adapter;
	/**
	 * Holds the current page number; every page asks for twelve posts.
	 */
	private int pageSize = 1;
	private List<ProcuratorizlCommunityInfoBean> mPostList = new ArrayList<ProcuratorizlCommunityInfoBean>();
	/**
	 * Set by the pull listener before each request; onResponsed and onResponsedError read it to
	 * tell a pull-up from a reload.
	 */
	private boolean isLoadMore = false;
	private ImageView search_iv_title_left_image;
	private Button pW_search_cancel, pW_searchview_search;
	private EditText sv_title_center;
	private View mSearch_view;

	@Override
	public int getLayout() {
		return R.layout.activity_procuratorial_community;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("检务社区");
		setLeftImage(R.drawable.sliding_menu, this);
		inintView();
		inintSearch();
	}

	private void inintView() {
		pull_listView = (PullToRefreshListView) findViewById(R.id.prl_procuratorial_community_pull_listView);
		pull_listView.setOnItemClickListener(itemListener);
		requestProductList();
		showProgressingDialog();
		pull_listView.setMode(PullToRefreshBase.Mode.BOTH);
		pull_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = false;
						requestProductList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isLoadMore = true;
						requestLoadMore();
					}
				});
		setCenterRightImage(R.drawable.title_search, this);
		setRightImage(R.drawable.title_post_message, this);
	}

	/**
	 * The listener's position runs one ahead of the mPostList index: position 1 opens element 0.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Intent intent = new Intent(mContext,
					PostInfoActivity.class);
			// The id is sent as a string extra, which PostInfoActivity reads as "post_id".
			intent.putExtra("post_id", mPostList.get(arg2 - 1).getPost_id() + "");
			ProcuratorialCommunityActivity.this.startActivity(intent);
		}
	};

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回隐藏窗口
		case R.id.search_iv_title_left_image:
			mPopupWindow.dismiss();
			showSMenu();
			break;
		case R.id.pW_search_cancel:
			// 取消搜索
			mPopupWindow.dismiss();
			break;
		case R.id.pW_searchview_search:
			// 跳转到搜索页面
			intent.setClass(mContext,
					ProcuratorialCommuntiySearchActivity.class);
			// Only non-blank, trimmed text starts a search. The popup closes only after the search
			// screen has been started, so empty input leaves it open with a toast.
			String searchContent = sv_title_center.getText().toString().trim();
			if (searchContent != null && !searchContent.equals("")) {
				intent.putExtra("searchKey", searchContent);
				startActivity(intent);
				mPopupWindow.dismiss();
			} else {
				ShowToast("请输入搜索内容");
			}

			break;
		case R.id.iv_title_right_image:
			// A non-null session key is taken as signed in; otherwise the user is sent to log in
			// first.
			if(getSessionKey()!=null){
				intent.setClass(mContext, IssueThemeActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(mContext, LoginActivity.class);
				intent.putExtra("activity_int", 12);
				startActivity(intent);
			}
			break;
		case R.id.iv_title_center_right:
			//处理弹出框方法
			getPopupWindowInstance();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化搜索相关
	 */
	private void inintSearch() {
		// The search view is inflated once and reused by every popup built in initPopupWindow, so
		// its listeners and typed text persist between openings.
		mSearch_view = LayoutInflater.from(mContext).inflate(
				R.layout.searchview_layout, null);
		// 右侧图片设置为不可见
		ImageView search_iv_title_right_image = (ImageView) mSearch_view
				.findViewById(R.id.iv_title_right_image);
		// The search layout's own right-side icon is hidden.
		search_iv_title_right_image.setVisibility(View.GONE);

		search_iv_title_left_image = (ImageView) mSearch_view
				.findViewById(R.id.search_iv_title_left_image);
		search_iv_title_left_image.setOnClickListener(this);

		pW_search_cancel = (Button) mSearch_view
				.findViewById(R.id.pW_search_cancel);
		pW_search_cancel.setOnClickListener(this);

		pW_searchview_search = (Button) mSearch_view
				.findViewById(R.id.pW_searchview_search);
		pW_searchview_search.setOnClickListener(this);
		sv_title_center = (EditText) mSearch_view
				.findViewById(R.id.pw_sv_title_center);
		sv_title_center.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The search button shows while text is present and the cancel button shows while
				// the field is empty, so one of the two is visible at a time.
				if (s.length() > 0) {
					pW_search_cancel.setVisibility(View.GONE);
					pW_searchview_search.setVisibility(View.VISIBLE);
				} else {
					pW_search_cancel.setVisibility(View.VISIBLE);
					pW_searchview_search.setVisibility(View.GONE);
				}

			}
		});
	}

	public void initPopupWindow() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);

		// The popup covers the whole default display, sized from its width and height in pixels.
		int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();

		mPopupWindow = new PopupWindow(mSearch_view, mScreenWidth,
				mScreenHeight, false);
		mPopupWindow.setContentView(mSearch_view);
		mPopupWindow.setOutsideTouchable(true);
		// Setting a background drawable lets outside touches and the back key dismiss the popup on
		// older platform versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state: it is raised as the popup opens and toggled
		// again on dismiss.
		mInputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

		mPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
		mPopupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// A fresh copy of the activity layout is passed only as the parent view against which the
		// popup is centred.
		View rootview = mLayoutInflater.inflate(
				R.layout.activity_procuratorial_community, null);
		mPopupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
	}

	private void getPopupWindowInstance() {
		mPopupWindow = null;
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			initPopupWindow();
		}
	}
	@Override
	public void onResponsed(Request req) {
		// 获取网络获取到的数据，并进行处理
		if (ApiType.POSTLIST == req.getApi()) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pageSize = Integer.parseInt(req.getParams().get("pagerNow"));
			ProcuratorialCommunityListBean result = (ProcuratorialCommunityListBean) req.getData();
			// A pull-up appends its page to mPostList. A page with no elements only shows a "no
			// more data" toast.
			if (isLoadMore) {
				List<ProcuratorizlCommunityInfoBean> resultList = result.getData();
				if (resultList != null && resultList.size() > 0) {
					// With no posts yet there is no usable adapter contents, so a new list and
					// adapter are built and attached.
					if (mPostList == null || mPostList.size() == 0) {
						mPostList = new ArrayList<ProcuratorizlCommunityInfoBean>();
						mPostList.addAll(resultList);
						adapter = new ProcuratorialCommunityAdapter(
								mContext);
						adapter.setPostList(mPostList);
						pull_listView.setAdapter(adapter);
					} else {
						mPostList.addAll(resultList);
						adapter.notifyDataSetChanged();
					}
				} else {
					Toast.makeText(mContext, "没有更多数据了",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// A reload replaces the list and the adapter, dropping every page appended before.
				mPostList = result.getData();
				adapter = new ProcuratorialCommunityAdapter(mContext);
				adapter.setPostList(mPostList);
				pull_listView.setAdapter(adapter);
			}
			pull_listView.onRefreshComplete();
		}
		// The progress dialog closes on any successful reply, whatever its API.
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && ApiType.POSTLIST == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				pageSize--;
			}
			pull_listView.onRefreshComplete();
		}
	}

	private void requestProductList() {
		// Every reload starts again at page 1, and its reply replaces the whole list.
		pageSize = 1;
		RequestParams params = new RequestParams();
		params.put("pagerSize", 12);
		params.put("pagerNow", pageSize);
		execApi(ApiType.POSTLIST, params);
	}

	private void requestLoadMore() {
		// The page number moves ahead before the request is sent. After page 1 a pull-up asks for
		// page 2; if that fails, onResponsedError steps it back to 1.
		pageSize++;
		RequestParams params = new RequestParams();
		params.put("pagerSize", 12);
		params.put("pagerNow", pageSize);
		execApi(ApiType.POSTLIST, params);
	}

}
