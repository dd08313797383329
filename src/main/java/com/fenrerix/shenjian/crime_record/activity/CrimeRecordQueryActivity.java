/*
 * Shows a two-tab booking screen: a row of text tabs and a matching row of indicator views sit
 * above a ViewPager, all kept in step by child index. The tabs and pages come from the fixed
 * labels in list, while column records with parent 190 are read from a local database and
 * requested from the server to fill a grid of checkable columns. Start-up runs OnActCreate, then
 * inintView, then requsetMoreColumn, which builds the tabs and fragments before calling execApi,
 * whose reply reaches onResponsed. Checking or unchecking a grid cell writes to the database and
 * sends message 3 to mHandler, which rebuilds myTitleList from the stored rows in orderList's
 * order. The shared selection state is columnSelectIndex and checked_position.
 */
package com.fenrerix.shenjian.crime_record.activity;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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

/***
 * 行贿档案查询预约
 *
 */
public class CrimeRecordQueryActivity extends BaseActivity {


    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds one TextView per tab; child i here pairs with indicator child i in ll_indicator and
     * with ViewPager page i, so the three must keep the same order.
     */
    private LinearLayout mRadioGroup_content;
    public LinearLayout ll_indicator;//指示的下划线
    private ViewPager mViewPager;
    public ImageView shade_left;//左侧的阴影显示
    public ImageView shade_right;//右侧的阴影显示
    public LinearLayout rl_column;
    /**
     * Shows every column in titleList as a checkbox cell; tapping any tab sets it to GONE.
     */
    GridView mMoreGridView;
    public RelativeLayout ll_more_columns;//更多列
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * Item宽度
     */
    private int mItemWidth;
    /**
     * HorizontalListView中的栏目列表
     */
    private List<NewsColumnListBean> titleList = new ArrayList<NewsColumnListBean>();
    /**
     * myTitleList holds the columns the user keeps. orderList holds the full column list converted
     * to NewsMyColumnListBean and sets the order that the filtered result follows.
     */
    private List<NewsMyColumnListBean> myTitleList =new ArrayList<NewsMyColumnListBean>();
    private List<NewsMyColumnListBean> orderList = new ArrayList<NewsMyColumnListBean>();
    private NewsMyColumnListBean myColumgList;
    private NewsFragmentPagerAdapter mAdapetr;
    private OnlineBookingFragment onlineBookingFragment;
    private TelephoneBookingFragment telephoneBookingFragment;
    private NewsFragment newfragment;
    private Bundle data;
    DbUtils dbUtils;
    /**
     * A working copy of orderList; entries whose names are not in myTitleList are removed from it,
     * and the result becomes myTitleList.
     */
    List<NewsMyColumnListBean> orderList2;
    /**
     * The most recently started runnable; onPause and onDestroy pass it to
     * mHandler.removeCallbacks.
     */
    private Runnable mRunnable;
    /**
     * Index of the tab selected last; the click handlers and selectTab read it before they
     * overwrite it.
     */
    int checked_position;


    @Override
    public int getLayout() {
        return R.layout.activity_news;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setUseErrorPage(false);
        mScreenWidth = BaseTools.getWindowsWidth(this);
        // Half the screen width, sized for two tabs; a 1080 px wide screen gives 540.
        mItemWidth = mScreenWidth / 2;
        inintView();
    }

    private void inintView() {
        // These two labels set the tab count and pick each page's fragment: index 0 is online
        // booking and index 1 is phone booking.
        list.add("网上预约");
        list.add("电话预约");
        // Both tables are filtered by column_father 190, the same id that requsetMoreColumn sends
        // to the server.
        dbUtils = DbUtils.create(mContext, "navigation_bar");
        try {
            myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 190));
            titleList = dbUtils.findAll(Selector.from(NewsColumnListBean.class).where("column_father", "=", 190));
            // The block runs only when findAll returned a list. Each stored full column is
            // converted to NewsMyColumnListBean so it can be compared with the saved columns.
            if (titleList != null) {
                for (int i = 0; i < titleList.size(); i++) {
                    NewsColumnListBean newsColumn = titleList.get(i);
                    myColumgList = new NewsMyColumnListBean(newsColumn.getColumn_id(), newsColumn.getApp_id(), newsColumn.getColumn_name(), newsColumn.getColumn_order(), newsColumn.getColumn_father());
                    orderList.add(myColumgList);
                }
                // orderList2 is rebuilt from an empty list on each pass, so earlier contents never
                // carry over.
                if(orderList2 != null){
                    orderList2=null;
                    orderList2=new ArrayList<NewsMyColumnListBean>();
                }else{
                    orderList2=new ArrayList<NewsMyColumnListBean>();
                }

                for(int i=0;i<orderList.size();i++) {
                    orderList2.add(orderList.get(i));
                }
                // The loop walks orderList but removes from the copy, so removals never shift the
                // loop index. The copy keeps orderList's order and only names found in
                // myTitleList; for example, orderList A,B,C with saved C,A gives A,C.
                for (int i = 0; i < orderList.size(); i++) {
                    if(!containsName(myTitleList, orderList.get(i))) {
                        orderList2.remove(orderList.get(i));
                    }
                }
                // orderList is emptied so that onResponsed appends the server list to an empty
                // list. myTitleList now refers to the same list object as orderList2.
                orderList.clear();
                myTitleList = orderList2;
            }
        } catch (DbException e) {
            e.printStackTrace();
            Log.e("---", e.getMessage());
        }
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // A limit of 2 keeps both booking pages alive when the user swipes between them.
        mViewPager.setOffscreenPageLimit(2);
        mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
        // A transparent selector removes the grid's default press highlight from the cells.
        mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
        ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
        // Tabs are built here only when saved columns exist. initTabColumn empties both rows
        // first, so the second call from requsetMoreColumn does not add duplicates.
        if (myTitleList != null && !myTitleList.isEmpty()) {
            initTabColumn();
        }
        setTitle("行贿档案查询预约");
        setLeftImage(R.drawable.sliding_menu, this);
        requsetMoreColumn();
    }

    /**
     * Matches by column name with equals in a linear scan and returns true on the first hit; an
     * empty list gives false.
     */
    private boolean containsName(List<NewsMyColumnListBean> myTitleList,
                                 NewsMyColumnListBean newsMyColumnListBean2) {
        for(int i=0;i<myTitleList.size();i++) {
            if(myTitleList.get(i).getColumn_name().equals(newsMyColumnListBean2.getColumn_name())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void OnViewClick(View v) {

    }

    /**
     * 网络请求获取更多栏目
     */
    public void requsetMoreColumn() {
        // Asks the server for the child columns of parent 190.
        RequestParams params = new RequestParams();
        params.put("columnId", 190);
        // The local tabs and pages are built before the request goes out, so the screen works
        // without waiting for the reply; the reply only fills the grid.
        if (myTitleList != null) {
            initTabColumn();
            initFragment();
        }
        execApi(ApiType.NEWSCOLUMN, params);
    }

    @Override
    public void onResponsed(Request req) {

        // Only NEWSCOLUMN replies are handled. The data is cast to NewsColumnBean, its list
        // replaces titleList, and converted copies are appended to orderList for message 3 to use
        // later.
        if (req.getApi().equals(ApiType.NEWSCOLUMN)) {
            NewsColumnBean result = (NewsColumnBean) req.getData();
            List<NewsColumnListBean> columnList = result.getData();
            Log.v("TAG", columnList.toString());
            titleList = columnList;
            for (int i = 0; i < titleList.size(); i++) {
                NewsColumnListBean newsColumn = titleList.get(i);
                myColumgList = new NewsMyColumnListBean(newsColumn.getColumn_id(), newsColumn.getApp_id(), newsColumn.getColumn_name(), newsColumn.getColumn_order(), newsColumn.getColumn_father());
                orderList.add(myColumgList);
            }
            // A new adapter is set on each reply, so the grid reflects the latest titleList and
            // myTitleList.
            mMoreGridView.setAdapter(new NewsMoreTitleAdpater());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable from mHandler before the activity is torn down.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 初始化column栏目项
     */
    @SuppressLint("InlinedApi")
    private void initTabColumn() {
        // Both rows are cleared first so a repeated call rebuilds them instead of appending to
        // them.
        mRadioGroup_content.removeAllViews();
        ll_indicator.removeAllViews();
        int count = list.size();
        // Gives the scroll view the screen width, the tab container and its side views so it can
        // manage scrolling and the shades.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,mRadioGroup_content,shade_left,shade_right,ll_more_columns,rl_column);
        for (int i = 0; i < count; i++) {
            TextView localTextView = new TextView(this);
            TextView mDirectorTextView = new TextView(this);
            localTextView.setTextAppearance(this,R.style.top_category_scroll_view_item_text);
            mDirectorTextView.setBackgroundResource(R.drawable.director_selector_write);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(5, ToolUtil.dip2px(this, 5), 5,  ToolUtil.dip2px(this, 5));
            // Tab i gets id i and its indicator gets i + 1000, which keeps the two rows' ids apart
            // while there are fewer than 1000 tabs.
            localTextView.setId(i);
            localTextView.setTextSize(19);
            mDirectorTextView.setId(i + 1000);
            localTextView.setText(list.get(i));
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex, 0 at start, begins selected along with its
            // indicator.
            if (columnSelectIndex == i) {
                localTextView.setTextSize(19);
                localTextView.setSelected(true);
                mDirectorTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a tap, every tab is visited: the tapped one and its indicator become
                    // selected and the pager moves to its index, which fires onPageSelected and
                    // then selectTab. Every other tab and its indicator are cleared. The grid is
                    // hidden on each pass.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        mMoreGridView.setVisibility(View.GONE);
                        View localView = mRadioGroup_content.getChildAt(i);

                        View mDirectorTextView = ll_indicator.getChildAt(i);
                        // Read before checked_position is updated, so this is the previously
                        // selected tab; each size is 19, so resetting it leaves the look
                        // unchanged.
                        TextView lastchceck = (TextView) mRadioGroup_content.getChildAt(checked_position);
                        if (localView != v) {
                            localView.setSelected(false);
                            mDirectorTextView.setSelected(false);
                        } else {

                            checked_position = i;
                            lastchceck.setTextSize(19);
                            mDirectorTextView.setSelected(true);
                            TextView curcheck = (TextView) mRadioGroup_content.getChildAt(i);
                            curcheck.setSelected(true);
                            curcheck.setTextSize(19);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            int num = list.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
            ToolUtil.measureView(localTextView);
            // The indicator is half the screen minus 20 px wide and 2 px tall; on a 1080 px screen
            // that is 520 px.
            LinearLayout.LayoutParams mParamsTxt = new LinearLayout.LayoutParams(mScreenWidth/2-20, 2);
            int space = (ToolUtil.getWindowsWidth(this)-localTextView.getMeasuredWidth()*num)/(num+1);
            // Each tab has a weight of 1, so the two tabs share the row, with 22 px side margins
            // on every tab and indicator.
            params.setMargins(22,0,22,0);
            mParamsTxt.setMargins(22,0,22,5);
            mRadioGroup_content.addView(localTextView, i,params);
            ll_indicator.addView(mDirectorTextView, i, mParamsTxt);
        }
    }
    /**
     * Builds the single tab at index i from myTitleList's column name and adds it with its
     * indicator at that index. The selected tab also gets a black background. The left margin
     * spaces two tabs evenly: space = (screen - width * 2) / 3, so a 1080 px screen and a 200 px
     * tab give 226.
     */
    private void initColumn2(final int i) {
        final TextView localTextView = new TextView(this);
        TextView mDirectorTextView = new TextView(this);
        localTextView.setTextAppearance(this,R.style.top_category_scroll_view_item_text);
        mDirectorTextView.setBackgroundResource(R.drawable.director_selector_write);
        localTextView.setGravity(Gravity.CENTER);
        localTextView.setPadding(5, ToolUtil.dip2px(this, 5), 5,  ToolUtil.dip2px(this, 5));
        localTextView.setId(i);
        localTextView.setTextSize(19);
        mDirectorTextView.setId(i + 1000);
        localTextView.setText(myTitleList.get(i).getColumn_name());
        localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
        if (columnSelectIndex == i) {
            localTextView.setTextSize(19);
            localTextView.setBackgroundColor(Color.BLACK);
            localTextView.setSelected(true);
            mDirectorTextView.setSelected(true);
        }
        localTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                    mMoreGridView.setVisibility(View.GONE);
                    View localView = mRadioGroup_content.getChildAt(i);

                    View mDirectorTextView = ll_indicator.getChildAt(i);
                    TextView lastchceck = (TextView) mRadioGroup_content.getChildAt(checked_position);
                    if (localView != v) {
                        localView.setSelected(false);
                        mDirectorTextView.setSelected(false);
                    } else {

                        checked_position = i;
                        lastchceck.setTextSize(19);
                        mDirectorTextView.setSelected(true);
                        TextView curcheck = (TextView) mRadioGroup_content.getChildAt(i);
                        curcheck.setSelected(true);
                        curcheck.setTextSize(19);
                        mViewPager.setCurrentItem(i);
                    }
                }
                // After the loop, this tab's background follows its new selection state: black
                // when selected, transparent otherwise.
                if(localTextView.isSelected()){
                    localTextView.setBackgroundColor(Color.BLACK);
                }else{
                    localTextView.setBackgroundResource(R.color.transparent);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        ToolUtil.measureView(localTextView);
        // The indicator is 10 px wider than the measured text.
        LinearLayout.LayoutParams mParamsTxt = new LinearLayout.LayoutParams(localTextView.getMeasuredWidth()+10, 2);
        int num = 2;
        int space = (ToolUtil.getWindowsWidth(this)-localTextView.getMeasuredWidth()*num)/(num+1);
        params.setMargins(space,0,0,0);
        mParamsTxt.setMargins(space,0,0,0);
        mRadioGroup_content.addView(localTextView, i,params);
        ll_indicator.addView(mDirectorTextView, i, mParamsTxt);
    }
    /**
     * Supplies one checkbox cell per entry in titleList. A cell starts checked when its column
     * name also appears in myTitleList.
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_more_title, null);
                viewHolder.titleName = (CheckBox) convertView.findViewById(R.id.tv_news_more_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NewsColumnListBean newsColumnList = titleList.get(position);
            // A cell is shown checked with a blue background when its name is in myTitleList.
            // Otherwise it is reset to the unchecked look.
            viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
            viewHolder.titleName.setTextColor(Color.BLACK);
            viewHolder.titleName.setChecked(false);
            for (int i = 0; i < myTitleList.size(); i++) {
                if (myTitleList.get(i).getColumn_name().equals(newsColumnList.getColumn_name())) {
                    viewHolder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
                    viewHolder.titleName.setTextColor(Color.WHITE);
                    viewHolder.titleName.setChecked(true);
                    break;
                }
            }
            // Each cell is a quarter of the screen wide; a 1080 px screen gives 270.
            viewHolder.titleName.setWidth(mScreenWidth / 4);
            viewHolder.titleName.setText(titleList.get(position).getColumn_name());
            final ViewHolder holder = viewHolder;
            viewHolder.titleName.setOnClickListener(new OnClickListener() {
                // Built once for each listener as a NewsMyColumnListBean copy of this cell's
                // column; this is the row that is saved or deleted.
                NewsMyColumnListBean newsMyColumnList = new NewsMyColumnListBean(newsColumnList.getColumn_id(), newsColumnList.getApp_id(), newsColumnList.getColumn_name(), newsColumnList.getColumn_order(), newsColumnList.getColumn_father());
                @Override
                public void onClick(View v) {
                    // Keeps the pager on the current tab while the grid is being edited.
                    mViewPager.setCurrentItem(columnSelectIndex);
                    // A CheckBox toggles its state before it calls the click listener, so
                    // isChecked is the state the user just chose.
                    if (holder.titleName.isChecked()) {
                        holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_blue);
                        holder.titleName.setTextColor(Color.WHITE);
                        try {
                            // A row is saved only when no stored row has the same column_id.
                            List<NewsMyColumnListBean> nmc = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_id", "=", newsMyColumnList.getColumn_id()));
                            if (nmc.size() == 0) {
                                dbUtils.save(newsMyColumnList);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // The new thread only sends message 3, so the rebuild of myTitleList runs
                        // on the thread that owns mHandler.
                        mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(3);
                            }
                        };
                        new Thread(mRunnable).start();
                    } else {
                        // At least two columns must remain. With three saved columns, an uncheck
                        // deletes the row; with two, it is refused.
                        if (myTitleList.size() > 2) {
                            try {
                                // This deletes the stored row for the tapped column.
                                dbUtils.delete(NewsMyColumnListBean.class, WhereBuilder.b("column_id", "=", newsMyColumnList.getColumn_id()));
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                            holder.titleName.setBackgroundResource(R.drawable.check_corners_bg_whit);
                            holder.titleName.setTextColor(Color.BLACK);
                            mRunnable =new Runnable() {
                                @Override
                                public void run() {
                                    mHandler.sendEmptyMessage(3);
                                }
                            };
                            new Thread(mRunnable).start();
                        } else {
                            // Puts the CheckBox back to checked, undoing the toggle, because the
                            // uncheck was refused.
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
     * Saves each entry of myTitleList whose column name is not already stored; an existing name is
     * only logged. Then it reloads myTitleList with every stored row for parent 190. Duplicates
     * are found here by name, while the grid checks column_id.
     */
    public void creatDb(DbUtils db) {
        for (int i = 0; i < myTitleList.size(); i++) {
            try {
                List<NewsMyColumnListBean> nmc = db.findAll(Selector.from(NewsMyColumnListBean.class).where("column_name", "=", myTitleList.get(i).getColumn_name()));
                if (nmc == null || nmc.size() == 0) {
                    db.save(myTitleList.get(i));
                } else {
                    System.out.println("已存在");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        try {
            myTitleList = db.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 190));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each entry of titleList with no duplicate check. A failure on one row is printed and
     * the loop goes on with the rest.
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
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Scrolls so the chosen tab is centred: target = left + width / 2 - screen / 2. A tab at
        // left 540, 200 wide, on a 1080 px screen gives 100.
        columnSelectIndex = tab_postion;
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
            View mDirectorTextView = ll_indicator.getChildAt(j);
            // Fetched before checked_position changes, so it refers to the tab that was selected
            // before.
            TextView lastchceck = (TextView) mRadioGroup_content.getChildAt(checked_position);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
                checked_position = j;
                lastchceck.setTextSize(19);
                checkView.setTextSize(19);
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            mDirectorTextView.setSelected(ischeck);
        }
    }

    /*
 * 初始化Fragment
 * */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Creates one fragment per label in list and passes the label as "name". Each page gets a
     * fresh Bundle, so no two fragments share arguments. It must run after list is filled and
     * mViewPager is found.
     */
    private void initFragment() {
        int count = list.size();
        Log.v("TAG", "----------->initFragment" + count);
        fragments.clear();
        for (int i = 0; i < count; i++) {
            if(data != null){
                data = null ;
                data = new Bundle() ;
            }else{
                data = new Bundle() ;
            }
            data.putString("name", list.get(i));

            // The first label creates an OnlineBookingFragment and any other label creates a
            // TelephoneBookingFragment.
            if(list.get(i)=="网上预约"){
                onlineBookingFragment = new OnlineBookingFragment();
                onlineBookingFragment.setArguments(data);
                fragments.add(onlineBookingFragment);
            }else{
                telephoneBookingFragment = new TelephoneBookingFragment();
                telephoneBookingFragment.setArguments(data);
                fragments.add(telephoneBookingFragment);
            }

        }
        // Each call creates a new adapter over the shared fragments list and sets it on the pager.
        if(mAdapetr!=null){
            mAdapetr=null;
            mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        }else{
            mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        }

        mViewPager.setAdapter(mAdapetr);
        // Attaches pageListener so that swiping between pages keeps the tab row in step.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Replaces the pages with one NewsFragment per saved column, passing column_id, then tells the
     * existing adapter to refresh. mAdapetr must already exist, which initFragment ensures.
     */
    private void updataFragment() {
        fragments.clear();
        for (int i = 0; i < myTitleList.size(); i++) {
            if(data != null){
                data = null ;
                data = new Bundle() ;
            }else{
                data = new Bundle() ;
            }
            data.putInt("column_id", myTitleList.get(i).getColumn_id());
            newfragment = new NewsFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        mAdapetr.notifyDataSetChanged();
    }

    /**
     * The tab labels, filled in inintView; their count sets how many tabs and pages are built.
     */
    List<String> list = new ArrayList<String>();
    /**
     * Message 3 rebuilds myTitleList: it copies orderList, empties the old list, reloads the
     * stored rows for parent 190, then drops the copy's entries whose names are not stored,
     * leaving them in orderList's order.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 3:
                        if(orderList2 != null){
                            orderList2=null;
                            orderList2=new ArrayList<NewsMyColumnListBean>();
                        }else{
                            orderList2=new ArrayList<NewsMyColumnListBean>();
                        }
                        for(int i=0;i<orderList.size();i++) {
                            orderList2.add(orderList.get(i));
                        }
                        // Removes entries from the end so the indexes still to be visited do not
                        // shift.
                        for (int i = myTitleList.size()-1;i>=0;i--) {
                            myTitleList.remove(i);
                        }
                        try {
                            myTitleList = dbUtils.findAll(Selector.from(NewsMyColumnListBean.class).where("column_father", "=", 190));
                            for (int i = 0; i < orderList.size(); i++) {
                                if(!containsName(myTitleList, orderList.get(i))) {
                                    boolean d =  orderList2.remove(orderList.get(i));
                                    Log.v("TAG", d+"");
                                }

                            }
                            myTitleList = orderList2;
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        break;
                }

        }

        // Uses the same name-equality rule as the activity's containsName, for use inside this
        // handler.
        private boolean containsName(List<NewsMyColumnListBean> myTitleList,
                                     NewsMyColumnListBean newsMyColumnListBean2) {
            for(int i=0;i<myTitleList.size();i++) {
                if(myTitleList.get(i).getColumn_name().equals(newsMyColumnListBean2.getColumn_name())) {
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {


        }

        @Override
        public void onPageScrollStateChanged(int arg0) {


        }

        // Moves the pager to the page again, then calls selectTab to sync the tab row, indicators
        // and scroll position to it.
        @Override
        public void onPageSelected(int position) {

            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

}
