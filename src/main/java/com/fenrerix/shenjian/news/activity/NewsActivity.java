/*
 * Shows a news screen whose tabs are the user's chosen columns under parent column 42, each tab
 * paging to a NewsFragment that is passed that column's id. Chosen columns are kept in a local
 * database; the server's full column list fills a toggle grid, and each toggle saves or deletes a
 * row and then sends message 3, which rebuilds the tabs and pages in the server's order. The same
 * handler, fed every 30 minutes by a timer after login, checks for replies and swaps the left
 * icon. A version request at start may offer a download dialog, and two back presses within three
 * seconds quit.
 */
package com.fenrerix.shenjian.news.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.MyApplication;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.bean.UpdateCode;
import com.fenrerix.shenjian.net.util.App;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.news.adapter.NewsFragmentPagerAdapter;
import com.fenrerix.shenjian.news.bean.NewsColumnBean;
import com.fenrerix.shenjian.news.bean.NewsColumnListBean;
import com.fenrerix.shenjian.news.bean.NewsMyColumnListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.search.SearchActivity;
import com.fenrerix.shenjian.test.SearchResultActivity;
import com.fenrerix.shenjian.util.AboutVersion;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class NewsActivity extends BaseActivity {
	
	private PopupWindow mPopupWindow;
	/** 新闻标题列表 */
	private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
	/**
	 * Columns shown as tabs, in tab order; rebuilt from the database and reordered against
	 * orderList.
	 */
	private List<NewsMyColumnListBean>  myTitleList= new ArrayList<NewsMyColumnListBean>();
	/**
	 * Every column from the server list, converted to the saved-column type; its order is the
	 * order tabs follow.
	 */
	private List<NewsMyColumnListBean>  orderList= new ArrayList<NewsMyColumnListBean>();
	public LinearLayout ll_indicator;
	DbUtils dbUtils;
	/**判断是否加载更多频道*/
	private boolean load_more_columns = true;
	
	/**当前栏目*/
	private NewsMyColumnListBean  myColumgList;
	
	/**
	 * Index of the selected tab; clamped in message 3 so it stays inside the new tab count.
	 */
	private int columnSelectIndex = 0;
	public RelativeLayout ll_more_columns;
	public ImageView shade_left;
	public ImageView shade_right;
	public LinearLayout rl_column;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private ViewPager mViewPager;

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	private int mScreenWidth;
	private int mItemWidth;
	
	/**加载更多的GridView*/
	GridView mMoreGridView;
	
	/**新闻Fragment*/
	private NewsFragment  newfragment;
	/**ViewPager适配器*/
	private  NewsFragmentPagerAdapter  mAdapetr;
	/**判断标记*/
	private int i = 1;
	
	private View mSearch_view;
	private ImageView search_iv_title_left_image;
	private LinearLayout ll_search_cancle;
	private Button pW_search_cancel, pW_searchview_search;
	private EditText sv_title_center;
	/**是否有新消息*/
	private boolean isNewReMessage;
	private TimerTask task;
	private boolean loginState;
	private PreferenceUtil mPreferenceUtil;
	private String str;
	private Runnable mRunnable;
	/**Fragment参数*/
	private Bundle data;
	
	float fla=(float)Math.random();

	
	
	@Override
	public int getLayout() {
		
		return R.layout.activity_news;
	}
	
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		
		setUseErrorPage(false);
		
		mScreenWidth = BaseTools.getWindowsWidth(this);// 获取分辨率宽度
		// A quarter of the screen width, e.g. 1080 px gives 270 px; grid cells use the same width.
		mItemWidth = mScreenWidth / 4;
		
		inintView();
		getVersionCode();
	}
	
	/**
	 * The database load must come before the views, because initTabColumn and requsetMoreColumn
	 * both read myTitleList.
	 */
	private void inintView () {
		mPreferenceUtil = new PreferenceUtil();
		mPreferenceUtil.init(this, "state_code");
		
		 dbUtils = DbUtils.create(mContext, "navigation_bar");
		 try {
			 myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 42));
			 if (myTitleList == null) {
				 myTitleList = new ArrayList<NewsMyColumnListBean>();
			 }
			 titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class).where("column_father", "=", 42));
		
			 
			 // With a cached server list, the saved columns are rebuilt in server order, keeping
			 // only names the user saved; e.g. cached [A,B,C] and saved [C,A] give [A,C].
			 if (titleList!=null && !titleList.isEmpty()) {
				for (int i = 0; i < titleList.size(); i++) {
					NewsColumnListBean  bean=titleList.get(i);
					myColumgList = new NewsMyColumnListBean(bean.getColumn_id(), bean.getApp_id(), bean.getColumn_name(), bean.getColumn_order(), bean.getColumn_father());
					orderList.add(myColumgList);
				}
				if (orderList2!=null) {
					orderList2=null;
					orderList2= new ArrayList<NewsMyColumnListBean>();
				} else {
					orderList2= new ArrayList<NewsMyColumnListBean>();
				}
				for (int i = 0; i < orderList.size(); i++) {
					orderList2.add(orderList.get(i));
				}
				for (int i = 0; i < orderList.size(); i++) {
					
					if (!containsName(myTitleList, orderList.get(i))) {
						
						orderList2.remove(orderList.get(i));
						
							
					}
				}
				// Cleared so the server response, which appends to orderList, starts from an empty
				// list.
				orderList.clear();
				myTitleList=orderList2;
				
			}
			 
		} catch (DbException e) {
			e.printStackTrace();
			Log.e("---", e.getMessage());
		}
		// 实例化控件
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mViewPager.setOffscreenPageLimit(3);
		mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
		mMoreGridView.setSelector(new ColorDrawable(0x00000000));
		
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(this);
		
		// Tabs are built here only when columns were saved; requsetMoreColumn builds them again
		// together with the pages.
		if (myTitleList != null && (!myTitleList.isEmpty())) {
			initTabColumn();
		}
		
		setTitle("沈检新闻");
		setRightImage(R.drawable.title_search, this);
		requsetMoreColumn();
		
		loginState = mPreferenceUtil.getBool("loginState", false);
		// Polling starts only for a logged-in user, with no first delay and a 1800000 ms (30
		// minute) period.
		if (loginState) {
			//每半个小时刷新一次
			task = new TimerTask() {
				
				@Override
				public void run() {
					
					// The timer task runs on the Timer's own thread, so it hands work to mHandler,
					// which was created on the main thread.
					Message message = new Message();
					message.what = 1;
					mHandler.sendMessage(message);
					
				}
			};
			timer.schedule(task, 0, 1800000);
		}
		
	}
	
	/**
	 * Builds the search panel shown later in the popup window; the text watcher keeps exactly one
	 * of the cancel and search buttons visible.
	 */
	private void inintSearch() {
		
		mSearch_view = LayoutInflater.from(mContext).inflate(
				R.layout.searchview_layout, null);
		ImageView tv_title_ringht_image = (ImageView)mSearch_view.findViewById(R.id.iv_title_right_image);
		tv_title_ringht_image.setVisibility(View.GONE);
		search_iv_title_left_image = (ImageView) mSearch_view.findViewById(R.id.search_iv_title_left_image);
		search_iv_title_left_image.setOnClickListener(this);
		ll_search_cancle = (LinearLayout) mSearch_view
				.findViewById(R.id.ll_search_cancle);
		pW_search_cancel = (Button) mSearch_view.findViewById(R.id.pW_search_cancel);// 取消
		pW_search_cancel.setOnClickListener(this);
		pW_searchview_search = (Button) mSearch_view
				.findViewById(R.id.pW_searchview_search);// 搜索
		pW_searchview_search.setOnClickListener(this);
		sv_title_center = (EditText) mSearch_view
				.findViewById(R.id.pw_sv_title_center);
		sv_title_center.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							search();
						}
						// Returning false lets the editor keep its default handling after search
						// runs.
						return false;
					}
				});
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
	 * Matches columns by name alone, not by id; an empty list gives false.
	 */
	private boolean containsName(List<NewsMyColumnListBean> myTitleList, NewsMyColumnListBean newsMyColumnListBean) {
		boolean z = false;
		for (int i = 0; i < myTitleList.size(); i++) {
			if (myTitleList.get(i).getColumn_name().equals(newsMyColumnListBean.getColumn_name())) {
			
				z = true;
				
				break;
			}
		}
		return z;
	}
	
	
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_right_image: //跳转到搜索页面
			Intent  intent = new Intent(mContext,SearchResultActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_more_columns: //更多栏目
			// Toggles the column grid between shown and hidden on each tap.
			mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	
	/**搜索监听*/
	private void search() {
		String searchContent=sv_title_center.getText().toString().trim();
		if(null==searchContent||"".equals(searchContent)){
			ShowToast("搜索内容不能为空");
		}else{
			Intent intent = new Intent(mContext,SearchActivity.class);
			intent.putExtra("searchKey", searchContent);
			startActivity(intent);
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Builds the tabs and one page per saved column before the server answers, so the screen is
	 * usable while the column list loads.
	 */
	public void requsetMoreColumn(){
		RequestParams params = new RequestParams();
		params.put("columnId", 42);
		
		if (myTitleList!=null) {
			initTabColumn();
			initFragment();
		}
		
		
		execApi(ApiType.NEWSCOLUMN, params);
	}
	
	/**请求检查版本信息***/
	public void getVersionCode(){
		RequestParams params = new RequestParams();
		execApi(ApiType.GETVERSIONCODE, params);
	}
	
	@Override
	public void onResponsed(Request req) {
		
		if (req.getApi() == ApiType.NEWSCOLUMN) {
			// The server list replaces titleList and is appended to orderList; message 3 later
			// uses orderList to set tab order.
			load_more_columns = false;
			NewsColumnBean result = (NewsColumnBean) req.getData();
			List<NewsColumnListBean>  columnList = result.getData();
			Log.v("TAG", columnList.toString());
			titleList=columnList;
			for (int i = 0; i < titleList.size(); i++) {
				NewsColumnListBean  bean=titleList.get(i);
				myColumgList = new NewsMyColumnListBean(bean.getColumn_id(), bean.getApp_id(), bean.getColumn_name(), bean.getColumn_order(), bean.getColumn_father());
				orderList.add(myColumgList);
			}
			
			mMoreGridView.setAdapter(new NewsMoreTitleAdpater());
		}else if (req.getApi() == ApiType.ISHAVEREMESSAGE) {
			
			ChargeResult result = (ChargeResult) req.getData();
			String  data = result.getData();
			
			// "1" stores the flag and shows the red-dot icon, "0" clears both; any other value
			// leaves the icon as it is.
			if ("1".equals(data)) {
				mPreferenceUtil.putBool("isNewReMessage", true);
				
				setLeftImage(R.drawable.sliding_menu1, this);//用户回复新消息，一排小红点
			}else	if ("0".equals(data)) {
				mPreferenceUtil.putBool("isNewReMessage", false);
				
				setLeftImage(R.drawable.sliding_menu, this);
			}
			
		}else if(req.getApi() == ApiType.GETVERSIONCODE)
		{
			// Only a response code of "1" is read as version data.
			if(req.getData().getCode().equals(""+1))
			{
				UpdateCode code_bean = (UpdateCode)req.getData();
				String m_newVerName = code_bean.getData().getIos_version();//获取服务器版本号
				m_newVerCode = Float.parseFloat(code_bean.getData().getVersion());//获取服务器版本编号
				code_bean.getData().getIos_version();//获取服务器版本名称
				pathString = ApiType.my_host+code_bean.getData().getPath();//安装包路径
				
				//获取本地版本信息
				AboutVersion.getVerCode(getApplicationContext());//获取软件版本号
				String m_appVerName = AboutVersion.getVerName(mContext);  //获取版本名称
				final String str = "当前版本号:"+m_appVerName+" ,发现新版本:"+m_newVerName+" ,是否更新？";
				
				// Versions are compared by name; any difference offers the update, with no check
				// that the server's version is newer.
				if(m_newVerName == m_appVerName||m_newVerName.equals(m_appVerName))//已是最新版本，无需更新
				{
					
				}
				else                                                            //发现新的版本号，需要更新
				{

					diaglog = Util.createBigDialog2(str, "确认", this, 
							new View.OnClickListener() {		
								
								@Override
								public void onClick(View v) {
									
									Intent intent = new Intent();
									// The confirm button opens the package path as a URL, so the
									// system picks an app to download it.
									intent.setAction("android.intent.action.VIEW");    
								    Uri content_url = Uri.parse(pathString);   
								    intent.setData(content_url);  
								    startActivity(intent);
									diaglog.dismiss();
									
								}
							});
				}
				
			}
		}
		
		disMissDialog();
	}
	public String pathString = "";
	public float m_newVerCode;
	@Override
	public void onResponsedError(Request req) {

	}
	public Dialog diaglog;
	int  checked_position;
	List<NewsMyColumnListBean>  orderList2;
	
	@Override
	public void onBackPressed() {
		// Each press starts a fresh three-second timer that resets the counter; e.g. press one
		// shows the toast and sets i to 2, and a second press within three seconds quits the app.
		MyCount mc = new MyCount(3000, 1000);
		mc.start();
		MyApplication  myApplictaioin = App.getApp();
		if (i<2) {
			ShowToast("再按一次退出程序");
			i++;
		} else {
			myApplictaioin.quit();
			finish();
		}
	}
	/**
	 * 退出确认计时，计时结束后重置按键计数
	 */
	class MyCount extends CountDownTimer{

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { //计时完成时触发
			i = 1;
		}

		@Override
		public void onTick(long millisUntilFinished) {
	             
		}
		
	}
	
	
	@Override
	protected void onResume() {

		super.onResume();
		
		// Restores the red-dot state saved by the reply check, so the icon is right after
		// returning from another screen.
		isNewReMessage = mPreferenceUtil.getBool("isNewReMessage", false);
		
		if (isNewReMessage) {
			setLeftImage(R.drawable.sliding_menu1, this);
		}else {
			setLeftImage(R.drawable.sliding_menu, this);
		}
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();

		isNewReMessage = mPreferenceUtil.getBool("isNewReMessage", false);
		
		if (isNewReMessage) {
			setLeftImage(R.drawable.sliding_menu1, this);
		}else {
			setLeftImage(R.drawable.sliding_menu, this);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Dropping queued messages and cancelling the timer stops later polls and rebuilds from
		// running on a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		timer.cancel();
		
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		
		// Removes only the last Runnable stored in mRunnable; those Runnables run on new threads,
		// not on this handler.
		mHandler.removeCallbacks(mRunnable);
		
		
	}

	/**
	 * 定时器，每隔一段时间检查是否有消息推送
	 */
	private final Timer timer = new Timer();
	/**
	 * 定时器时间到后，向服务器从检索是否有推送。
	 */
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1: //判断是否有推送
				requestIsHaveReMessage();
				break;
			case 3:
				// orderList2 starts as a copy of the full server-ordered list; entries not saved
				// in the database are then removed from it.
				if (orderList2!=null) {
					orderList2=null;
					orderList2= new ArrayList<NewsMyColumnListBean>();
				} else {
					orderList2= new ArrayList<NewsMyColumnListBean>();
				}
				for (int i = 0; i < orderList.size(); i++) {
					orderList2.add(orderList.get(i));
				}
				// Emptying the list before reassigning it clears the same list object that the
				// grid adapter was reading.
				for (int i = myTitleList.size() - 1; i >= 0; i--) {
					myTitleList.remove(i);
				}
				try {
					myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 42));
					for (int i = 0; i < orderList.size(); i++) {
						
						if (!containsName(myTitleList, orderList.get(i))) {
							
							boolean flag = orderList2.remove(orderList.get(i));
							Log.v("TAG", flag+"");
						}
					}
					myTitleList=orderList2;
					// Keeps the selection in range, e.g. index 4 with 3 tabs left becomes 2;
					// checked_position follows it.
					checked_position = columnSelectIndex = Math.min(columnSelectIndex, myTitleList.size() - 1);
					initTabColumn();
					// updataFragment reuses the existing pager adapter, so initFragment must have
					// run first.
					updataFragment();
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				
				break;
			default:
				break;
			}
			
		}
		
		
		
		// Same name-only match as the activity's containsName, used by message 3.
		private boolean containsName(List<NewsMyColumnListBean> myTitleList, NewsMyColumnListBean newsMyColumnListBean) {
			boolean z = false;
			for (int i = 0; i < myTitleList.size(); i++) {
				if (myTitleList.get(i).getColumn_name().equals(newsMyColumnListBean.getColumn_name())) {
				
					z = true;
					
					break;
				}
			}
			return z;
		}
		
	};

	@SuppressLint("InlinedApi")
	private void initTabColumn() {
		
		mRadioGroup_content.removeAllViews();
		ll_indicator.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		
    	int count=myTitleList.size();
		
		if (count==0) {
			myTitleList.add(new NewsMyColumnListBean(92, 2, "图片新闻", 1, 42));
			myTitleList.add(new NewsMyColumnListBean(93, 2, "沈检动态", 2, 42));
			myTitleList.add(new NewsMyColumnListBean(94, 2, "基层热点", 3, 42));
			myTitleList.add(new NewsMyColumnListBean(95, 2, "通知通告", 4, 42));
			
			
			// creatDb replaces myTitleList with the database result, so the loop below reads the
			// stored rows.
			creatDb(dbUtils);
			
			
			for (int j = 0; j < myTitleList.size(); j++) {
				initColumn2(j);
				
			}
		}
		// count was taken before the defaults were added, so with zero columns this loop adds
		// nothing more.
		for (int i = 0; i < count; i++) 
		{
			initColumn2(i);
			
		}
		
	}
	
	/**
	 * Tab views use id i and indicator views use id i + 1000, so the two rows can share position i
	 * without id clashes.
	 */
	private void initColumn2(int i){
		TextView columnTextView = new TextView(this);
		TextView indicatorTextView = new TextView(this);
		 
		columnTextView.setTextAppearance(this,R.style.top_category_scroll_view_item_text);
		indicatorTextView.setBackgroundResource(R.drawable.director_selector_write);
		columnTextView.setGravity(Gravity.CENTER);
		   columnTextView.setPadding(5, ToolUtil.dip2px(this, 5), 5,  ToolUtil.dip2px(this, 5));
		columnTextView.setId(i);
		columnTextView.setTextSize(19);
		indicatorTextView.setId(i+1000);  
		columnTextView.setText(myTitleList.get(i).getColumn_name());
		columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
		// Only the tab at columnSelectIndex starts selected.
		if (columnSelectIndex == i) {
			columnTextView.setTextSize(19);
			columnTextView.setSelected(true);
			indicatorTextView.setSelected(true);
		}
		columnTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks every tab: the tapped one is selected and turns the pager to its index,
				// and all others are cleared; the grid is hidden as well.
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
					mMoreGridView.setVisibility(View.GONE);
					
					TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
					View indicatorView = (View) ll_indicator.getChildAt(i);
					TextView iv = (TextView)mRadioGroup_content.getChildAt(checked_position);
					
					if (localView != v){
						
						localView.setSelected(false);
						indicatorView.setSelected(false);
					}
					else{
						checked_position = i;
						iv.setTextSize(19);
						indicatorView.setSelected(true);
						localView.setSelected(true);
						localView.setTextSize(19);
						mViewPager.setCurrentItem(i);
						
					}
				}
			}
		});
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// The tab is measured before it is added so the indicator can take its width, e.g. a 120
		// px label gives a 130 px wide, 2 px high line.
		ToolUtil.measureView(columnTextView);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				columnTextView.getMeasuredWidth()+10, 2);
		params.setMargins(22, 0, 22, 0);
		params2.setMargins(22, 0, 22, 5);
		mRadioGroup_content.addView(columnTextView, i, params);
		ll_indicator.addView(indicatorTextView, i, params2);
	}
	

	/**
	 * 加载更多栏目的GridView适配器
	 */
	class NewsMoreTitleAdpater extends BaseAdapter{

		public NewsMoreTitleAdpater(){
			
		}
		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return titleList.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_more_title, null);
				viewHolder.titleName = (CheckBox) convertView.findViewById(R.id.tv_news_more_title);
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			
			 final NewsColumnListBean newsColumnList=titleList.get(position);
			 final ViewHolder holder=viewHolder;
			 // Views are recycled, so the unchecked look is reset first and only then set to
			 // checked on a name match.
			 holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
			 viewHolder.titleName.setTextColor(Color.BLACK);
			 viewHolder.titleName.setChecked(false);
			 for (int i = 0; i < myTitleList.size(); i++) {
				 NewsMyColumnListBean item = myTitleList.get(i);
				 
					if (item.getColumn_name().equals(newsColumnList.getColumn_name())) {
						holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
						viewHolder.titleName.setTextColor(Color.WHITE);
						viewHolder.titleName.setChecked(true);
						break;
					}
			 }
			 viewHolder.titleName.setWidth(mScreenWidth/4);
			 viewHolder.titleName.setText(titleList.get(position).getColumn_name());
			 viewHolder.titleName.setOnClickListener(new View.OnClickListener() {
					

					@Override
					public void onClick(View v) {
						NewsMyColumnListBean  newsMyColumnList = new NewsMyColumnListBean( newsColumnList.getColumn_id(), newsColumnList.getApp_id(), newsColumnList.getColumn_name(), newsColumnList.getColumn_order(), newsColumnList.getColumn_father());
						// By onClick the CheckBox has already flipped, so isChecked gives the
						// state the user just chose.
						mViewPager.setCurrentItem(columnSelectIndex);
						if(holder.titleName.isChecked()){
							holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
							holder.titleName.setTextColor(Color.WHITE);
							try {
							List<NewsMyColumnListBean>  arrList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_name", "=", newsMyColumnList.getColumn_name()));
							
							// A row is saved only if no stored column has that name, so toggling
							// twice never stores a duplicate.
							if (arrList==null||arrList.size()==0) {
								dbUtils.save(newsMyColumnList);
								
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
							 // The new thread only sends message 3, so the tab rebuild runs on the
							 // main thread.
							 mRunnable = new Runnable() {
								
								@Override
								public void run() {
									
									mHandler.sendEmptyMessage(3);
									
								}
							};
							new Thread(mRunnable).start();
						
						}/**选中时，添加到数据库中*/
						
						
						else if (!holder.titleName.isChecked()) {
							
							
							// Removal needs more than two tabs; with two left the box is checked
							// again and a toast shows, so at least two columns always stay.
							if (myTitleList.size()>2) {
								try {
									dbUtils.delete(NewsMyColumnListBean.class, WhereBuilder.b("column_name", "=", newsMyColumnList.getColumn_name()));
								} catch (DbException e) {
									e.printStackTrace();
								}
								holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
								holder.titleName.setTextColor(Color.BLACK);
								 mRunnable = new Runnable() {
									
									@Override
									public void run() {
										
										mHandler.sendEmptyMessage(3);
										
									}
								};
								new Thread(mRunnable).start();

							} else {
								holder.titleName.setChecked(true);
								ShowToast("最少需要两个栏目");
							}
							
							
						}
					}
				});

			return convertView;
		}
		
		class ViewHolder
		{
			CheckBox titleName;
		}
		
		
	}
			
	
	/**
	 * Stores each column in myTitleList whose name is not yet in the database, then reloads
	 * myTitleList with every saved column under parent 42.
	 */
	public void creatDb(DbUtils dbUtils) {
		
		for (int i = 0; i < myTitleList.size(); i++) {
			try {
				List<NewsMyColumnListBean>  arrList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_name", "=", myTitleList.get(i).getColumn_name()));
				if (arrList==null||arrList.size()==0) {
					dbUtils.save(myTitleList.get(i));
				}else {
					System.out.println("已存在");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		try {
			myTitleList= dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 42));
		} catch (DbException e) {
			e.printStackTrace();
		}

		
	}
	
	/**
	 * Saves every entry of titleList; a failure on one entry is printed and the rest are still
	 * saved.
	 */
	public void saveColumn(){
		
		for (int i = 0; i < titleList.size(); i++) {
			try {
				dbUtils.save(titleList.get(i));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		
	}
	/** 当栏目项发生变化时候调用 */
	private void selectTab(int tab_postion) {
		// Scrolls so the tab's centre sits at the screen centre: left 600, width 200 and screen
		// 1080 give 600 + 100 - 540 = 160.
		columnSelectIndex = tab_postion ;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		//判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			View checkView2 =  ll_indicator.getChildAt(j);
			boolean ischeck;
			TextView  iv= (TextView)mRadioGroup_content.getChildAt(checked_position);
			if (j == tab_postion) {
				checked_position = j;
				ischeck = true;
				iv.setTextSize(19);
				checkView.setTextSize(19);
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			checkView2.setSelected(ischeck);
		}
	}
	
	/**初始化Fragment对象*/
	private void initFragment(){
		
		// One page per tab, each passed its column_id in a new Bundle; page index i matches tab
		// index i.
		final int count=myTitleList.size();
		Log.v("TAG", "----------->initFragment"+count);
		fragments.clear();// 清空
		for(int i = 0; i < count; i++){
			if (data!=null) {
				data=null;
				data=new Bundle();
			} else {
				data=new Bundle();
			}
			
			data.putInt("column_id", myTitleList.get(i).getColumn_id());
			newfragment = new NewsFragment(); 
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		if (mAdapetr!=null) {
			mAdapetr=null;
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		} else {
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		}
		
		// A new adapter is set on each call, and the listener keeps the tab row in step with
		// swipes.
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	private void updataFragment(){
		// Refills the list in place because the adapter keeps that same list object;
		// notifyDataSetChanged then redraws the pages.
		fragments.clear();// 清空
		for(int i = 0; i < myTitleList.size(); i++){
			if (data!=null) {
				data=null;
				data=new Bundle();
			} else {
				data=new Bundle();
			}
			data.putInt("column_id", myTitleList.get(i).getColumn_id());
			newfragment = new NewsFragment(); 
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		mAdapetr.notifyDataSetChanged();
	}

	/**
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				selectTab(position);
				
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * 创建搜索popupWindow
	 */
	public void initPopupWindow() {
		// Builds a full-screen, focusable popup around the search panel made by inintSearch, which
		// must have run first.
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		int mScreenWidth =this.getWindowManager().getDefaultDisplay().getWidth(); 
		int mScreenHeight =this.getWindowManager().getDefaultDisplay().getHeight(); 
		mPopupWindow = new PopupWindow(mSearch_view,
				mScreenWidth, mScreenHeight,false);
		mPopupWindow.setContentView(mSearch_view);
		mPopupWindow.setOutsideTouchable(true);
		
		// A popup with a background drawable closes when touched outside, since outside touch is
		// enabled.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is toggled on show and again on dismiss.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
		
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
				
				
			}
		});
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mPopupWindow.showAtLocation(layoutInflater.inflate(R.layout.case_message_layout, null),  Gravity.CENTER, 0, 0);
		
	}
	
	/**
	 * 创建一个PopupWindow实例
	 */
	private void getPopupWindowInstance() {
		// mPopupWindow is set to null before the check, so each call builds and shows a new popup.
		mPopupWindow = null;
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			initPopupWindow();
		}
	}

}
