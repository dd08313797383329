/*
 * Builds a two-tab inbox screen: a row of tab labels with an indicator strip beneath it, above a
 * ViewPager that holds a feedback page and a notice page. inintView fills the label list and finds
 * the views, then builds the tabs and the fragments, so the labels must exist before initTabColumn
 * and initFragment run. Tapping a label selects it and moves the pager. The pager's page-change
 * listener then calls selectTab, which scrolls the label row and marks the label and indicator at
 * the same index. Child index i in the label row, the indicator row and the pager all refer to the
 * same tab, and checked_position and columnSelectIndex hold the current one.
 */
package com.fenrerix.shenjian.my_inbox;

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
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.adapter.NewsFragmentPagerAdapter;
import com.fenrerix.shenjian.news.bean.NewsMyColumnListBean;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyInboxActivity extends BaseActivity {

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    public LinearLayout ll_indicator;
    public RelativeLayout ll_more_columns;
    public ImageView shade_left;
    public ImageView shade_right;
    public LinearLayout rl_column;
    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter mAdapetr;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    private Bundle data;
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * Pages handed to the pager adapter, one per label, in label order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NewsMyColumnListBean myColumgList;
    GridView mMoreGridView;

    private FeedBackFragment feedBackFragment;
    private NoticeFragment noticeFragment;
    /**
     * 每个Item Title宽度
     */
    private int mItemWidth;
    DbUtils dbUtils;
    /**
     * Index of the last selected label; it starts at 0 to match columnSelectIndex and is updated
     * by both the click listener and selectTab.
     */
    int checked_position;
    /**
     * Tab labels; their order fixes both the label order and the fragment order.
     */
    List<String> list = new ArrayList<String>();
    private Runnable mRunnable;

    @Override
    public int getLayout() {
        return R.layout.activity_news;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setUseErrorPage(false);
        // The screen width is taken before inintView because initTabColumn sizes the indicators
        // from it and selectTab centers labels with it.
        mScreenWidth = BaseTools.getWindowsWidth(this);
        // A quarter of the screen, e.g. a 1080 px screen gives 270 px.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度
        inintView();
    }

    private void inintView() {
        list.add("反馈");
        list.add("通知");
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // With a limit of 2, both pages of the two-tab inbox stay attached whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mMoreGridView = (GridView) findViewById(R.id.gv_news_more);
        mMoreGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        ll_indicator = (LinearLayout) findViewById(R.id.ll_indicator);
        ll_more_columns = (RelativeLayout) findViewById(R.id.ll_more_columns);
        setTitle("我的收件箱");
        setLeftImage(R.drawable.sliding_menu, this);
        // Tabs are built before fragments, and both read list, so it is filled at the top of this
        // method.
        initTabColumn();
        initFragment();
    }

    @Override
    public void OnViewClick(View v) {
    }

    @Override
    public void onResponsed(Request req) {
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
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * 初始化Column栏目项
     */
    @SuppressLint("InlinedApi")
    private void initTabColumn() {
        // Both rows are cleared so a repeated call rebuilds the tabs instead of appending a second
        // set.
        mRadioGroup_content.removeAllViews();
        ll_indicator.removeAllViews();
        int count;
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, ll_more_columns,
                rl_column);
        count = list.size();
        for (int i = 0; i < count; i++) {
            TextView columnTextView = new TextView(this);
            TextView textView_indicator = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            textView_indicator.setBackgroundResource(R.drawable.director_selector_write);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(5, ToolUtil.dip2px(this, 5),
                    5, ToolUtil.dip2px(this, 5));
            // Label ids are the tab index and indicator ids are 1000 plus it, e.g. tab 1 gets ids
            // 1 and 1001.
            columnTextView.setId(i);
            columnTextView.setTextSize(19);
            textView_indicator.setId(1000 + i);
            columnTextView.setText(list.get(i));
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex starts selected, in both rows.
            if (columnSelectIndex == i) {
                columnTextView.setTextSize(19);
                columnTextView.setSelected(true);
                textView_indicator.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is found by identity among the label row's children. Its
                    // index becomes checked_position and the pager page, and the page change then
                    // reaches selectTab through onPageSelected.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        TextView localView = (TextView) mRadioGroup_content
                                .getChildAt(i);
                        View indicator = ll_indicator.getChildAt(i);
                        TextView last_localView = (TextView) mRadioGroup_content.getChildAt(checked_position);
                        if (localView != v) {
                            localView.setSelected(false);
                            indicator.setSelected(false);
                        } else {
                            checked_position = i;
                            last_localView.setTextSize(19);
                            indicator.setSelected(true);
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

            ToolUtil.measureView(columnTextView);
            LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(
                    mScreenWidth / 2 - 20, 2);
            int count_size = list.size();
            int divid = (ToolUtil.getWindowsWidth(this) - columnTextView.getMeasuredWidth() * count_size) / (count_size + 1);
            params.setMargins(22, 0, 22, 0);
            ll_params.setMargins(22, 0, 22, 5);
            // Label and indicator are inserted at the same index i, so index lookups in the click
            // listener and selectTab pair them.
            mRadioGroup_content.addView(columnTextView, i, params);
            ll_indicator.addView(textView_indicator, i, ll_params);
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int k = checkView.getMeasuredWidth();
            int l = checkView.getLeft();
            // Scroll offset that centers the tab: e.g. left 600, width 200 and screen 1080 give
            // 600 + 100 - 540 = 160.
            int i2 = l + k / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            View indicator = ll_indicator.getChildAt(j);
            boolean ischeck;
            TextView last_localView = (TextView) mRadioGroup_content.getChildAt(checked_position);

            if (j == tab_postion) {
                checked_position = j;
                ischeck = true;
                last_localView.setTextSize(19);
                checkView.setTextSize(19);
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
            indicator.setSelected(ischeck);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        int count = list.size();
        Log.v("TAG", "----------->initFragment" + count);
        // Clearing first keeps one fragment per label if this runs again.
        fragments.clear();// 清空
        for (int i = 0; i < count; i++) {
            if (data != null) {
                data = null;
                // A new Bundle is made for each tab, so each fragment keeps its own arguments with
                // its label under "name".
                data = new Bundle();
            } else {
                data = new Bundle();
            }
            data.putString("name", list.get(i));

            // Labels are the literals added in inintView, so the first tab gets a FeedBackFragment
            // and any other label a NoticeFragment.
            if (list.get(i) == "反馈") {
                feedBackFragment = new FeedBackFragment();
                feedBackFragment.setArguments(data);
                fragments.add(feedBackFragment);
            } else {
                noticeFragment = new NoticeFragment();
                noticeFragment.setArguments(data);
                fragments.add(noticeFragment);
            }
        }
        if (mAdapetr != null) {
            mAdapetr = null;
            // The adapter is built over the current fragments list with the support fragment
            // manager.
            mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        } else {
            mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        }
        mViewPager.setAdapter(mAdapetr);
        // The listener keeps the tab row in step when the user swipes between pages.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onPageSelected(int pos) {
            mViewPager.setCurrentItem(pos);
            // Swipes and taps both end here, so selectTab is the single place that syncs the tab
            // row to the page.
            selectTab(pos);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };

}
