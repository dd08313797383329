package com.fenrerix.shenjian;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.OnApiDataReceivedCallback;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.widget.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every screen. onCreate sets mContext and mPreferenceUtil (file "state_code"), sets the
 * layout from getLayout() (0 means none), finds the title bar (layout title_bar) and then calls
 * OnActCreate. Every click reaches OnViewClick; a click on the left title image showing the menu
 * icon also opens or closes the sliding menu. API replies come back on the main thread: success
 * to onResponsed, failure to req.showErrorMsg() and then onResponsedError.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** The screen created or resumed last. */
	protected static Context mContext;

	/** 接口返回的数据缓存 */
	private static Map<String, String> cacheMap = new HashMap<String, String>();

	/** Preferences of the file "state_code": session, login state and user fields. */
	protected PreferenceUtil mPreferenceUtil;

	/** The sliding menu of this screen, built by the first menu icon set on the left. */
	public SlidingMenu sMenu;

	private ProgressDialog progressDialog;

	private boolean useErrorPage = true;

	private ImageView title_iv_left_image;
	private LinearLayout ll_title_left;
	private TextView tv_title_left_text;
	private TextView tv_title_center_text;
	private ImageView iv_title_right_image;
	private ImageView iv_title_center_right;
	private TextView tv_title_right_text;
	private int leftImageRes;

	private OnApiDataReceivedCallback callback = new OnApiDataReceivedCallback() {
		@Override
		public void onResponse(Request req) {
			if (req.isSuccess()) {
				onResponsed(req);
			} else {
				disMissDialog();
				req.showErrorMsg();
				showErrorPage(req);
				onResponsedError(req);
			}
		}
	};

	/** 布局id, 0 = 无布局 */
	public abstract int getLayout();

	public abstract void OnActCreate(Bundle savedInstanceState);

	/** 请求成功 */
	public abstract void onResponsed(Request req);

	public abstract void OnViewClick(View v);

	/** 请求失败; the progress dialog is already closed and the error shown. */
	public void onResponsedError(Request req) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		App.getApp().unDestroyActivityList.add(this);
		mPreferenceUtil = new PreferenceUtil();
		mPreferenceUtil.init(this, "state_code");
		if (getLayout() != 0) {
			setContentView(getLayout());
		}
		title_iv_left_image = (ImageView) findViewById(R.id.title_iv_left_image);
		ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
		tv_title_left_text = (TextView) findViewById(R.id.tv_title_left_text);
		tv_title_center_text = (TextView) findViewById(R.id.tv_title_center_text);
		iv_title_right_image = (ImageView) findViewById(R.id.iv_title_right_image);
		iv_title_center_right = (ImageView) findViewById(R.id.iv_title_center_right);
		tv_title_right_text = (TextView) findViewById(R.id.tv_title_right_text);
		OnActCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContext = this;
	}

	@Override
	protected void onDestroy() {
		disMissDialog();
		App.getApp().unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	/**
	 * OnViewClick runs first (a screen may hide the keyboard), then the menu icon opens or
	 * closes the menu.
	 */
	@Override
	public void onClick(View v) {
		OnViewClick(v);
		if (v.getId() == R.id.title_iv_left_image && isMenuImage(leftImageRes) && sMenu != null) {
			sMenu.toggle();
		}
	}

	public void setViewClick(int id) {
		findViewById(id).setOnClickListener(this);
	}

	public void setViewClick(int id, View.OnClickListener listener) {
		findViewById(id).setOnClickListener(listener);
	}

	// ---------------------------------------------------------------- 网络请求

	public void execApi(ApiType api, RequestParams params) {
		Request req = new Request();
		req.setApi(api);
		req.setParams(params);
		req.executeNetworkApi(callback);
	}

	/**
	 * 是否有新的回复; the reply (data "1" or "0") reaches onResponsed as ISHAVEREMESSAGE.
	 */
	public void requestIsHaveReMessage() {
		RequestParams params = new RequestParams();
		params.pug("sessionKey", getSessionKey());
		execApi(ApiType.ISHAVEREMESSAGE, params);
	}

	public static void setCacheStr(String key, String value) {
		synchronized (cacheMap) {
			cacheMap.put(key, value);
		}
	}

	public static String getCacheStr(String key) {
		synchronized (cacheMap) {
			return cacheMap.get(key);
		}
	}

	/**
	 * With the error page on (the default), a reply that could not reach the server offers to
	 * send the same request again.
	 */
	public void setUseErrorPage(boolean useErrorPage) {
		this.useErrorPage = useErrorPage;
	}

	private void showErrorPage(final Request req) {
		if (!useErrorPage || isFinishing() || req.getData() == null
				|| !(Request.HTTP_ERROR.equals(req.getData().getCode())
						|| Request.NO_NETWORK_ERROR.equals(req.getData().getCode()))) {
			return;
		}
		final CustomDialog[] errorDialog = new CustomDialog[1];
		errorDialog[0] = new CustomDialog(this, new CustomDialog.DialogListener() {
			@Override
			public void onCancleClick() {
				errorDialog[0].dismissDialog();
			}

			@Override
			public void onConfirmClick() {
				errorDialog[0].dismissDialog();
				execApi(req.getApi(), req.getParams());
			}
		});
		errorDialog[0].createNetErrorDialog("网络连接失败，请检查网络后重试", "重新加载", "取消");
	}

	// ---------------------------------------------------------------- 登录状态

	public String getSessionKey() {
		return mPreferenceUtil.getString("sessionKey", null);
	}

	public void updateSeeionKey(String sessionKey) {
		mPreferenceUtil.putString("sessionKey", sessionKey);
	}

	public void updateLoginState(boolean loginState) {
		mPreferenceUtil.putBool("loginState", loginState);
	}

	public boolean getloadState() {
		return mPreferenceUtil.getBool("loginState", false);
	}

	/**
	 * 退出登录: forgets the session, the login state, the new-reply flag and the cached user
	 * fields.
	 */
	public void clearLocalInfo() {
		mPreferenceUtil.putBool("loginState", false);
		mPreferenceUtil.putBool("isNewReMessage", false);
		String[] keys = { "sessionKey", "userName", "userNumber", "userSex", "userIntroduce",
				"user_pic_path", "user_pic_name", "type", "tag" };
		for (String key : keys) {
			mPreferenceUtil.putString(key, null);
		}
	}

	public boolean isMobileNum(String mobiles) {
		return ToolUtil.isMobileNO(mobiles);
	}

	/**
	 * Screens that show a downloaded image override this.
	 */
	public void getImageFile(String fileurl, String filename) {
	}

	// ---------------------------------------------------------------- 侧滑菜单

	public SlidingMenu getSlidingMenu(BaseActivity act) {
		sMenu = App.getApp().getSlidingMenu(act);
		return sMenu;
	}

	public void showSMenu() {
		sMenu.showMenu();
	}

	private boolean isMenuImage(int res) {
		return res == R.drawable.sliding_menu || res == R.drawable.sliding_menu1;
	}

	// ---------------------------------------------------------------- 提示

	public void ShowToast(String msg) {
		App.getApp().showToast(msg);
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...");
	}

	public void showProgressingDialog() {
		showProgressDialog("正在努力加载...");
	}

	/**
	 * Only one progress dialog is open at a time: an open one is closed first.
	 */
	public void showProgressDialog(String msg) {
		disMissDialog();
		progressDialog = openProgressDialog(this, msg);
	}

	/** A shown progress dialog with the message; BaseFragment's too. */
	static ProgressDialog openProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		return dialog;
	}

	public void disMissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	// ---------------------------------------------------------------- 标题栏

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		if (tv_title_center_text != null) {
			tv_title_center_text.setText(title);
		}
	}

	public void setTitleSize(int size) {
		tv_title_center_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * The menu icons (sliding_menu, sliding_menu1) also attach the sliding menu to the screen.
	 */
	public void setLeftImage(int res, View.OnClickListener listener) {
		setLeftImage(res);
		title_iv_left_image.setOnClickListener(listener);
		if (isMenuImage(res) && sMenu == null) {
			getSlidingMenu(this);
		}
	}

	/**
	 * The image alone: a click on it goes to the left area (ll_title_left).
	 */
	public void setLeftImage(int res) {
		leftImageRes = res;
		title_iv_left_image.setImageResource(res);
		title_iv_left_image.setVisibility(View.VISIBLE);
	}

	public void hideLeftImage() {
		title_iv_left_image.setVisibility(View.GONE);
	}

	public void setLeftText(String text) {
		tv_title_left_text.setText(text);
		tv_title_left_text.setVisibility(View.VISIBLE);
	}

	public void hideLeftText() {
		tv_title_left_text.setVisibility(View.GONE);
	}

	/**
	 * Back arrow on the left; a click anywhere in the left area goes to listener.
	 */
	public void setLeftLayout(View.OnClickListener listener) {
		setLeftImage(R.drawable.back);
		title_iv_left_image.setOnClickListener(null);
		title_iv_left_image.setClickable(false);
		ll_title_left.setOnClickListener(listener);
	}

	/**
	 * Back arrow and "返回" on the left; a click there closes the screen.
	 */
	public void setLeftLayoutBlack() {
		setLeftLayout(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setLeftText("返回");
	}

	public void setRightImage(int res, View.OnClickListener listener) {
		iv_title_right_image.setImageResource(res);
		iv_title_right_image.setVisibility(View.VISIBLE);
		iv_title_right_image.setOnClickListener(listener);
	}

	/**
	 * padding is the space in dp around the image.
	 */
	public void setRightImage(int res, View.OnClickListener listener, int padding) {
		setRightImage(res, listener);
		int px = ToolUtil.dip2px(this, padding);
		iv_title_right_image.setPadding(px, px, px, px);
	}

	public void disRightImage() {
		iv_title_right_image.setVisibility(View.GONE);
	}

	public void setCenterRightImage(int res, View.OnClickListener listener) {
		iv_title_center_right.setImageResource(res);
		iv_title_center_right.setVisibility(View.VISIBLE);
		iv_title_center_right.setOnClickListener(listener);
	}

	public void setRightText(String text, View.OnClickListener listener) {
		tv_title_right_text.setText(text);
		tv_title_right_text.setVisibility(View.VISIBLE);
		tv_title_right_text.setOnClickListener(listener);
	}

	public void setRightText(String text, int backgroundRes, View.OnClickListener listener) {
		setRightText(text, listener);
		tv_title_right_text.setBackgroundResource(backgroundRes);
	}
}
