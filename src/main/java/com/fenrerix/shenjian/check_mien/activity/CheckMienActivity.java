/*
 * Shows a tabbed list of news columns whose parent id is 43, backed by a local database named
 * "navigation_bar" and a server column list. The user's chosen columns are read from the database,
 * reordered to match the full column list, and rendered both as a horizontal tab strip with an
 * aligned indicator row and as one NewsFragment per column in a ViewPager. A "more columns" grid
 * lists every column with a checkbox; toggling one saves or deletes a database row and then posts
 * message 3. The handler rebuilds the chosen list, the tabs and the fragments on the main thread.
 * The tab strip and the pager are kept in step through selectTab and the tab click listeners.
 */
package com.fenrerix.shenjian.check_mien.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
 * The anonymous Handler below is an inner class that holds a reference to the activity, and this
 * annotation silences the lint warning for that.
 */
@SuppressLint("HandlerLeak")
public class CheckMienActivity extends BaseActivity {
	public RelativeLayout ll_more_columns;
	private ViewPager mViewPager;// 用来放置界面切换
	private ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private LinearLayout mRadioGroup_content;
	public LinearLayout ll_indicator, rl_column;
	public ImageView shade_left;
	public ImageView shade_right;
	private NewsFragmentPagerAdapter mAdapetr;
	GridView mMoreGridView;
	/**
	 * Scratch value that is reassigned on every conversion loop; only the beans added to orderList
	 * matter.
	 */
	private NewsMyColumnListBean myColumgList;
	DbUtils dbUtils;
	/**
	 * Index of the tab last marked as selected, which the click handlers read to find the previous
	 * tab; it is kept equal to columnSelectIndex after a rebuild.
	 */
	int checked_position;
	private boolean load_more_columns = true;

	/** head 标题集合 */
	private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
	/**
	 * The user's chosen columns, one tab and one fragment per entry, in display order.
	 */
	private List<NewsMyColumnListBean> myTitleList = new ArrayList<NewsMyColumnListBean>();
	/**
	 * Working copy of orderList that is filtered down to the chosen columns and then becomes
	 * myTitleList.
	 */
	List<NewsMyColumnListBean> orderList2;
	/**
	 * All columns converted to NewsMyColumnListBean in their listed order; used as the ordering
	 * template when rebuilding myTitleList.
	 */
	private List<NewsMyColumnListBean> orderList = new ArrayList<NewsMyColumnListBean>();
	/** 当前选中的栏目 */
	private int columnSelectIndex = 0;
	/** 屏幕宽度 */
	private int mScreenWidth;
	/** Item宽度 */
	private int mItemWidth;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Bundle data;
	private NewsFragment newfragment;

	/**
	 * Reset to 1 by MyCount.onFinish.
	 */
	private int i = 1;

	private Runnable mRunnable;

	float fla = (float) Math.random();

	@Override
	public int getLayout() {
		return R.layout.activity_news;
	}

	/**
	 * 消息处理
	 */
	Handler mHandler = new Handler() {
		// Message 3 is sent after a grid checkbox saves or deletes a column, so the database
		// already reflects the change when this runs.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Both branches end with a fresh empty list, so the removals below never touch
				// orderList itself.
				if (orderList2 != null) {
					orderList2 = null;
					orderList2 = new ArrayList<NewsMyColumnListBean>();
				} else {
					orderList2 = new ArrayList<NewsMyColumnListBean>();
				}
				for (int i = 0; i < orderList.size(); i++) {
					orderList2.add(orderList.get(i));
				}
				// Empties the list object myTitleList still points to before the field is replaced
				// by the database result.
				for (int i = myTitleList.size() - 1; i >= 0; i--) {
					myTitleList.remove(i);
				}
				try {
					myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 43));
					for (int i = 0; i < orderList.size(); i++) {
						// Keeps the orderList order but drops names that are not saved; for
						// example, orderList A,B,C with saved rows C,A leaves A,C.
						if (!containsName(myTitleList, orderList.get(i))) {
							boolean flag = orderList2.remove(orderList.get(i));
							Log.v("TAG", flag + "");
						}
					}
					myTitleList = orderList2;
					// Clamps the selection when columns were removed; for example, with index 4
					// selected and 3 columns left, both indices become 2.
					checked_position = columnSelectIndex = Math.min(columnSelectIndex, myTitleList.size() - 1);
					initTabColumn();
					// Refills the fragment list on the existing adapter, so initFragment must
					// already have run.
					updataFragment();
				} catch (DbException e) {
					e.printStackTrace();
				}
				break;
			}
		};

		// Matches by column name only, not by id, in the same way as the outer containsName.
		private boolean containsName(List<NewsMyColumnListBean> myTitleList, NewsMyColumnListBean column) {
			boolean flag = false;
			for (int i = 0; i < myTitleList.size(); i++) {
				if (myTitleList.get(i).getColumn_name().equals(column.getColumn_name())) {
					flag = true;
					break;
				}
			}
			return flag;
		}
	};

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的1/2
		inintView();
	}

	private void inintView() {
		// Both bean tables are read from this database and filtered on column_father equal to 43.
		dbUtils = DbUtils.create(mContext, "navigation_bar");
		try {
			myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 43));
			titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class).where("column_father", "=", 43));
			if (titleList != null && !titleList.isEmpty()) {
				for (int i = 0; i < titleList.size(); i++) {
					NewsColumnListBean newsColumn = titleList.get(i);
					// Each cached column is copied into the bean type used for the chosen list so
					// that the two lists can be compared by name.
					myColumgList = new NewsMyColumnListBean(newsColumn.getColumn_id(), newsColumn.getApp_id(), newsColumn.getColumn_name(),
							newsColumn.getColumn_order(), newsColumn.getColumn_father());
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
				// Same ordering filter as the handler, here applied to the cached list at startup.
				for (int i = 0; i < orderList.size(); i++) {
					if (!containsName(myTitleList, orderList.get(i))) {
						orderList2.remove(orderList.get(i));
					}
				}
				orderList.clear();// 清空orderList
				// When titleList is null or empty, this step is skipped and myTitleList stays exactly as
				// read from the database.
				myTitleList = orderList2;
			}

		} catch (DbException e) {
			e.printStackTrace();
			Log.e("---", e.getMessage());
		}
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Keeps two pages on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(2);
		mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
		mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
		ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
		ll_more_columns.setOnClickListener(this);

		// When the chosen list is empty, requsetMoreColumn below still calls initTabColumn, which
		// then seeds the default columns.
		if (myTitleList != null && !myTitleList.isEmpty()) {
			initTabColumn();

		}
		setTitle("检察风采");
		setLeftImage(R.drawable.sliding_menu, this);
		requsetMoreColumn();
	}

	/**
	 * 判断是否包含某栏目名称
	 */
	private boolean containsName(List<NewsMyColumnListBean> myTitleList, NewsMyColumnListBean column) {
		boolean flag = false;// 本地数据是否包含栏目名字
		for (int i = 0; i < myTitleList.size(); i++) {
			if (myTitleList.get(i).getColumn_name().equals(column.getColumn_name())) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.ll_more_columns: //更多栏目
			// Toggles the column-picker grid between shown and gone.
			mMoreGridView.setVisibility(mMoreGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
	}

	public void requsetMoreColumn() {
		RequestParams params = new RequestParams();
		params.put("columnId", 43);
		// Builds the tabs and the pager from local data before the network result arrives;
		// initTabColumn is safe to call twice because it clears both containers first.
		if (myTitleList != null) {
			initTabColumn();
			initFragment();
		}
		execApi(ApiType.NEWSCOLUMN, params);

	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi().equals(ApiType.NEWSCOLUMN)) {
			// Replaces titleList with the server list, which the grid adapter reads from.
			load_more_columns = false;
			NewsColumnBean result = (NewsColumnBean) req.getData();
			List<NewsColumnListBean> columnList = result.getData();
			Log.v("TAG", columnList.toString());
			titleList = columnList;
			for (int i = 0; i < titleList.size(); i++) {
				NewsColumnListBean newsColumn = titleList.get(i);
				myColumgList = new NewsMyColumnListBean(newsColumn.getColumn_id(), newsColumn.getApp_id(), newsColumn.getColumn_name(),
						newsColumn.getColumn_order(), newsColumn.getColumn_father());
				// orderList was cleared at the end of inintView and is appended to here, so it
				// becomes the template the handler uses on the next rebuild.
				orderList.add(myColumgList);
			}
			// A new adapter is created on each response, so the grid shows the latest titleList.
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
		// Drops any pending rebuild so the handler does not touch views after the activity is
		// destroyed.
		mHandler.removeMessages(3);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRunnable);
	}

	@SuppressLint("InlinedApi")
	private void initTabColumn() {
		// Tabs and indicators are rebuilt from scratch, so child index i in both containers always
		// corresponds to myTitleList entry i.
		mRadioGroup_content.removeAllViews();
		ll_indicator.removeAllViews();
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
		int count = myTitleList.size();
		System.out.println("--count--" + count);
		// With no chosen columns, two default columns are added and saved. creatDb then reloads
		// myTitleList from the database before the tabs are built.
		if (count == 0) {
			myTitleList.add(new NewsMyColumnListBean(49, 2, "检察精英", 1, 43));
			myTitleList.add(new NewsMyColumnListBean(50, 2, "作品展示", 2, 43));
			System.out.println("--myTitleList--" + myTitleList.toString());
			creatDb(dbUtils);
			for (int i = 0; i < myTitleList.size(); i++) {
				initColumn2(i);
			}
		}
		// count was taken before the defaults were added, so this loop runs zero times in the
		// seeding case.
		for (int i = 0; i < count; i++) {
			initColumn2(i);
		}
	}

	private void initColumn2(int i) {
		TextView columnTextView = new TextView(this);
		TextView indicatorTextView = new TextView(this);
		columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
		indicatorTextView.setBackgroundResource(R.drawable.director_selector_write);
		columnTextView.setGravity(Gravity.CENTER);
		columnTextView.setPadding(5, ToolUtil.dip2px(this, 5), 5, ToolUtil.dip2px(this, 5));
		// Tab ids equal their index and indicator ids are offset by 1000, so the two sets do not
		// collide.
		columnTextView.setId(i);
		columnTextView.setTextSize(19);
		indicatorTextView.setId(i + 1000);
		columnTextView.setText(myTitleList.get(i).getColumn_name());
		columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
		// Only the tab at columnSelectIndex starts out selected.
		if (columnSelectIndex == i) {
			columnTextView.setTextSize(19);
			columnTextView.setSelected(true);
			indicatorTextView.setSelected(true);
		}
		columnTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks every tab, deselecting all but the clicked one, which is selected together
				// with its indicator. The pager is moved to that index and the grid is hidden.
				for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
					mMoreGridView.setVisibility(View.GONE);
					TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
					View indicatorView = ll_indicator.getChildAt(i);
					TextView lastCheckedView = (TextView) mRadioGroup_content.getChildAt(checked_position);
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
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		ToolUtil.measureView(columnTextView);
		// Indicator bar is half the screen minus 20 px wide and 2 px tall; on a 1080 px screen it
		// is 520 px.
		android.widget.LinearLayout.LayoutParams params2 = new android.widget.LinearLayout.LayoutParams((mScreenWidth / 2) - 20,
				2);
		params.setMargins(22, 0, 22, 0);
		params2.setMargins(22, 0, 22, 5);
		// Inserting at index i keeps the tab and indicator containers aligned position by
		// position.
		mRadioGroup_content.addView(columnTextView, i, params);
		ll_indicator.addView(indicatorTextView, i, params2);
	}

    public void creatDb(DbUtils dbUtils){
    	// Saves each entry unless a row with the same column name already exists, so repeated
    	// calls add no duplicates.
    	for (int i = 0; i < myTitleList.size(); i++) {
			try {
				List<NewsMyColumnListBean> list = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_name", "=",
						myTitleList.get(i).getColumn_name()));
				if (list == null || list.size() == 0) {
					dbUtils.save(myTitleList.get(i));
				} else {
					System.out.println("已存在");
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
    	try {
			// Reloads from the database so that myTitleList holds the stored rows rather than the
			// in-memory defaults.
			myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 43));
		} catch (DbException e) {
			e.printStackTrace();
		}
    }

	public void saveColumn() {
		// Writes every entry of titleList to the database, one row per save call.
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
		// Scrolls so the chosen tab is centred: x = left + width/2 - screen/2. For example, left
		// 600, width 200 and screen 1080 give x = 160.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			int width = checkView.getMeasuredWidth();
			int l = checkView.getLeft();
			int x = l + width / 2 - mScreenWidth / 2;
			mColumnHorizontalScrollView.smoothScrollTo(x, 0);
		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			View checkView2 = ll_indicator.getChildAt(j);
			boolean ischeck;
			// Looked up before checked_position is updated, so it refers to the previously
			// selected tab.
			TextView lastCheckedView = (TextView) mRadioGroup_content.getChildAt(checked_position);
			if (j == tab_postion) {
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
	 * ViewPager切换监听方法
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Called when the user swipes, so the tab strip follows the pager.
			mViewPager.setCurrentItem(position);
			selectTab(position);
		}
	};

	/**
	 * 初始化Fragment
	 */
	private void initFragment() {
		int count = myTitleList.size();
		Log.v("TAG", "----------->initFragment" + count);
		fragments.clear();// 清空
		// Each fragment gets a fresh Bundle holding only its column_id, so fragments do not share
		// arguments.
		for (int i = 0; i < count; i++) {
			if (data != null) {
				data = null;
				data = new Bundle();
			} else {
				data = new Bundle();
			}
			data.putInt("column_id", myTitleList.get(i).getColumn_id());// 传递column_id
			newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);// 将新的Fragment传递到分页类中
		}
		if (mAdapetr != null) {
			mAdapetr = null;
			// A new adapter is created on each call and the page listener is attached again.
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		} else {
			mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		}
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	private void updataFragment() {
		// Refills the same list object that was handed to the adapter in initFragment, then
		// notifies it; mAdapetr is created only in initFragment.
		fragments.clear();// 清空
		for (int i = 0; i < myTitleList.size(); i++) {
			if (data != null) {
				data = null;
				data = new Bundle();
			} else {
				data = new Bundle();
			}
			data.putInt("column_id", myTitleList.get(i).getColumn_id());// 传递column_id
			newfragment = new NewsFragment();
			newfragment.setArguments(data);
			fragments.add(newfragment);// 将新的Fragment传递到分页类中
		}
		mAdapetr.notifyDataSetChanged();
	}

	/**
	 * 定时器
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The timer only resets i when it finishes; ticks do nothing.
			i = 1;
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * 点开更多后的GridView适配器
	 */
	class NewsMoreTitleAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			// The grid lists every column, not only the chosen ones.
			return titleList.size();// gridView列表个数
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_more_title, null);
				viewHolder.titleName = (CheckBox) convertView.findViewById(R.id.tv_news_more_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final NewsColumnListBean newsColumnList = titleList.get(position);// 取出列表集合对象
			viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
			viewHolder.titleName.setTextColor(Color.BLACK);
			// Recycled cells are reset to unchecked first, then checked below if the name is among
			// the chosen columns.
			viewHolder.titleName.setChecked(false);
			for (int i = 0; i < myTitleList.size(); i++) {
				if (myTitleList.get(i).getColumn_name().equals(newsColumnList.getColumn_name())) {
					viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
					viewHolder.titleName.setTextColor(Color.WHITE);
					viewHolder.titleName.setChecked(true);
				}
			}
			// Each cell is a quarter of the screen wide.
			viewHolder.titleName.setWidth(mScreenWidth / 4);
			viewHolder.titleName.setText(titleList.get(position).getColumn_name());// 栏目名称赋值
			final  ViewHolder holder = viewHolder;
			
			viewHolder.titleName.setOnClickListener(new View.OnClickListener() {
				// Built once per listener from the column shown in this cell and used for both
				// save and delete.
				NewsMyColumnListBean newsMyColumnList = new NewsMyColumnListBean(newsColumnList.getColumn_id(), newsColumnList.getApp_id(),
						newsColumnList.getColumn_name(), newsColumnList.getColumn_order(), newsColumnList.getColumn_father());

				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(columnSelectIndex);
					// A CheckBox has already toggled its state when onClick runs, so isChecked is
					// the new state.
					if (holder.titleName.isChecked()) {
						holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
						holder.titleName.setTextColor(Color.WHITE);
						try {
							List<NewsMyColumnListBean> list = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_name", "=",
									newsMyColumnList.getColumn_name()));
							// Saves only when no row with this name exists.
							if (list.size() == 0)
								dbUtils.save(newsMyColumnList);
						} catch (DbException e) {
							e.printStackTrace();
						}
						// The thread does nothing but send message 3; the database read and the
						// view rebuild happen in the handler on the main thread.
						mRunnable = new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(3);
							}
						};
						new Thread(mRunnable).start();
					} else {
						// Keeps at least two columns: with 3 chosen, unchecking leaves 2; with 2
						// chosen, the change is refused.
						if (myTitleList.size() > 2) {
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
							// Restores the checked state that the click just removed.
							holder.titleName.setChecked(true);
							ShowToast("最少需要两个栏目");
						}
					}
				}
			});
			return convertView;
		}

		/** 控件 */
		class ViewHolder {
			/**
			 * Cached per recycled grid cell so that findViewById runs only when a cell is first
			 * inflated.
			 */
			CheckBox titleName;

		}
	}
}
