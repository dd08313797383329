/*
 * Search entry screen. It restores the last saved query from the "serchContent" preferences into
 * the search box. When the keyboard's search action fires or the search button is tapped, it saves
 * the trimmed query and opens SearchActivity with that query under "searchKey". initView must run
 * before search(), because search() uses mPreferenceUtil and et_search, which initView sets up.
 */
package com.fenrerix.shenjian.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.search.NewsSearchAdapter;
import com.fenrerix.shenjian.search.NewsSearchResultInfoBean;
import com.fenrerix.shenjian.search.SearchActivity;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的Aacitivity
 */
public class SearchResultActivity extends BaseActivity {
    private EditText et_search;// 编辑搜索框
    private TextView tv_search_num; // 搜索的结果数量
    private ImageButton ll_search; // 跳转到搜索界面
    private RelativeLayout mNotResult;
    private PullToRefreshListView pull_to; // 上拉刷新控件
    private NewsSearchAdapter adapter;
    private String searchContent;
    private PreferenceUtil mPreferenceUtil;
    private int pagerSize = 1;
    private boolean isLoadMore = false;
    private List<NewsSearchResultInfoBean> productList = new ArrayList();

    @Override
    public int getLayout() {
        return R.layout.test_search_result;
    }

    @Override
    public void onResponsed(Request req) {

    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setUseErrorPage(false);
        setTitle("搜索");
        setLeftLayoutBlack();
        initView();
    }


    //初始化控件
    private void initView() {
        mPreferenceUtil = new PreferenceUtil();
        // The preference file is named "serchContent", but the key read below and written in
        // search() is "searchContent", so the two key strings must stay identical.
        mPreferenceUtil.init(mContext, "serchContent");

        // When nothing has been saved yet this is null, and setText(null) then leaves the box
        // empty.
        searchContent = mPreferenceUtil.getString("searchContent", null);
        et_search = (EditText) findViewById(R.id.et_search);

        et_search.setText(searchContent);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 键盘搜索按键
            @Override
            public boolean onEditorAction(TextView textView, int actionId,
                                          KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for the key still runs after search().
                return false;
            }
        });
        tv_search_num = (TextView) findViewById(R.id.tv_search_num);
        ll_search = (ImageButton) findViewById(R.id.ll_search);
        // The activity itself is the listener, and its OnViewClick maps this id to search().
        ll_search.setOnClickListener(this);

    }

    /**
     * 执行搜索操作的方法
     */
    private void search() {
        // Surrounding spaces are dropped before saving and sending, so "  abc " is stored and sent
        // as "abc".
        String searchContent = et_search.getText().toString().trim();
        // The query is saved even when it is empty, so an empty search also clears the text
        // restored on the next visit.
        mPreferenceUtil.putString("searchContent", searchContent);
        // Only a non-empty query opens SearchActivity; an empty one just shows a toast.
        if (searchContent != null && !"".equals(searchContent)) {
            Intent intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("searchKey", searchContent);
            startActivity(intent);
        } else {
            ShowToast("搜索内容不能为空");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                search();
                break;
            default:
                break;
        }
    }
}
