/*
 * Shows the news columns under parent column 47 as a scrolling tab strip tied to a ViewPager of
 * NewsFragment pages, plus a grid that can be toggled for choosing which columns appear. On create
 * it loads stored columns from the local "navigation_bar" database, builds tabs and pages, then
 * requests the column list from the server; the response fills the grid. Grid clicks save or
 * delete a column, then send message 3 to mHandler, which reloads the stored columns and rebuilds
 * tabs and pages. myTitleList holds the shown columns and titleList holds all columns;
 * checked_position and columnSelectIndex track the selected tab.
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

public class NonageXingJianActivity extends BaseActivity {

    private ViewPager mViewPager;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    public LinearLayout ll_indicator;
    GridView mMoreGridView;
    public RelativeLayout ll_more_columns;
    public LinearLayout rl_column;
    public ImageView shade_left;
    public ImageView shade_right;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    DbUtils dbUtils;
    private boolean load_more_columns = true;
    private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
    private List<NewsMyColumnListBean> myTitleList = new ArrayList<NewsMyColumnListBean>();
    private NewsMyColumnListBean myColumgList;
    private int columnSelectIndex = 0;
    private NewsFragmentPagerAdapter mAdapetr;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private NewsFragment newfragment;
    private News2Fragment new2fragment;
    private Runnable mRunnable;
    private PreferenceUtil mPreferenceUtil;
    private boolean loginState;
    private Bundle data;
    private List<NewsMyColumnListBean> orderList = new ArrayList<NewsMyColumnListBean>();
    List<NewsMyColumnListBean> orderList2;

    @Override
    public int getLayout() {
	return R.layout.activity_news;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
	setUseErrorPage(false);
	mScreenWidth = BaseTools.getWindowsWidth(this);
	mItemWidth = mScreenWidth / 4;
	inintView();
    }

    private void inintView() {
	mPreferenceUtil = new PreferenceUtil();
	mPreferenceUtil.init(mContext.getApplicationContext(), "state_code");
	// Login flag cached from the "state_code" preferences file.
	loginState = mPreferenceUtil.getBool("loginState", false);
	dbUtils = DbUtils.create(mContext, "navigation_bar");
	try {
	    myTitleList = dbUtils.findAll(Selector.from(
		    NewsMyColumnListBean.class).where("column_father", "=", 47));
	    titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class)
		    .where("column_father", "=", 47));
	    // When a cached full column list exists, it replaces the stored selections. Each entry is
	    // converted to a NewsMyColumnListBean and copied into a fresh orderList2, and myTitleList
	    // then points to that copy. orderList is cleared so that the server response later appends
	    // into an empty list.
	    if (titleList != null && !titleList.isEmpty()) {
		for (int i = 0; i < titleList.size(); i++) {
		    NewsColumnListBean columnList = titleList.get(i);
		    myColumgList = new NewsMyColumnListBean(
			    columnList.getColumn_id(), columnList.getApp_id(),
			    columnList.getColumn_name(),
			    columnList.getColumn_order(),
			    columnList.getColumn_father());
		    orderList.add(myColumgList);
		}
		if (orderList2 != null) {
		    orderList2 = null;
		    orderList2 = new ArrayList<NewsMyColumnListBean>();
		} else {
		    orderList2 = new ArrayList<NewsMyColumnListBean>();
		}
		for (int i = 0; i < orderList.size(); i++) {
		    orderList2.add(orderList.get(i));
		}

		orderList.clear();
		myTitleList = orderList2;
	    }

	} catch (DbException e) {
	    e.printStackTrace();
	    // On a database failure the layout setup below still runs with whatever lists were loaded.
	    Log.e("---", e.getMessage());
	}
	mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	// Keeps three pages on each side of the current one alive, so neighbouring column pages are
	// not recreated on each swipe.
	mViewPager.setOffscreenPageLimit(3);
	mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
	mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
	mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
	ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
	ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
	ll_more_columns.setOnClickListener(this);
	// initTabColumn clears the strip first, so the rebuild inside requsetMoreColumn below replaces
	// these tabs instead of adding a second set.
	if (myTitleList != null && !myTitleList.isEmpty()) {
	    initTabColumn();
	}
	setTitle("未检工作");
	setLeftImage(R.drawable.sliding_menu, this);
	setRightText("预约讲课", this);
	requsetMoreColumn();
    }

    @Override
    public void OnViewClick(View v) {
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.tv_title_right_text:// 预约讲课
	    // Reads the current login flag on each tap.
	    loginState = mPreferenceUtil.getBool("loginState", false);
	    if (loginState) {
		intent = new Intent(mContext,
			AppointmentTeachInformActivity.class);
		intent.putExtra("appointment", 2);
	    } else {
		// Logged-out users go to LoginActivity instead, with the same "appointment" extra plus
		// "activity_int" 13.
		intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("activity_int", 13);
		intent.putExtra("appointment", 2);
	    }
	    startActivity(intent);
	    break;
	case R.id.ll_more_columns: //更多栏目
	    // Toggles the column chooser grid between visible and gone.
	    mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	    break;

	}
    }

    /**
     * Builds tabs and pages from the current myTitleList before it sends the NEWSCOLUMN request
     * for column 47, so stored columns show while the server list loads. Pages are built only when
     * myTitleList is non-null.
     */
    public void requsetMoreColumn() {
	RequestParams params = new RequestParams();
	params.put("columnId", 47);
	if (myTitleList != null) {
	    initTabColumn();
	    initFragment();
	}
	execApi(ApiType.NEWSCOLUMN, params);
    }

    @Override
    public void onResponsed(Request req) {
	// Only NEWSCOLUMN responses are handled; other responses are ignored.
	if (req.getApi().equals(ApiType.NEWSCOLUMN)) {
	    load_more_columns = false;
	    NewsColumnBean result = (NewsColumnBean) req.getData();
	    List<NewsColumnListBean> columnList = result.getData();
	    Log.v("TAG", columnList.toString());
	    // The server list replaces titleList, which drives the chooser grid. Each entry is also
	    // appended as a NewsMyColumnListBean to orderList, which message 3 later copies into
	    // orderList2.
	    titleList = columnList;

	    for (int i = 0; i < titleList.size(); i++) {
		NewsColumnListBean columnList1 = titleList.get(i);
		myColumgList = new NewsMyColumnListBean(
			columnList1.getColumn_id(), columnList1.getApp_id(),
			columnList1.getColumn_name(),
			columnList1.getColumn_order(),
			columnList1.getColumn_father());
		orderList.add(myColumgList);
	    }
	    // A new adapter is set on each response, so the grid reflects the new titleList against
	    // the current myTitleList selections.
	    mMoreGridView.setAdapter(new NewsMoreTitleAdpater());

	    return;
	}
    }

    @Override
    protected void onResume() {
	setLeftImage(R.drawable.sliding_menu, this);
	super.onResume();
    }

    @Override
    protected void onDestroy() {
	mHandler.removeCallbacks(mRunnable);
	// Drops a pending message 3 so the handler does not reload data and rebuild views after the
	// activity is destroyed.
	mHandler.removeMessages(3);
	super.onDestroy();
    }

    @Override
    protected void onPause() {
	super.onPause();
	mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Rebuilds the tab strip and indicator row from myTitleList. With an empty list it seeds four
     * default columns (ids 63 to 66, orders 1 to 4, parent 47), stores them through creatDb, which
     * reloads myTitleList from the database, and builds a tab for each. Otherwise count is the
     * size taken before any change, and one tab is built per entry.
     */
    @SuppressLint("InlinedApi")
    private void initTabColumn() {
	// Clearing both rows first lets this method run again and again without stacking duplicate
	// tabs.
	mRadioGroup_content.removeAllViews();
	ll_indicator.removeAllViews();
	mColumnHorizontalScrollView.setParam(this, mScreenWidth,
		mRadioGroup_content, shade_left, shade_right, ll_more_columns,
		rl_column);
	int count = myTitleList.size();
	System.out.println("--count--" + count);
	if (count == 0) {
	    myTitleList.add(new NewsMyColumnListBean(63, 2, "未检新闻", 1, 47));
	    myTitleList.add(new NewsMyColumnListBean(64, 2, "制度建设", 2, 47));
	    myTitleList.add(new NewsMyColumnListBean(65, 2, "预防帮教", 3, 47));
	    myTitleList.add(new NewsMyColumnListBean(66, 2, "以案说法", 4, 47));
	    System.out.println("--myTitleList--" + myTitleList.toString());
	    creatDb(dbUtils);
	    for (int i = 0; i < myTitleList.size(); i++) {
		initColumn2(i);
	    }
	}
	for (int i = 0; i < count; i++) {
	    initColumn2(i);
	}
    }

    /**
     * Adds tab i and its indicator at index i of their rows, which keeps the two rows aligned; the
     * tab click handler and selectTab both read the rows by the same index. Tab ids are i and
     * indicator ids are i + 1000.
     */
    private void initColumn2(int i) {
	TextView columnTextView = new TextView(this);
	TextView indicatorTextView = new TextView(this);
	columnTextView.setTextAppearance(this,
		R.style.top_category_scroll_view_item_text);
	indicatorTextView
		.setBackgroundResource(R.drawable.director_selector_write);
	columnTextView.setGravity(Gravity.CENTER);
	columnTextView.setPadding(5, ToolUtil.dip2px(this, 5), 5,
		ToolUtil.dip2px(this, 5));
	columnTextView.setId(i);
	columnTextView.setTextSize(19);
	indicatorTextView.setId(i + 1000);
	columnTextView.setText(myTitleList.get(i).getColumn_name());
	columnTextView
		.setTextColor(getResources().getColorStateList(
			R.color.top_category_scroll_text_color_day));
	// Only the tab at columnSelectIndex starts selected, together with its indicator.
	if (columnSelectIndex == i) {
	    columnTextView.setTextSize(19);
	    columnTextView.setSelected(true);
	    indicatorTextView.setSelected(true);
	}
	columnTextView.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Deselects every other tab and indicator, then selects the tapped one, records its
		// position in checked_position and shows its page. Any tab tap also hides the chooser
		// grid.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
		    mMoreGridView.setVisibility(View.GONE);
		    TextView localView = (TextView) mRadioGroup_content
			    .getChildAt(i);
		    View indicatorView = ll_indicator.getChildAt(i);
		    TextView lastCheckedView = (TextView) mRadioGroup_content
			    .getChildAt(checked_position);
		    if (localView != v) {
			localView.setSelected(false);
			indicatorView.setSelected(false);
		    } else {
			checked_position = i;
			lastCheckedView.setTextSize(19);
			indicatorView.setSelected(true);
			localView.setSelected(true);
			localView.setTextSize(19);
			mViewPager.setCurrentItem(i);
		    }
		}
	    }
	});
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
	ToolUtil.measureView(columnTextView);
	// The indicator is as wide as the measured tab text plus 10 px and 2 px tall. For example,
	// text measuring 80 px gives a 90 by 2 px bar. The text is measured first because the view has
	// not been laid out yet.
	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
		(columnTextView.getMeasuredWidth() + 10), 2);
	params.setMargins(22, 0, 22, 0);
	// The same horizontal margins on tab and indicator keep each bar under its text.
	params2.setMargins(22, 0, 22, 5);
	mRadioGroup_content.addView(columnTextView, i, params);
	ll_indicator.addView(indicatorTextView, i, params2);
    }

    /**
     * Saves each entry of myTitleList, then replaces myTitleList with the rows stored under parent
     * 47. If that reload fails, the list in memory is kept.
     */
    public void creatDb(DbUtils dbUtils) {
	for (int i = 0; i < myTitleList.size(); i++) {
	    try {
		dbUtils.findAll(Selector
			.from(NewsMyColumnListBean.class).where("column_name",
				"=", myTitleList.get(i).getColumn_name()));
		dbUtils.save(myTitleList.get(i));
	    } catch (DbException e) {
		e.printStackTrace();
	    }
	}
	try {
	    myTitleList = dbUtils.findAll(Selector
		    .from(NewsMyColumnListBean.class).where("column_father",
			    "=", 47));
	} catch (DbException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Writes every entry of titleList to the database; a failure is logged for that entry and the
     * loop goes on.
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

    int checked_position;
    /**
     * Scrolls the strip to centre the chosen tab and marks only that tab and its indicator
     * selected. Example: with a 1080 px screen, a tab left of 600 px and a width of 200 px give
     * scrollX = 600 + 100 - 540 = 160.
     */
    private void selectTab(int tab_postion) {
	columnSelectIndex = tab_postion;
	for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
	    View checkView = mRadioGroup_content.getChildAt(tab_postion);
	    int checkWidth = checkView.getMeasuredWidth();
	    int checkLeft = checkView.getLeft();
	    int scrollX = checkLeft + checkWidth / 2 - mScreenWidth / 2;
	    mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
	}
	// 判断是否选中
	for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
	    TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
	    View checkView2 = ll_indicator.getChildAt(j);
	    boolean ischeck;
	    int k = j;
	    TextView lastCheckedView = (TextView) mRadioGroup_content
		    .getChildAt(checked_position);
	    if (k == tab_postion) {
		checked_position = j;
		ischeck = true;
		lastCheckedView.setTextSize(19);
		checkView.setTextSize(19);
	    } else {
		ischeck = false;
	    }
	    checkView.setSelected(ischeck);
	    checkView2.setSelected(ischeck);
	}
    }
   
    /**
     * Creates one NewsFragment per column in myTitleList, each with a "column_id" argument, then
     * sets a new adapter and the page listener. It must run before updataFragment, which only
     * refreshes the existing adapter.
     */
    private void initFragment() {
	int count = myTitleList.size();
	Log.v("TAG", "----------->initFragment" + count);
	fragments.clear();// 清空
	for (int i = 0; i < count; i++) {
	    // A new Bundle for each page keeps the fragments from sharing one arguments object.
	    if (data != null) {
		data = null;
		data = new Bundle();
	    } else {
		data = new Bundle();
	    }
	    data.putInt("column_id", myTitleList.get(i).getColumn_id());
		newfragment = new NewsFragment();
		 newfragment.setArguments(data);
		 fragments.add(newfragment);
	}
	 if (mAdapetr != null) {
	 mAdapetr = null;
	 mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(),
	 fragments);
	 } else {
	 mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(),
	 fragments);
	 }
	 mViewPager.setAdapter(mAdapetr);
	 mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Keeps the tab strip in step with swipes by selecting the tab of the new page and scrolling
     * to it.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int arg0) {
	    mViewPager.setCurrentItem(arg0);
	    selectTab(arg0);
	}
    };

    /**
     * Created on the main thread, so messages sent from worker threads are handled on the UI
     * thread. Message 3 ends with myTitleList set to the columns stored under parent 47, then
     * rebuilds the tabs and pages.
     */
    Handler mHandler = new Handler() {
	public void handleMessage(android.os.Message msg) {
	    switch (msg.what) {
	    case 3:
		if (orderList2 != null) {
		    orderList2 = null;
		    orderList2 = new ArrayList<NewsMyColumnListBean>();
		} else {
		    orderList2 = new ArrayList<NewsMyColumnListBean>();
		}
		for (int i = 0; i < orderList.size(); i++) {
		    orderList2.add(orderList.get(i));
		}
		// myTitleList is emptied before it is reassigned from the database.
		for (int i = myTitleList.size() - 1; i >= 0; i--) {
		    myTitleList.remove(i);
		}
		try {
		    myTitleList = dbUtils.findAll(Selector
			    .from(NewsMyColumnListBean.class).where(
				    "column_father", "=", 47));
		    // Clamps the selected index to the last remaining column and keeps checked_position
		    // equal to it, so tab clicks read an existing view. For example, index 4 with three
		    // stored columns becomes 2.
		    checked_position = columnSelectIndex = Math.min(columnSelectIndex, myTitleList.size() - 1);
		    initTabColumn();
		    updataFragment();
		} catch (DbException e) {
		    e.printStackTrace();
		}
	    }
	};
    };

    /**
     * Refills fragments from the reloaded myTitleList and notifies mAdapetr. This needs
     * initFragment to have created mAdapetr first.
     */
    private void updataFragment() {
	fragments.clear();// 清空
	for (int i = 0; i < myTitleList.size(); i++) {
	    if (data != null) {
		data = null;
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

    /**
     * Fills the chooser grid from titleList and marks the columns that are already shown.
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
	public View getView(final int position, View convertView,
		ViewGroup parent) {
	    ViewHolder viewHolder;
	    if (convertView == null) {
		viewHolder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
			R.layout.item_news_more_title, null);
		viewHolder.titleName = (CheckBox) convertView
			.findViewById(R.id.tv_news_more_title);
		convertView.setTag(viewHolder);
	    } else {
		viewHolder = (ViewHolder) convertView.getTag();
	    }

	    final NewsColumnListBean myOrder = titleList.get(position);
	    // Each bound cell is first reset to an unchecked white box with black text, because
	    // recycled views keep their previous state. It is then checked and turned blue if its name
	    // matches any shown column.
	    viewHolder.titleName.setChecked(false);
	    viewHolder.titleName
		    .setBackgroundResource(R.drawable.check_corners_bg_whit);
	    viewHolder.titleName.setTextColor(Color.BLACK);
	    for (int i = 0; i < myTitleList.size(); i++) {
		if (myTitleList.get(i).getColumn_name()
			.equals(myOrder.getColumn_name())) {
		    viewHolder.titleName
			    .setBackgroundResource(R.drawable.check_corners_bg_blue);
		    viewHolder.titleName.setTextColor(Color.WHITE);
		    viewHolder.titleName.setChecked(true);
		}
	    }
	    viewHolder.titleName.setWidth(mScreenWidth / 3);
	    viewHolder.titleName.setText(titleList.get(position)
		    .getColumn_name());
	    final ViewHolder holder = viewHolder;
	    // A click listener is used rather than a checked-change listener, so the setChecked calls
	    // made during binding never write to the database. By the time onClick runs the CheckBox
	    // has already toggled, so isChecked gives its new state.
	    viewHolder.titleName.setOnClickListener(new View.OnClickListener() {
		// Built once per bind from the cell's column, copying its id, app id, name, order and
		// parent.
		NewsMyColumnListBean newsMyColumnList = new NewsMyColumnListBean(
			myOrder.getColumn_id(), myOrder.getApp_id(),
			myOrder.getColumn_name(), myOrder.getColumn_order(),
			myOrder.getColumn_father());

		@Override
		public void onClick(View v) {
		    mViewPager.setCurrentItem(columnSelectIndex);
		    // A row is saved only when no stored row with the same column_id exists; the delete below
		    // removes the stored row of that column_id.
		    if (holder.titleName.isChecked()) {
			holder.titleName
				.setBackgroundResource(R.drawable.check_corners_bg_blue);
			holder.titleName.setTextColor(Color.WHITE);
			try {
			    List<NewsMyColumnListBean> couns = dbUtils
				    .findAll(Selector
					    .from(NewsMyColumnListBean.class)
					    .where("column_id",
						    "=",
						    newsMyColumnList
							    .getColumn_id()));
			    if (couns.size() == 0) {
				dbUtils.save(newsMyColumnList);
			    }
			} catch (DbException e) {
			    e.printStackTrace();
			}
			mRunnable = new Runnable() {
			    @Override
			    public void run() {
				mHandler.sendEmptyMessage(3);
			    }
			};
			new Thread(mRunnable).start();
		    } else {
			// A column can be removed only while more than two are shown. For example, with
			// exactly two shown, the toast appears and the box is set back to checked.
			if (myTitleList.size() > 2) {  
			    try {
				dbUtils.delete(
					NewsMyColumnListBean.class,
					WhereBuilder.b("column_id", "=",
						newsMyColumnList
							.getColumn_id()));
			    } catch (DbException e) {
				e.printStackTrace();
			    }
			    holder.titleName
			    .setBackgroundResource(R.drawable.check_corners_bg_whit);
		     holder.titleName.setTextColor(Color.BLACK);

			    mRunnable = new Runnable() {
				@Override
				public void run() {
				    mHandler.sendEmptyMessage(3);
				}
			    };
			    new Thread(mRunnable).start();
			} else {
			    ShowToast("最少需要两个栏目");
			    holder.titleName.setChecked(true);
			    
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

}
