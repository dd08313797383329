/*
 * Shows the signed-in user's own posts in a pull-to-refresh list with swipe-to-delete, plus a
 * popup search box. Pull-down calls requestProductList for page 1 and pull-up calls
 * requestLoadMore for the next page. Both send ApiType.MYPOST, and onResponsed replaces or appends
 * to mPostList according to the isLoadMore flag set just before the request. Tapping a row's swipe
 * menu item removes it locally and sends ApiType.DELETEPOST. OnViewClick handles the title images
 * and the popup's buttons, which open the post editor, the search popup or the search results
 * screen.
 */
package com.fenrerix.shenjian.personal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.procuratorial.community.IssueThemeActivity;
import com.fenrerix.shenjian.procuratorial.community.PostInfoActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommunityAdapter;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommunityListBean;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorialCommuntiySearchActivity;
import com.fenrerix.shenjian.procuratorial.community.ProcuratorizlCommunityInfoBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.pulltorefresh.delete.MyPullToRefreshDeleteListView;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的主帖列表
 */
public class MyselfPostsActivity extends BaseActivity {

	private SwipeMenuListView swipeMneuListView;
	private MyPullToRefreshDeleteListView pull_listView;
	private ProcuratorialCommunityAdapter adapter;
	/**
	 * Despite its name this holds the page number last requested or received, not a row count. A
	 * full reload resets it to 1, each pull-up raises it by one, each MYPOST reply overwrites it,
	 * and a failed pull-up lowers it again.
	 */
	private int pageSize = 1;
	/**
	 * Rows currently shown. A full reload replaces the list wholesale, load-more replies grow it,
	 * and the swipe delete handler indexes it directly.
	 */
	private List<ProcuratorizlCommunityInfoBean> mPostList = new ArrayList<ProcuratorizlCommunityInfoBean>();
	/**
	 * Set just before each MYPOST request and read when that reply or error arrives, to choose
	 * between appending and replacing.
	 */
	private boolean isLoadMore = false;

	/** ==========搜索功能使用 */
	private PopupWindow mPopupWindow;
	private EditText sv_title_center;// 搜索输入框
	private Button pW_search_cancel;// 取消按钮
	private Button pW_searchview_search;// 搜索按钮
	private LinearLayout seachLeft;// 返回
	private View mSearch_view;
	private ImageView search_iv_title_left_image;

	/**
	 * The clicked position is one ahead of the mPostList index here, so tapping position 1 opens
	 * the post at index 0. The id travels as a string extra named post_id.
	 */
	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, PostInfoActivity.class);
			intent.putExtra("post_id",
					new StringBuilder(String.valueOf(mPostList.get(position - 1).getPost_id())).toString());
			startActivity(intent);
		}

	};

	@Override
	public int getLayout() {
		return R.layout.myself_posts_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();
		inintSearch();
	}

	/**
	 * 初始化
	 */
	private void inintView() {

		setTitle("我的帖子");
		setLeftLayoutBlack();
		pull_listView = (MyPullToRefreshDeleteListView) findViewById(R.id.prl_myself_post_pull_listView);
		// BOTH enables the pull-down gesture (full reload) and the pull-up gesture (next page),
		// which drive the listener below.
		pull_listView.setMode(Mode.BOTH);
		swipeMneuListView = pull_listView.getRefreshableView();
		swipeMneuListView.setOnItemClickListener(itemListener);
		adapter = new ProcuratorialCommunityAdapter(mContext);

		// The first page is requested and then the progress dialog is shown; onResponsed dismisses
		// the dialog when any reply arrives.
		requestProductList();
		showProgressingDialog();
		pull_listView.setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Clearing the flag makes the next MYPOST reply replace the whole list.
				isLoadMore = false;
				requestProductList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Setting the flag makes the reply be appended, and lets an error step the page
				// number back.
				isLoadMore = true;
				requestLoadMore();
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Every row gets one red delete item 90 dp wide, converted to pixels for the
				// current screen; it arrives as index 0 in the click handler below.
				SwipeMenuItem openItem = new SwipeMenuItem(mContext.getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				openItem.setWidth(ToolUtil.dip2px(mContext, 90));
				// 设置标题
				openItem.setTitle("删除");
				// 设置标题大小
				openItem.setTitleSize(18);
				// 设置标题颜色
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}

		};
		// set creator
		swipeMneuListView.setMenuCreator(creator);
		swipeMneuListView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The id is read before removal because remove shifts later rows down. The row
					// is removed locally whatever the outcome of DELETEPOST, since onResponsed
					// only acts on MYPOST replies.
					int post_id = mPostList.get(position).getPost_id();
					mPostList.remove(position);
					deletePost(post_id);
					adapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
		// Both title images are given this activity as listener, and OnViewClick handles their ids
		// iv_title_right_image (new post) and iv_title_center_right (open search).
		setRightImage(R.drawable.title_post_message, this);
		setCenterRightImage(R.drawable.title_search, this);

	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_serach_title_left: // 关闭搜索
			mPopupWindow.dismiss();

			break;
		case R.id.pW_search_cancel: // 关闭搜索
			mPopupWindow.dismiss();

			break;
		// The trimmed text goes to the search screen as searchKey. This button only shows while
		// the box holds text, but text made only of spaces still trims to empty.
		case R.id.pW_searchview_search: // 搜索
			intent.setClass(mContext, ProcuratorialCommuntiySearchActivity.class);
			intent.putExtra("searchKey", sv_title_center.getText().toString().trim());
			startActivity(intent);
			mPopupWindow.dismiss();
			break;
		case R.id.iv_title_right_image:// 发帖
			intent.setClass(mContext, IssueThemeActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_title_center_right: // 打开搜索
			getPopupWindowInstance();

			break;
		}

	}

	/**
	 * 请求主帖
	 */
	private void requestProductList() {
		RequestParams params = new RequestParams();
		String sessionKey = getSessionKey();
		// Always asks for page 1 with 10 rows per page; the reply's pagerNow sets pageSize again
		// when it arrives.
		params.put("pagerSize", 10);
		params.put("pagerNow", 1);
		params.put("sessionKey", sessionKey);
		execApi(ApiType.MYPOST, params);
		pageSize = 1;
	}

	/**
	 * 上拉加载更多
	 */
	private void requestLoadMore() {
		// Increments before building the request, so after page 1 is shown the first pull-up asks
		// for page 2.
		pageSize += 1;
		RequestParams params = new RequestParams();
		String sessionKey = getSessionKey();
		params.put("pagerSize", 10);
		params.put("pagerNow", pageSize);
		params.put("sessionKey", sessionKey);
		execApi(ApiType.MYPOST, params);
	}

	/**
	 * 请求删除帖子
	 * 
	 * @param post_id
	 */
	private void deletePost(int post_id) {
		RequestParams params = new RequestParams();
		String sessionKey = getSessionKey();
		params.put("sessionKey", sessionKey);
		params.put("post_id", post_id);
		execApi(ApiType.DELETEPOST, params);
	}

	@Override
	public void onResponsed(Request req) {
		// Only list replies touch the list, but the dialog is dismissed for every API, including
		// DELETEPOST.
		if (ApiType.MYPOST == req.getApi()) {
			// The reply, also one sent again from the error dialog, holds the page now shown.
			pageSize = Integer.parseInt(req.getParams().get("pagerNow"));
			ProcuratorialCommunityListBean result = (ProcuratorialCommunityListBean) req.getData();
			if (isLoadMore) {
				List<ProcuratorizlCommunityInfoBean> resultList = result.getData();
				if (resultList != null && resultList.size() > 0) {
					// When the list is empty, a load-more reply rebuilds it and attaches the
					// adapter as a first full load would. Otherwise rows are appended and the
					// adapter is notified.
					if (mPostList == null || mPostList.size() == 0) {
						mPostList = new ArrayList<ProcuratorizlCommunityInfoBean>();
						mPostList.addAll(resultList);
						adapter.setPostList(mPostList);
						swipeMneuListView.setAdapter(adapter);
					} else {
						mPostList.addAll(resultList);
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty or null page only shows a toast; the rows stay as they were.
					Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_LONG).show();
				}
			} else {
				// A full reload discards earlier pages and reattaches the adapter with the reply's
				// list.
				mPostList = result.getData();
				adapter.setPostList(mPostList);
				swipeMneuListView.setAdapter(adapter);
			}
			// Ends the pull animation for either direction once the reply is applied.
			pull_listView.onRefreshComplete();
		}
		disMissDialog();
	}

	@Override
	public void onResponsedError(Request req) {
		super.onResponsedError(req);
		if (req != null && ApiType.MYPOST == req.getApi()) {
			// A failed pull-up leaves its page to be requested again on the next pull-up.
			if (isLoadMore) {
				// With page 2 shown, a failed pull-up for page 3 returns pageSize to 2, so the
				// next pull-up asks for page 3 again.
				pageSize--;
			}
			// Ends the pull animation on failure too, so the list can be pulled again.
			pull_listView.onRefreshComplete();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads the first page from scratch, replacing any pages
		// loaded by pull-up.
		isLoadMore = false;
		requestProductList();
		showProgressDialog();
	}

	/**
	 * 初始化搜索
	 */
	private void inintSearch() {
		// The search view is inflated once here and reused by every popup built later. Its own
		// right image is hidden, and its left layout acts as a close control.
		mSearch_view = LayoutInflater.from(mContext).inflate(R.layout.searchview_layout, null);
		ImageView rightImage = (ImageView) mSearch_view.findViewById(R.id.iv_title_right_image);
		rightImage.setVisibility(View.GONE);
		search_iv_title_left_image = (ImageView) mSearch_view
				.findViewById(R.id.search_iv_title_left_image);
		search_iv_title_left_image.setVisibility(View.GONE);
		seachLeft = (LinearLayout) mSearch_view.findViewById(R.id.ll_serach_title_left);
		seachLeft.setVisibility(View.VISIBLE);
		seachLeft.setOnClickListener(this);// 点击事件关闭搜索
		pW_search_cancel = (Button) mSearch_view.findViewById(R.id.pW_search_cancel);
		pW_search_cancel.setOnClickListener(this);
		pW_searchview_search = (Button) mSearch_view.findViewById(R.id.pW_searchview_search);
		pW_searchview_search.setOnClickListener(this);
		sv_title_center = (EditText) mSearch_view.findViewById(R.id.pw_sv_title_center);
		sv_title_center.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only one of cancel and search is visible at a time: cancel while the box is
				// empty, search once it holds any character.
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

	/**
	 * 搜索初始化
	 */
	public void initPopupWindow() {
		// This inflated layout is used only as the parent argument for showAtLocation below.
		View parent = LayoutInflater.from(this).inflate(R.layout.case_message_layout, null);// 用父布局
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();// 获取手机宽度
		int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight(); // 获得手机高度
		// The popup is sized to the full display width and height.
		mPopupWindow = new PopupWindow(mSearch_view, mScreenWidth, mScreenHeight, false);
		mPopupWindow.setContentView(mSearch_view);
		mPopupWindow.setOutsideTouchable(true);// 点击PopupWindow之外的区域PopupWindow会消失
		// A background drawable lets outside touches and the back key close the popup, and
		// focusable lets the search box take keyboard input.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 实例化一个BitmapDrawable
		mPopupWindow.setFocusable(true);
		/**
		 * 切换输入法
		 */
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is toggled when the popup opens and toggled again in onDismiss, so the two
		// calls pair up.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// 软键盘不会挡着popupwindow
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

	}

	private void getPopupWindowInstance() {
		// Because the field is cleared first, the else branch runs on every call, so each tap
		// builds and shows a new popup around the shared search view.
		mPopupWindow = null;
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			initPopupWindow();
		}
	}

}
