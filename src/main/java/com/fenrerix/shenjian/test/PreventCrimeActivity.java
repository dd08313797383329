/*
 * Shows a tabbed, paged list of news columns under parent column 46, with a toggleable grid where
 * the user picks which columns appear as tabs. On creation it reads the login flag and the column
 * rows stored in an xUtils database. It then builds the tab strip and one NewsFragment page per
 * chosen column, and asks the server for the full column list that fills the grid. Ticking or
 * unticking a grid cell saves or deletes a stored row, then sends message 3 to mHandler, which
 * reloads the chosen columns and rebuilds tabs and pages. Tab taps and page swipes keep the tab
 * highlight, indicator bar and pager in step through columnSelectIndex and checked_position.
 */
package com.fenrerix.shenjian.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.news.activity.News2Fragment;
import com.fenrerix.shenjian.news.activity.NewsFragment;
import com.fenrerix.shenjian.news.adapter.NewsFragmentPagerAdapter;
import com.fenrerix.shenjian.news.bean.NewsColumnBean;
import com.fenrerix.shenjian.news.bean.NewsColumnListBean;
import com.fenrerix.shenjian.news.bean.NewsMyColumnListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 大家来预防页面
 */
public class PreventCrimeActivity extends BaseActivity {

	/**
	 * 栏目横向滚动条
	 */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;

	/**
	 * Holds one TextView per chosen column; a tab's index here matches its page index and its
	 * entry in myTitleList.
	 */
	private LinearLayout mRadioGroup_content;

	public RelativeLayout ll_more_columns;
	public LinearLayout rl_column;
	private ViewPager mViewPager;

	private Runnable mRunnable;
	/* 左阴影部分 */
	public ImageView shade_left;
	/* 右阴影部分 */
	public ImageView shade_right;
	/** 手机屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;

	/** 标题下方的指示条 */
	public LinearLayout ll_indicator;

	/** 新闻更多栏目展示列表 */
	GridView mMoreGridView;

	private News2Fragment new2fragment;
	private NewsFragment newfragment;

	private boolean load_more_columns = true;// 加载更多栏目开关

	private NewsMyColumnListBean myColumgList;
	/**
	 * Full column list shown in the grid: first the cached NewsColumnListBean rows, then replaced
	 * by the server response.
	 */
	private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
	/**
	 * Columns the user has chosen, in tab order; tabs, pages and grid ticks are all driven by this
	 * list.
	 */
	private List<NewsMyColumnListBean> myTitleList = new ArrayList<NewsMyColumnListBean>();
	/**
	 * Staging list of converted columns: inintView empties it after copying, onResponsed appends
	 * to it, and message 3 copies it into orderList2.
	 */
	private List<NewsMyColumnListBean> orderList = new ArrayList<NewsMyColumnListBean>();
	List<NewsMyColumnListBean> orderList2;

	/**
	 * Index of the highlighted tab; set by swipes and clamped when message 3 reloads a shorter
	 * list.
	 */
	private int columnSelectIndex = 0; // 预设选中的栏目的索引值
	DbUtils dbUtils;
	int checked_position; // 选中的位置
	private NewsFragmentPagerAdapter mAdapetr;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Bundle data;
	private PreferenceUtil mPreferenceUtil;
	private boolean loginState;

	@Override
	public int getLayout() {
		return R.layout.activity_news;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setUseErrorPage(false);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// With a 1080-pixel screen this gives 360.
		mItemWidth = mScreenWidth / 3;// 一个Item宽度为屏幕的1/3
		inintView();
	}

	private void inintView() {
		// 取得登录状态值
		mPreferenceUtil = new PreferenceUtil();
		// The login flag lives in the "state_code" preference file under key "loginState",
		// defaulting to false.
		mPreferenceUtil.init(mContext.getApplicationContext(), "state_code");
		loginState = mPreferenceUtil.getBool("loginState", false);
		
		// Chosen and cached columns share the "navigation_bar" database and are filtered by parent
		// column 46.
		dbUtils = DbUtils.create(mContext, "navigation_bar");
		try {
			myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 46));
			titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class).where("column_father", "=", 46));
			// When cached full-list rows exist they replace the stored choice: each is converted
			// to a NewsMyColumnListBean, copied into a fresh orderList2, and that list becomes
			// myTitleList, so every cached column shows as a tab.
			if (titleList != null && !titleList.isEmpty()) {
				for(int i=0; i< titleList.size();i++)
				 {
					 
					 NewsColumnListBean newsColumn = titleList.get(i);
					 myColumgList = new NewsMyColumnListBean(newsColumn.getColumn_id(),newsColumn.getApp_id(),newsColumn.getColumn_name(),
							 newsColumn.getColumn_order(),newsColumn.getColumn_father());
					 orderList.add(myColumgList);
				 }
				 
				 if(orderList2!=null){
						 orderList2=null;
						 orderList2 = new ArrayList<NewsMyColumnListBean>();
					 }else{
						 orderList2 = new ArrayList<NewsMyColumnListBean>();
					}
				 
					for(int i=0; i< orderList.size();i++){
						orderList2.add(orderList.get(i));
					}
					
					
					// Emptied so later server responses append to an empty staging list.
					orderList.clear();
					myTitleList = orderList2;
			}
		} catch (DbException e) {
			e.printStackTrace();
			Log.e("---", e.getMessage());
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		//当前页左右缓存两页
		mViewPager.setOffscreenPageLimit(2);
		mMoreGridView = (GridView) findViewById(R.id.gv_news_more);

		mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(this);
		// requsetMoreColumn repeats this build; initTabColumn clears its containers first, so tabs
		// are not duplicated.
		if (myTitleList != null && !myTitleList.isEmpty()) {
			initTabColumn();
		}
		setTitle("大家来预防");
		setLeftImage(R.drawable.sliding_menu, this);
		setRightText("预约讲课", this);

		requsetMoreColumn();
	}
	
	/**
	 * Matches by column name, not id; returns true at the first match and false for an empty list.
	 */
	private boolean containsName(List<NewsMyColumnListBean> myTitleList,NewsMyColumnListBean NewsMyColumnList)
	{
		boolean state = false;
		for(int i=0;i<myTitleList.size();i++)
		{
			
			if(myTitleList.get(i).getColumn_name().equals(NewsMyColumnList.getColumn_name()))
			{
				state =true;
				break;
			}
		}
		
		return state;
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		//右侧预约讲课
		case R.id.tv_title_right_text:
			// Reads the current login flag on each tap.
			loginState = mPreferenceUtil.getBool("loginState", false);
			// Logged-in users go to the appointment form with extra appointment=1; otherwise the
			// login screen receives activity_int=13.
			if (loginState) {
				intent = new Intent(mContext, AppointmentTeachInformActivity.class);// 已经登录后点击右侧跳转预约讲课信息页面
				
				intent.putExtra("appointment", 1);
			} else {
				intent = new Intent(mContext, LoginActivity.class); // 未登录点击右侧跳登录页面
				
				intent.putExtra("activity_int", 13);
			}
			startActivity(intent);
			break;
		case R.id.ll_more_columns: //更多栏目
			// Each tap on the more-columns button flips the grid between visible and gone.
			mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求 更多栏目
	 */
	public void requsetMoreColumn() {
		RequestParams params = new RequestParams();
		params.put("columnId", 46);
		// Guarantees a non-null list so the tab and page builders below can read its size.
		if (myTitleList == null) {
			myTitleList = new ArrayList<NewsMyColumnListBean>();
		}
		if (myTitleList != null) {
			// Tabs and pages are built from the current choice before the request is sent, so the
			// screen works while the server list is pending.
			initTabColumn();
			initFragment();
		}
		execApi(ApiType.NEWSCOLUMN, params);

	}

	@Override
	public void onResponsed(Request req) {
		// Only the column-list response is handled; other API types are ignored.
		if (req.getApi().equals(ApiType.NEWSCOLUMN)) {
			load_more_columns = false;
			NewsColumnBean result = (NewsColumnBean) req.getData();
			List<NewsColumnListBean> columnList = result.getData();
			Log.v("TAG", columnList.toString());
			// The server list replaces the cached one as the grid's data, and each entry is also
			// appended to orderList.
			titleList = columnList;
			for(int i=0; i< titleList.size();i++)
			 {
				 
				 NewsColumnListBean newsColumn = titleList.get(i);
				 myColumgList = new NewsMyColumnListBean(newsColumn.getColumn_id(),newsColumn.getApp_id(),newsColumn.getColumn_name(),
						 newsColumn.getColumn_order(),newsColumn.getColumn_father());
				 orderList.add(myColumgList);
			 }
			// A new adapter per response makes the grid redraw against the fresh titleList.
			mMoreGridView.setAdapter(new NewsMoreTitleAdpater());
		}
	}

	@Override
	protected void onResume() {
		setLeftImage(R.drawable.sliding_menu, this);
		super.onResume();
	}

	
	/**
	 * Grid of every available column, one CheckBox per entry; a box is ticked when myTitleList
	 * holds a column with the same name.
	 */
	class NewsMoreTitleAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return titleList.size();
		}

		@Override
		public Object getItem(int position) {
			return titleList.get(position);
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
				convertView = LayoutInflater.from(PreventCrimeActivity.mContext).inflate(R.layout.item_news_more_title, null);
				viewHolder.titleName = (CheckBox) convertView.findViewById(R.id.tv_news_more_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final NewsColumnListBean newsColumnList = titleList.get(position);
			// Reset to the unticked look first because recycled views keep the previous cell's
			// state.
			viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
			viewHolder.titleName.setTextColor(Color.BLACK);
			viewHolder.titleName.setChecked(false);

			for (int i = 0; i < myTitleList.size(); i++) {
				if (myTitleList.get(i).getColumn_name().equals(newsColumnList.getColumn_name())) {
					viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
					viewHolder.titleName.setTextColor(Color.WHITE);
					viewHolder.titleName.setChecked(true);
				}

			}
			// Cells are a quarter of the screen wide, e.g. 270 pixels on a 1080-pixel screen.
			viewHolder.titleName.setWidth(mScreenWidth / 4);
			viewHolder.titleName.setText(titleList.get(position).getColumn_name());
			final ViewHolder holder = viewHolder;
			viewHolder.titleName.setOnClickListener(new View.OnClickListener() {
				// Built once per bound cell so the click handler saves or deletes a
				// NewsMyColumnListBean copy of this row.
				NewsMyColumnListBean newsMyColumnList;
				{
					newsMyColumnList = new NewsMyColumnListBean(newsColumnList.getColumn_id(),newsColumnList.getApp_id(),newsColumnList.getColumn_name(),
							newsColumnList.getColumn_order(),newsColumnList.getColumn_father());
				}
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(columnSelectIndex);
					// A CheckBox toggles itself before onClick runs, so isChecked() already
					// reports the new state.
					if (holder.titleName.isChecked()) {
						holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
						holder.titleName.setTextColor(Color.WHITE);

						List<NewsMyColumnListBean > NewsList;
						try {
							//还没有这一栏目时才保存
							NewsList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_id", "=", newsMyColumnList.getColumn_id()));
							// Saving only when no row has this column_id keeps repeated ticks from
							// storing duplicates.
							if(NewsList.size()==0)
								dbUtils.save(newsMyColumnList);
						} catch (DbException e) {
							e.printStackTrace();
						}
						// The thread only sends message 3, so the rebuild itself runs in
						// mHandler's handleMessage.
						mRunnable = new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(3);
							}
						};
						new Thread(mRunnable).start();
					} else {
						// Unticking is refused unless more than two columns are chosen, so at
						// least two remain; with exactly two the box is re-ticked and a toast is
						// shown.
						if (myTitleList.size() > 2) {
							try {

								dbUtils.delete(NewsMyColumnListBean.class, WhereBuilder.b("column_id", "=", newsMyColumnList.getColumn_id()));
							} catch (DbException e) {
								e.printStackTrace();
							}
							// 删除后 默认为白色背景黑色文字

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

		class ViewHolder {
			CheckBox titleName;
		}
	}

	/**
	 * Message 3 rebuilds myTitleList from the columns stored under parent 46, then the tabs and pages.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3:
				 // A fresh orderList2 receives a copy of the staged columns; myTitleList is then
				 // emptied before being replaced by the stored rows.
				 if(orderList2!=null){
					 orderList2=null;
					 orderList2 = new ArrayList<NewsMyColumnListBean>();
				 }else{
					 orderList2 = new ArrayList<NewsMyColumnListBean>();
				}
				for(int i=0; i< orderList.size();i++){
					orderList2.add(orderList.get(i));
					}
				for(int i=myTitleList.size()-1; i>=0;i--)
				{
					myTitleList.remove(i);
				}
				try {
					myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 46));
					// Clamps the selection into the reloaded list, e.g. index 4 with three rows
					// becomes 2; an empty result gives -1.
					checked_position = columnSelectIndex = Math.min(columnSelectIndex, myTitleList.size() - 1);
					initTabColumn();
					// Pages are rebuilt after tabs so both follow the same myTitleList order.
					updataFragment();
					
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				break;

			}
		}
		
		/**判断列表中是否已有同名栏目*/
		private boolean containsName(List<NewsMyColumnListBean> myTitleList,NewsMyColumnListBean NewsMyColumnList)
		{
			boolean state = false;
			for(int i=0;i<myTitleList.size();i++)
			{
				
				if(myTitleList.get(i).getColumn_name().equals(NewsMyColumnList.getColumn_name()))
				{
					state =true;
					break;
				}
			}
			
			return state;
		}

	};


	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mRunnable);
		// Dropping a pending message 3 keeps the rebuild from touching views after the activity is
		// destroyed.
		mHandler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRunnable);
	}

	/** 初始化头部标题 */
	@SuppressLint("InlinedApi")
	private void initTabColumn() {

		// Both strips are cleared first, so repeated calls rebuild rather than append.
		mRadioGroup_content.removeAllViews();
		ll_indicator.removeAllViews();
		// count is read before any defaults are added, so with an empty list only the default
		// branch builds tabs and the loop below runs zero times.
		int count = myTitleList.size();
		mColumnHorizontalScrollView.setParam(PreventCrimeActivity.this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		System.out.println("--count--"+count);
		if (count == 0) {
			// With no stored choice, three default columns under parent 46 are added and
			// persisted; creatDb then reloads myTitleList from the database.
			myTitleList.add(new NewsMyColumnListBean(60, 2, "预防动态", 1, 46));
			
			myTitleList.add(new NewsMyColumnListBean(61, 2, "以案说法", 2, 46));
			
			myTitleList.add(new NewsMyColumnListBean(62, 2, "工作制度", 3, 46));
			System.out.println("--myTitleList--"+myTitleList.toString());
			creatDb(dbUtils);
			for (int i = 0; i < myTitleList.size(); i++) {
				initColumn2(i);
			}
		}
		for (int i = 0; i < count; i++) {
			initColumn2(i);
		}

	}

	/** 动态设置下方标题轮播 */
	private void initColumn2(int i) {
		TextView columnTextView = new TextView(this);
		TextView indicatorTextView = new TextView(this);

		columnTextView.setTextAppearance(PreventCrimeActivity.this, R.style.top_category_scroll_view_item_text);
		indicatorTextView.setBackgroundResource(R.drawable.director_selector_write);
		columnTextView.setGravity(Gravity.CENTER);
		columnTextView.setPadding(5, ToolUtil.dip2px(this, 5), 5, ToolUtil.dip2px(this, 5));
		// Tab ids equal their index and indicator ids are offset by 1000, so the two sets differ
		// for fewer than 1000 tabs.
		columnTextView.setId(i);
		columnTextView.setTextSize(19);

		indicatorTextView.setId(i + 1000);

		columnTextView.setText(myTitleList.get(i).getColumn_name());
		columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
		// Only the tab at columnSelectIndex starts highlighted.
		if (columnSelectIndex == i) {
			columnTextView.setTextSize(19);
			columnTextView.setSelected(true);
			indicatorTextView.setSelected(true);
		}
		columnTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap hides the grid, highlights the tapped tab and its indicator, clears the
				// others and moves the pager to that index.
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
					mMoreGridView.setVisibility(GridView.GONE);

					TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
					View indicatorView = ll_indicator.getChildAt(i);
					TextView checked_view = (TextView) mRadioGroup_content.getChildAt(checked_position);
					if (localView != v) {
						localView.setSelected(false);
						indicatorView.setSelected(false);
					} else {
						checked_position = i;
						checked_view.setTextSize(19);
						indicatorView.setSelected(true);
						localView.setSelected(true);
						localView.setTextSize(19);
						mViewPager.setCurrentItem(i);
					}
				}

			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				1.0F);

		ToolUtil.measureView(columnTextView);

		// The indicator bar is 2 pixels high and 10 pixels wider than the measured tab; both views
		// get a 106-pixel left margin so they line up.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(columnTextView.getMeasuredWidth() + 10, 2);
		params.setMargins(106, 0, 0, 0);
		params2.setMargins(106, 0, 0, 5);

		// Inserting at index i keeps tabs and indicators in myTitleList order, matching the
		// pager's pages.
		mRadioGroup_content.addView(columnTextView, i, params);
		ll_indicator.addView(indicatorTextView, i, params2);
	}

	public void creatDb(DbUtils dbUtils) {
		for (int i = 0; i < myTitleList.size(); i++) {
			try {
				// Each entry is saved whatever this lookup finds; afterwards myTitleList is
				// replaced by the stored rows under parent 46.
				dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_name", "=", myTitleList.get(i).getColumn_name()));
				dbUtils.save(myTitleList.get(i));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		try {
			myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 46));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveColumn() {
		for (int i = 0; i < titleList.size(); i++) {
			try {
				// Stores each full-list column as a NewsColumnListBean row in the same database.
				dbUtils.save(titleList.get(i));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/** 页面切换时同步选中的栏目 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			mViewPager.setCurrentItem(arg0);
			// Swipes go through selectTab so the tab strip follows the pager.
			selectTab(arg0);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scrolls so the tab's centre sits at the screen centre, e.g. left 700, width 120,
			// screen 1080 gives 700 + 60 - 540 = 220.
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			View indicatorView = ll_indicator.getChildAt(j);
			TextView checked_view = (TextView) mRadioGroup_content.getChildAt(checked_position);
			boolean ischeck;
			// Only the tab at tab_postion and its indicator end up selected, and checked_position
			// follows it.
			if (j == tab_postion) {
				ischeck = true;
				checked_position = j;
				checked_view.setTextSize(19);
				checkView.setTextSize(19);
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			indicatorView.setSelected(ischeck);

		}
	}

	private void initFragment() {
		int count = myTitleList.size();
		Log.v("TAG", "----------->initFragment" + count);
		fragments.clear();
		for (int i = 0; i < count; i++) {
			// A fresh Bundle per page gives each NewsFragment its own column_id argument.
			if (data != null) {
				data=null;
				data = new Bundle();
			} else {
				data = new Bundle();
			}
			data.putInt("column_id", myTitleList.get(i).getColumn_id());
			newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}

		// Each call replaces the adapter, so the pager starts over with the new fragments list.
		if (mAdapetr != null) {
			mAdapetr = null;
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		} else {
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		}

		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}
	
	private void updataFragment() {
		// Refills the list already handed to the adapter; initFragment must have run first so
		// mAdapetr exists.
		fragments.clear();
		for (int i = 0; i < myTitleList.size(); i++) {
			if (data != null) {
				data=null;
				data = new Bundle();
			} else {
				data = new Bundle();
			}
			data.putInt("column_id", myTitleList.get(i).getColumn_id());
			newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);
		}
		
		mAdapetr.notifyDataSetChanged();
		
	}

	
}
