/*
 * Shows the news columns under parent column 44 as a tab strip, with one NewsFragment page per tab
 * in a ViewPager, plus a toggleable grid of every column where the user adds or removes tabs. The
 * chosen columns are stored in a local "navigation_bar" database. On creation they are read back
 * and filtered against the cached full list, then tabs and pages are built and a NEWSCOLUMN
 * request fetches the full list from the server. The response fills orderList and the grid. Grid
 * clicks change the database and send message 3, whose handler re-reads the database, filters
 * orderList by name and rebuilds tabs and pages. The grid only has items once the response has
 * arrived, so orderList is filled before any message 3 is handled.
 */
package com.fenrerix.shenjian.test;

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
 * Clicks on ll_more_columns and on the left title image come back through OnViewClick, because
 * this activity is passed as their listener.
 */
@SuppressLint("HandlerLeak") public class TheoryStudyActivity extends BaseActivity {

	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	 public LinearLayout ll_indicator;
	 public LinearLayout rl_column;
	public  RelativeLayout ll_more_columns;
	public ImageView shade_left;
	public ImageView shade_right;
	/** head 标题布局 */
	private LinearLayout mRadioGroup_content;
	GridView mMoreGridView; // head 标题的 GridView 更多频道

	private int mItemWidth;// 条目宽度
	private NewsMyColumnListBean myColumgList;
	 /**
	  * Index of the tab last marked selected; tab clicks and selectTab read the child at this
	  * index as the previous tab, so it must stay below the tab count.
	  */
	 int checked_position; // 记录标题位置
	private ViewPager mViewPager;
	private NewsFragmentPagerAdapter mAdapetr;
	private int mScreenWidth; // 屏幕分辨率宽度
	private boolean load_more_columns = true;

	/**
	 * Every column under parent 44: first the cached database rows, then the server response; the
	 * "more" grid displays this list.
	 */
	private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
	/**
	 * Columns currently shown as tabs and pages, kept in orderList order.
	 */
	private List<NewsMyColumnListBean> myTitleList = new ArrayList<NewsMyColumnListBean>();
	/**
	 * Full column list as NewsMyColumnListBean in server order; it is the ordering template that
	 * selected columns are filtered from.
	 */
	private List<NewsMyColumnListBean> orderList = new ArrayList<NewsMyColumnListBean>();
	/**
	 * Filtered copy of orderList that becomes myTitleList.
	 */
	List<NewsMyColumnListBean> orderList2;

	/**
	 * Index of the selected tab; message 3 clamps it after columns are removed.
	 */
	private int columnSelectIndex = 0; // 当前选中的栏目
	private Bundle data;
	private NewsFragment newfragment;
	private News2Fragment new2fragment;
    DbUtils dbUtils;
    /**
     * Latest background task that sends message 3; the lifecycle methods pass it to
     * removeCallbacks.
     */
    private Runnable mRunnable;
	private List<Fragment> fragments = new ArrayList<Fragment>();


	@Override
	public int getLayout() {
		return R.layout.activity_news;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的1/2
		inintView();
	}

	private void inintView(){
		// Selected and cached columns share this database; dbUtils is reused by every later read
		// and write.
		dbUtils=DbUtils.create(mContext,"navigation_bar");
		try {
			myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 44));
			titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class).where("column_father","=",44));
			if (titleList != null && !titleList.isEmpty()) {
				for (int i = 0; i < titleList.size(); i++) {
					NewsColumnListBean column = titleList.get(i);
					myColumgList = new NewsMyColumnListBean(column.getColumn_id(),
							column.getApp_id(), column.getColumn_name(),
							column.getColumn_order(), column.getColumn_father());
					orderList.add(myColumgList);
				}
				// A fresh list is needed so the filtering below starts from an exact copy of
				// orderList.
				if (orderList2 != null) {
					orderList2 = null;
					orderList2 = new ArrayList<NewsMyColumnListBean>();
				} else {

					orderList2 = new ArrayList<NewsMyColumnListBean>();
				}
				for (int i = 0; i < orderList.size(); i++) {
					orderList2.add(orderList.get(i));
				}
				// The loop walks orderList and removes from the copy, so removals never shift the
				// indexes being walked. Example: orderList A,B,C with saved names C,A leaves A,C,
				// in server order rather than saved order.
				for (int i = 0; i < orderList.size(); i++) {
					if (!containsName(myTitleList, orderList.get(i))) {
						  orderList2.remove(orderList.get(i));
					}
				}
				  // Emptied so that onResponsed can refill it from the server list without mixing
				  // in cached rows.
				  orderList.clear();
				// After this line, myTitleList holds cached columns under father 44, in titleList
				// order, limited to the saved names. If titleList is null or empty, the raw database result
				// stays.
				myTitleList = orderList2;
			}

		} catch (DbException e) {
			e.printStackTrace();
			Log.e("---", e.getMessage());
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Keeps up to four pages on each side of the current one alive, so nearby columns are not
		// recreated when swiping.
		mViewPager.setOffscreenPageLimit(4);

		mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
		mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(this);
		// Builds tabs only when saved columns exist; requsetMoreColumn builds them again either
		// way, and initTabColumn clears the strips first, so no tabs are duplicated.
		if (myTitleList != null && !myTitleList.isEmpty() ) {
			initTabColumn();
		}
		setTitle("理论研究");
		setLeftImage(R.drawable.sliding_menu, this);
		// Must run after the views above are found, because it builds tabs and fragments before
		// sending the request.
		requsetMoreColumn();

	}

	/**
	 * 判断列表中是否有同名的栏目
	 *
	 * @param myTitleList
	 * @param column
	 * @return
	 */
	private boolean containsName(List<NewsMyColumnListBean> myTitleList,
			NewsMyColumnListBean column) {
		// Matches by column_name only, so a column is found even when its ids differ; an empty
		// list gives false.
		for (int i = 0; i < myTitleList.size(); i++) {
			if (myTitleList.get(i).getColumn_name().equals(column.getColumn_name())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_columns: //更多栏目
			// Each click on the "more" area flips the grid between shown and gone.
			mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
	}



	public void requsetMoreColumn() {
		RequestParams params = new RequestParams();
		params.put("columnId",44);
		// Guarantees a list so that initTabColumn can seed the default columns into it.
		if (myTitleList == null) {
			myTitleList = new ArrayList<NewsMyColumnListBean>();
		}
		if (myTitleList != null) {
			// initFragment runs after initTabColumn because seeding may replace myTitleList with
			// database rows, and the pages must follow that same list.
			initTabColumn();
			initFragment();
		}
		// The answer arrives in onResponsed, which fills the grid.
		execApi(ApiType.NEWSCOLUMN, params);
	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi().equals(ApiType.NEWSCOLUMN)) {
			load_more_columns = false;
			NewsColumnBean result = (NewsColumnBean) req.getData();
			List<NewsColumnListBean> columnList = result.getData();
			Log.v("TAG",columnList.toString());

			// The server list replaces titleList, and each entry is appended to orderList as a
			// NewsMyColumnListBean in response order.
			titleList = columnList;
			for (int i = 0; i < titleList.size(); i++) {
				NewsColumnListBean column = titleList.get(i);
				myColumgList = new NewsMyColumnListBean(column.getColumn_id(),
						column.getApp_id(), column.getColumn_name(),
						column.getColumn_order(), column.getColumn_father());
				orderList.add(myColumgList);
			}
			// The grid is only populated here, after the full list is known.
			mMoreGridView.setAdapter(new NewsMoreTitleAdpater());
		}
	}

	/**
	 * 点击加入更多Adapter
	 *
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_news_more_title, null);
				viewHolder.titleName = (CheckBox) convertView.findViewById(R.id.tv_news_more_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final NewsColumnListBean newsColumnList = titleList.get(position);
			// Views are recycled, so the unchecked look is reset first; the loop then re-marks the
			// item if its name is among the tabs.
			viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
			viewHolder.titleName.setTextColor(Color.BLACK);
			viewHolder.titleName.setChecked(false);
			for (int i = 0; i < myTitleList.size(); i++) {
				// 给已选中的栏目的CheckBox 做标志
				if (myTitleList.get(i).getColumn_name().equals(newsColumnList.getColumn_name())) {
					viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
					viewHolder.titleName.setTextColor(Color.WHITE);
					viewHolder.titleName.setChecked(true);
				}
			}

			// Each item is a quarter of the screen wide, e.g. 270 px on a 1080 px screen.
			viewHolder.titleName.setWidth(mScreenWidth / 4);
			viewHolder.titleName.setText(titleList.get(position).getColumn_name());
			final ViewHolder holder=viewHolder;

			viewHolder.titleName.setOnClickListener(new OnClickListener() {
				// Built once per listener from the column at this position, so the clicked column
				// is saved or deleted under its own name.
				NewsMyColumnListBean newsMyColumnList = new NewsMyColumnListBean(
						newsColumnList.getColumn_id(), newsColumnList
								.getApp_id(), newsColumnList
								.getColumn_name(), newsColumnList
								.getColumn_order(),
						newsColumnList.getColumn_father());

				@Override
				public void onClick(View v) {

					// Stays on the current page while the pages are about to be rebuilt.
					mViewPager.setCurrentItem(columnSelectIndex);
					// 默认修改CheckBox背景
					if (holder.titleName.isChecked()) {
						holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
						holder.titleName.setTextColor(Color.WHITE);
						try {

							// A lookup by name keeps repeated checks from saving the same column
							// twice.
							List<NewsMyColumnListBean> list = dbUtils
									.findAll(Selector
											.from(NewsMyColumnListBean.class)
											.where("column_name",
													"=",
													newsMyColumnList
															.getColumn_name()));
							// The clicked column is saved only when no row with the same name
							// exists yet.
							if (list.size() == 0) {
								dbUtils.save(newsMyColumnList);
							}
						} catch (DbException e) {
							e.printStackTrace();
						}
						// ViewPagerFragment适配器要用到数据要同步一下数据
						mRunnable=new Runnable() {

							@Override
							public void run() {

								// Sent from a background thread; mHandler was created on the main
								// thread, so handleMessage rebuilds the views there.
								mHandler.sendEmptyMessage(3);
							}
						};
						new Thread(mRunnable).start();
						;
					} else {
						// Removal is allowed only above two tabs, so at least two remain: with
						// three tabs one can go, with two the check is restored.
						if (myTitleList.size() > 2) {
							try {
								dbUtils.delete(NewsMyColumnListBean.class,
										WhereBuilder.b(
												"column_name",
												"=",
												newsMyColumnList
														.getColumn_name()));
							} catch (DbException e) {
								e.printStackTrace();
							}
							holder.titleName
									.setBackgroundResource(R.drawable.check_corners_bg_whit);
							holder.titleName.setTextColor(Color.BLACK);
							// ViewPagerFragment适配器要用到数据要同步一下数据
							mRunnable=new Runnable() {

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


	@Override
	protected void onResume() {
		// Resets the left title image each time the screen returns to the foreground.
		setLeftImage(R.drawable.sliding_menu, this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Drops any queued message 3, so tabs and pages are not rebuilt after the activity is
		// destroyed.
		mHandler.removeCallbacks(mRunnable);
		mHandler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRunnable);
	}

	// 按数据库重新同步已选栏目
	Handler mHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3:

				// Starts again from the full ordered list, so columns added since the last pass
				// can reappear.
				if (orderList2 != null) {
					orderList2 = null;
					orderList2 = new ArrayList<NewsMyColumnListBean>();
				} else {

					orderList2 = new ArrayList<NewsMyColumnListBean>();
				}
				for (int i = 0; i < orderList.size(); i++) {
					orderList2.add(orderList.get(i));
				}
				// Empties the old tab list in place before the reference is replaced with fresh
				// database rows.
				for (int i = myTitleList.size() - 1; i >= 0; i--) {

					myTitleList.remove(i);
				}
				try {
					myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 44));
					// Keeps only the columns whose names are saved, in orderList order, as
					// inintView does on startup.
					for (int i = 0; i < orderList.size(); i++) {
						if (!containsName(myTitleList, orderList.get(i))) {
							boolean isSuccess=orderList2.remove(orderList.get(i));
							Log.v("TAG", isSuccess +"");

						}
					}
						myTitleList = orderList2;
						// Keeps the selection within range: with index 4 and three remaining tabs,
						// it becomes 2. checked_position follows it.
						checked_position = columnSelectIndex = Math.min(columnSelectIndex, myTitleList.size() - 1);
						initTabColumn();
						updataFragment();
				} catch (DbException e) {
					e.printStackTrace();
				}


				break;

			default:
				break;
			}
		};
	};

	@SuppressLint("InlinedApi")
	private void initTabColumn() {
		// Both strips are cleared first, so repeated calls rebuild the tabs instead of appending
		// to them.
		mRadioGroup_content.removeAllViews();
		ll_indicator.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, ll_more_columns,
				rl_column);
		int count = myTitleList.size();
		System.out.println("--count--"+count);
		// With no saved columns, five defaults are seeded and written to the database.
		if (count==0){//给栏目数据库初始化
			myTitleList.add(new NewsMyColumnListBean(51, 2, "检察长论坛", 1, 44));
			myTitleList.add(new NewsMyColumnListBean(52, 2, "司法改革", 2, 44));
			myTitleList.add(new NewsMyColumnListBean(53, 2, "理论探索", 3, 44));
			myTitleList.add(new NewsMyColumnListBean(54, 2, "经验交流", 4, 44));
			myTitleList.add(new NewsMyColumnListBean(55, 2, "务实研究", 5, 44));
			System.out.println("--myTitleList--"+myTitleList.toString());
			// creatDb saves any default that is missing by name, then replaces myTitleList with
			// the database rows, so the tabs come from those rows.
			creatDb(dbUtils);
			for (int i = 0; i < myTitleList.size(); i++) {
				initColumn2(i);
			}
		}
		// count was taken before seeding, so after seeding this loop adds nothing and the tabs are
		// not built twice.
		for (int i = 0; i < count; i++) {
			initColumn2(i);
		}
	}

	/**
	 * Adds tab i and its indicator at position i. Tab views get id i and indicators get 1000 + i,
	 * so the two strips line up child by child.
	 */
	private void initColumn2(int i) {
		TextView columnTextView = new TextView(this);
		TextView columnIndicator = new TextView(this);
		columnTextView.setTextAppearance(this,R.style.top_category_scroll_view_item_text);
		columnIndicator.setBackgroundResource(R.drawable.director_selector_write);
		columnTextView.setGravity(Gravity.CENTER);
		columnTextView.setPadding(5, ToolUtil.dip2px(this, 5),5,ToolUtil.dip2px(this, 5));
		columnTextView.setId(i);
		columnTextView.setTextSize(19);
		columnIndicator.setId(1000 + i);
		columnTextView.setText(myTitleList.get(i).getColumn_name());
		columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
		// Only the tab at columnSelectIndex starts out selected.
		if (columnSelectIndex == i) {
			columnTextView.setTextSize(19);
			columnTextView.setSelected(true);
			columnIndicator.setSelected(true);
		}
		columnTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// On click the grid is hidden, every other tab and indicator is deselected, and
				// the clicked one is selected and its page shown.
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
					mMoreGridView.setVisibility(View.GONE);
					View localView = mRadioGroup_content.getChildAt(i);
					View indicator = ll_indicator.getChildAt(i);
					TextView prevView=(TextView)mRadioGroup_content.getChildAt(checked_position);
					if (localView != v) {
						localView.setSelected(false);
						indicator.setSelected(false);
					} else {
						checked_position = i;
						prevView.setTextSize(19);
						indicator.setSelected(true);
						localView.setSelected(true);
						((TextView) localView).setTextSize(19);
						mViewPager.setCurrentItem(i);
					}
				}
			}
		});
		// Weight 1 spreads the tabs evenly across the strip.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,1);
		ToolUtil.measureView(columnTextView);
		// The indicator is a 2 px bar, 10 px wider than the measured tab text, which is why the
		// text is measured first.
		LayoutParams params2=new LayoutParams(columnTextView.getMeasuredWidth()+10, 2);
		params.setMargins(22, 0, 22, 0);
		params2.setMargins(22, 0, 22, 5);
		mRadioGroup_content.addView(columnTextView, i, params);
		ll_indicator.addView(columnIndicator, i, params2);
	}

	/**
	 * Saves each entry of myTitleList not yet stored under the same name, then reloads the rows
	 * under parent 44; a failed reload leaves myTitleList as it was.
	 */
	public void creatDb(DbUtils dbUtils) {

		for (int i = 0; i < myTitleList.size(); i++) {

			try {

				List<NewsMyColumnListBean> list = dbUtils.findAll(Selector
						.from(NewsMyColumnListBean.class).where("column_name",
								"=", myTitleList.get(i).getColumn_name()));
				if (list != null && list.size() != 0) {
					System.out.println("已存在");
				} else {
					dbUtils.save(myTitleList.get(i));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		try {
			myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 44));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 把全部栏目保存到数据库
	public void saveColumn() {
		// Saves every entry of titleList; a failed save is logged and the loop continues.
		for (int i = 0; i < titleList.size(); i++) {
			try {
				dbUtils.save(titleList.get(i));
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Called when the page changes; it sets columnSelectIndex, centers the tab and marks only that
	 * tab and its indicator as selected.
	 */
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int left = checkView.getLeft();
			// Centers the tab on screen: left 600, width 200 and screen 1080 scroll to 600 + 100 -
			// 540 = 160.
			int x = left + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(x, 0);
		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			View checkViewShade = ll_indicator.getChildAt(j);// 底部的指示器
			boolean ischeck = false;
			//上一栏目
			TextView prevView=(TextView)mRadioGroup_content.getChildAt(checked_position);
			if (j == tab_postion) {
				ischeck = true;
				checked_position = j;
				//设置上次选取的栏目和点击的栏目的字体大小
				prevView.setTextSize(19);
				checkView.setTextSize(19);
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
			checkViewShade.setSelected(ischeck);
		}

	}

	// 初始化Fragment
	private void initFragment() {
		// Builds one NewsFragment per tab, in myTitleList order, then attaches a new adapter and
		// the page listener.
		int count = myTitleList.size();
		Log.v("TAG", "----------->initFragment" + count);
		fragments.clear();// 清空
		for (int i = 0; i < count; i++) {
			// Every page gets its own Bundle, so each fragment keeps its own column_id argument.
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
		// The listener keeps the tab strip in step with swipes.
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * Refills the fragment list for the current tabs and notifies the adapter. It needs
	 * initFragment to have run first, since it uses mAdapetr without creating it.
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
	 *  ViewPager切换监听方法
	 */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Selecting a page also moves the tab strip to match.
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



}
