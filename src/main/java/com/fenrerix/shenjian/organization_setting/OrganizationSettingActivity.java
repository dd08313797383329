/*
 * Shows the organization-settings screen: a scrollable strip of column tabs above a ViewPager of
 * fragments, plus a grid where the user adds or drops columns under parent column 45. The chosen
 * columns are kept in the local xUtils database "navigation_bar". inintView reads them,
 * initTabColumn and initFragment turn myTitleList into tabs and pages, and requsetMoreColumn asks
 * the server for the full column list, which onResponsed shows in the grid. Toggling a grid box
 * saves or deletes a row, then a worker thread sends message 3 to mHandler, which reloads
 * myTitleList and rebuilds the tabs and pages. Tab taps, page swipes and selectTab keep
 * checked_position and columnSelectIndex matched to the pager.
 */
package com.fenrerix.shenjian.organization_setting;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.activity.News2Fragment;
import com.fenrerix.shenjian.news.activity.News3Fragment;
import com.fenrerix.shenjian.news.activity.NewsFragment;
import com.fenrerix.shenjian.news.adapter.NewsFragmentPagerAdapter;
import com.fenrerix.shenjian.news.bean.NewsColumnBean;
import com.fenrerix.shenjian.news.bean.NewsColumnListBean;
import com.fenrerix.shenjian.news.bean.NewsMyColumnListBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构设置activity
 */
@SuppressLint("HandlerLeak")
public class OrganizationSettingActivity extends BaseActivity {

	/**
	 * Page used for column 56; every other column gets a NewsFragment (see initFragment).
	 */
	private OrganizationFunctionFragment organizationFunctionFragment;
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter mAdapetr;
	/** 自定义HorizontalScrollView */
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Holds one TextView per column; a child's index equals its position in myTitleList and its
	 * page index in the pager.
	 */
	private LinearLayout mRadioGroup_content;
	/**
	 * Holds one 2 px indicator per tab, inserted at the same index as its tab so the two strips
	 * stay paired.
	 */
	public LinearLayout ll_indicator;
	public RelativeLayout ll_more_columns;
	GridView mMoreGridView;
	public LinearLayout rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	private int mScreenWidth;
	private int mItemWidth;

	/** 是否需要加载更多栏目 */
	private boolean load_more_columns = true;
	private NewsFragment newfragment;
	private News2Fragment new2fragment;
	private News3Fragment new3fragment;
	/**
	 * Index of the tab last highlighted; tab taps and selectTab read it before changing it, and
	 * message 3 resets it to 0.
	 */
	int checked_position;
	DbUtils dbUtils;
	/**
	 * Full column list: read from the NewsColumnListBean table at start-up, replaced by the server
	 * answer in onResponsed, and used as the grid's data.
	 */
	private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
	/**
	 * Columns shown as tabs and pages; every rebuild follows its size and order.
	 */
	private List<NewsMyColumnListBean> myTitleList = new ArrayList<NewsMyColumnListBean>();
	private NewsMyColumnListBean myColumgList;
	/**
	 * Beans converted from titleList; onResponsed appends to it and message 3 copies it into
	 * orderList2.
	 */
	private List<NewsMyColumnListBean> orderList = new ArrayList<NewsMyColumnListBean>();
	List<NewsMyColumnListBean> orderList2;
	private Runnable mRunnable;
	/**
	 * Arguments bundle; a fresh one is made for each page because a fragment keeps the bundle it
	 * is given.
	 */
	private Bundle data;
	/**
	 * Tab that initColumn2 draws as selected when the strip is built.
	 */
	private int columnSelectIndex = 0;

	/**
	 * Page list handed to the pager adapter; initFragment and updataFragment clear and refill it.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public int getLayout() {
		return R.layout.activity_news;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// A quarter of the screen width, e.g. 1080 px gives 270 px.
		mItemWidth = mScreenWidth / 4;
		inintView();
	}

	private void inintView() {

		// Opens the local database that stores the chosen columns under the name navigation_bar.
		dbUtils = DbUtils.create(mContext, "navigation_bar");

		try {
			myTitleList = dbUtils.findAll(Selector.from(
					NewsMyColumnListBean.class).where("column_father", "=", 45));
			titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class)
					.where("column_father", "=", 45));
			// When server columns were stored earlier, they replace the user's list: each is
			// converted, copied into a fresh orderList2 that becomes myTitleList, and orderList is
			// emptied so onResponsed can refill it.
			if (titleList != null && !titleList.isEmpty()) {
				for (int i = 0; i < titleList.size(); i++) {
					NewsColumnListBean columnBean = titleList.get(i);
					myColumgList = new NewsMyColumnListBean(
							columnBean.getColumn_id(), columnBean.getApp_id(),
							columnBean.getColumn_name(),
							columnBean.getColumn_order(),
							columnBean.getColumn_father());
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
			Log.e("---", e.getMessage());
		}

		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Keeps three pages on each side alive, so switching among a few columns does not rebuild
		// their fragments.
		mViewPager.setOffscreenPageLimit(3);

		mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
		// A transparent selector hides the default highlight on grid taps.
		mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(this);
		// Builds tabs early only when columns were found; requsetMoreColumn builds them again,
		// which is harmless because initTabColumn clears both strips first.
		if (myTitleList != null && !myTitleList.isEmpty())
			initTabColumn();

		setTitle("机构设置");
		setLeftImage(R.drawable.sliding_menu, this);

		requsetMoreColumn();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_columns: //更多栏目
			mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
	}

	/**
	 * Draws tabs and pages from the local list at once, then requests the full column list from
	 * the server.
	 */
	public void requsetMoreColumn() {
		RequestParams rp = new RequestParams();
		rp.put("columnId", 45);
		// initTabColumn and initFragment call size() on this list, so a null database result is
		// swapped for an empty list; an empty list then receives the four default columns.
		if (myTitleList == null) {
			myTitleList = new ArrayList<NewsMyColumnListBean>();
		}
		initTabColumn();
		initFragment();
		// The answer is handled in onResponsed.
		execApi(ApiType.NEWSCOLUMN, rp);
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi().equals(ApiType.NEWSCOLUMN)) {
			load_more_columns = false;
			NewsColumnBean result = (NewsColumnBean) req.getData();
			List<NewsColumnListBean> columnList = result.getData();
			Log.v("TAG", columnList.toString());
			// The server list becomes the grid's data, and each entry is also converted and
			// appended to orderList for message 3 to copy later.
			titleList = columnList;
			for (int i = 0; i < titleList.size(); i++) {
				NewsColumnListBean columnBean = titleList.get(i);
				myColumgList = new NewsMyColumnListBean(
						columnBean.getColumn_id(), columnBean.getApp_id(),
						columnBean.getColumn_name(),
						columnBean.getColumn_order(),
						columnBean.getColumn_father());
				orderList.add(myColumgList);
			}
			mMoreGridView.setAdapter(new NewsMoreTitleAdpater());
		}
	}

	/** ViewPager切换监听方法 */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		// 页面滚动时
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// 新的页面被选中时
		@Override
		public void onPageSelected(int position) {
			// Keeps the tab strip matched to swipes: selectTab moves the highlight and scrolls the
			// chosen tab toward the centre.
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	protected void onResume() {
		setLeftImage(R.drawable.sliding_menu, this);
		super.onResume();
	}

	/** 当Activity销毁时,移除待执行的mRunnable */
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mRunnable);
		// Drops a pending rebuild message so the handler does not touch views after the activity
		// is destroyed.
		mHandler.removeMessages(3);
		super.onDestroy();
	}

	/** 当Activity暂停时,移除待执行的mRunnable */
	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRunnable);
	}

	/**
	 * Created on the main thread, so message 3, sent from the worker threads started by the grid,
	 * runs its rebuild on the UI thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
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
				// Empties the current list from its end so removals do not shift the remaining
				// indexes.
				for (int i = myTitleList.size() - 1; i >= 0; i--) {
					myTitleList.remove(i);
				}

				try {
					// Reloads the columns from the database that the grid click has just changed,
					// then rebuilds everything starting from the first tab.
					myTitleList = dbUtils
							.findAll(Selector.from(NewsMyColumnListBean.class)
									.where("column_father", "=", 45));
					checked_position = columnSelectIndex = 0;
					initTabColumn();
					initFragment();
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化栏目
	 */
	@SuppressLint("InlinedApi")
	private void initTabColumn() {
		// Both strips are cleared first so the index-based addView calls in initColumn2 start
		// again from zero.
		mRadioGroup_content.removeAllViews();
		ll_indicator.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		int count = myTitleList.size();

		System.out.println("--count--" + count);
		// With no columns, four defaults (ids 56–59 under parent 45) are stored by creatDb, which
		// reloads myTitleList, and those rows are drawn here. count stays 0, so the loop below
		// adds nothing: an empty list gives four tabs.
		if (count == 0) {
			myTitleList.add(new NewsMyColumnListBean(56, 2, "机构职能", 1, 45));
			myTitleList.add(new NewsMyColumnListBean(57, 2, "业务流程", 2, 45));
			myTitleList.add(new NewsMyColumnListBean(58, 2, "规章制度", 3, 45));
			myTitleList.add(new NewsMyColumnListBean(59, 2, "工作报告", 4, 45));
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
	 * Adds tab i and its indicator; i must not exceed the strips' current child count because
	 * addView inserts at that index, so callers add 0, 1, 2… in order after clearing.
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
			// A tab's id is its index and its indicator's id is the index plus 1000, keeping the
			// two ranges apart for up to 1000 tabs.
			columnTextView.setId(i);
			columnTextView.setTextSize(19);
			indicatorTextView.setId(i + 1000);
			columnTextView.setText(myTitleList.get(i).getColumn_name());
			columnTextView.setTextColor(getResources().getColorStateList(
					R.color.top_category_scroll_text_color_day));
			if (columnSelectIndex == i) {
				columnTextView.setTextSize(19);
				columnTextView.setSelected(true);
				indicatorTextView.setSelected(true);
			}
			// On tap, hides the grid and clears every other tab; the tapped tab's index is stored
			// in checked_position and the pager turns to the same index.
			columnTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						mMoreGridView.setVisibility(View.GONE);
						TextView localView = (TextView) mRadioGroup_content
								.getChildAt(i);
						View indicatorView = ll_indicator.getChildAt(i);
						TextView checked_textView = (TextView) mRadioGroup_content
								.getChildAt(checked_position);
						if (localView != v) {
							localView.setSelected(false);
							indicatorView.setSelected(false);
						} else {
							checked_position = i;
							checked_textView.setTextSize(19);
							indicatorView.setSelected(true);
							localView.setSelected(true);
							localView.setTextSize(19);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});

			// Tabs share the row width by weight 1; the indicator is 2 px high and as wide as the
			// measured tab plus 10 px, so a 120 px tab gets a 130 px bar.
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, 1);
			ToolUtil.measureView(columnTextView);
			LayoutParams params2 = new LayoutParams(
					columnTextView.getMeasuredWidth() + 10, 2);

			params.setMargins(22, 0, 22, 0);
			params2.setMargins(22, 0, 22, 5);

			mRadioGroup_content.addView(columnTextView, i, params);
			ll_indicator.addView(indicatorTextView, i, params2);
	}

	/**
	 * Saves each entry of myTitleList, then replaces myTitleList with the rows under parent 45
	 * read back from the database, so later code works on the stored rows.
	 */
	public void creatDb(DbUtils dbUtils) {
		for (int i = 0; i < myTitleList.size(); i++) {
			try {
				dbUtils.findAll(Selector.from(NewsMyColumnListBean.class)
						.where("column_name", "=",
								myTitleList.get(i).getColumn_name()));

				dbUtils.save(myTitleList.get(i));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		try {
			myTitleList = dbUtils.findAll(Selector.from(
					NewsMyColumnListBean.class).where("column_father", "=", 45));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores each bean of titleList in the NewsColumnListBean table, the table inintView reads at
	 * start-up.
	 */
	public void saveColumn() {
		for (int i = 0; i < titleList.size(); i++) {
			try {
				dbUtils.save(titleList.get(i));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param tab_postion
	 */
	private void selectTab(int tab_postion) {
		// Remembered so that a later rebuild in initColumn2 highlights the same tab.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int k = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			// Scroll offset that centres the tab: left plus half its width minus half the screen,
			// e.g. left 600, width 200 and screen 1080 give 160.
			int i2 = l + k / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			View indicatorView = ll_indicator.getChildAt(j);
			TextView checked_textView = (TextView) mRadioGroup_content
					.getChildAt(checked_position);
			boolean ischeck;
			// Only the tab at tab_postion is selected and its index becomes checked_position;
			// every other tab and indicator is cleared.
			if (j == tab_postion) {
				ischeck = true;
				checked_position = j;
				checked_textView.setTextSize(19);
				checkView.setTextSize(19);
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			indicatorView.setSelected(ischeck);
		}
	}

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		int count = myTitleList.size();
		Log.v("TAG", "----------->initFragment" + count);
		fragments.clear();// 清空
		for (int i = 0; i < count; i++) {
			if (data != null) {
				data = null;
				data = new Bundle();
			} else {
				data = new Bundle();
			}
			data.putInt("column_id", myTitleList.get(i).getColumn_id());
			// Column 56 gets the organization-function page and every other column a NewsFragment;
			// each page learns its column_id through its arguments.
			if (myTitleList.get(i).getColumn_id() == 56) {
				organizationFunctionFragment = new OrganizationFunctionFragment();
				organizationFunctionFragment.setArguments(data);
				fragments.add(organizationFunctionFragment);
			} else {
				newfragment = new NewsFragment();
				newfragment.setArguments(data);
				fragments.add(newfragment);
			}
		}
		// A new adapter is built each time over the refilled fragments list and set on the pager,
		// and the page listener is attached again.
		if (mAdapetr != null) {
			mAdapetr = null;
			mAdapetr = new NewsFragmentPagerAdapter(
					getSupportFragmentManager(), fragments);
		} else {
			mAdapetr = new NewsFragmentPagerAdapter(
					getSupportFragmentManager(), fragments);
		}

		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);

	}

	/**
	 * 更新Fragment
	 */
	private void updataFragment() {
		// Refills the page list with a NewsFragment for every column, including 56, and notifies
		// the existing adapter, so initFragment must have created mAdapetr first.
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
	 * Grid over titleList with one check box per column; a box starts checked when myTitleList has
	 * a column of the same name.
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
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_news_more_title, null);
				viewHolder.titleName = (CheckBox) convertView
						.findViewById(R.id.tv_news_more_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final NewsColumnListBean newsColumnList = titleList.get(position);
			// Recycled cells keep their previous look, so each cell is reset to unchecked white
			// and black before the name match below.
			viewHolder.titleName
					.setBackgroundResource(R.drawable.check_corners_bg_whit);
			viewHolder.titleName.setTextColor(Color.BLACK);
			viewHolder.titleName.setChecked(false);
			for (int i = 0; i < myTitleList.size(); i++) {
				if (myTitleList.get(i).getColumn_name()
						.equals(newsColumnList.getColumn_name())) {
					viewHolder.titleName
							.setBackgroundResource(R.drawable.check_corners_bg_blue);
					viewHolder.titleName.setTextColor(Color.WHITE);
					viewHolder.titleName.setChecked(true);
				}
			}
			// Each cell takes a third of the screen width, giving three per row on a full-width
			// grid.
			viewHolder.titleName.setWidth(mScreenWidth / 3);
			viewHolder.titleName.setText(titleList.get(position)
					.getColumn_name());
			final ViewHolder holder = viewHolder;
			viewHolder.titleName.setOnClickListener(new OnClickListener() {
				NewsMyColumnListBean newsMyColumnList;
				{
					// Copy of this row as a NewsMyColumnListBean, built once per listener and used
					// to save or delete by column name.
					newsMyColumnList = new NewsMyColumnListBean(
							newsColumnList.getColumn_id(),
							newsColumnList.getApp_id(),
							newsColumnList.getColumn_name(),
							newsColumnList.getColumn_order(),
							newsColumnList.getColumn_father());
				}

				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(columnSelectIndex);
					// A CheckBox flips its checked state before the click listener runs, so
					// isChecked here is the state the user just chose.
					if (holder.titleName.isChecked()) {

						holder.titleName
								.setBackgroundResource(R.drawable.check_corners_bg_blue);
						holder.titleName.setTextColor(Color.WHITE);
						List<NewsMyColumnListBean> dbNewColumn;
						try {
							dbNewColumn = dbUtils
									.findAll(Selector
											.from(NewsMyColumnListBean.class)
											.where("column_name",
													"=",
													newsMyColumnList
															.getColumn_name()));
							// A row is stored only when none with the same column_name exists
							// yet.
							if (dbNewColumn.size() == 0) {
								dbUtils.save(newsMyColumnList);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						// The worker thread only sends message 3; the handler performs the rebuild
						// on the main thread.
						mRunnable = new Runnable() {

							@Override
							public void run() {
								mHandler.sendEmptyMessage(3);
							}
						};
						new Thread(mRunnable).start();// 发送消息
					} else {
						// At least two columns must remain: with 3 columns one can be removed,
						// leaving 2; with 2 the box is re-checked and a toast is shown.
						if (myTitleList.size() > 2) {
							// 必须保留两个栏目

							try {
								dbUtils.delete(NewsMyColumnListBean.class,
										WhereBuilder.b("column_name", "=",
												newsMyColumnList
														.getColumn_name()));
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
							new Thread(mRunnable).start();// 发送消息
						} else {
							// Reverses the toggle the CheckBox already made, so the box matches
							// the unchanged column list.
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
}
