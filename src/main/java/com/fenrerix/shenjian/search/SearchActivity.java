/*
 * Runs a paged keyword search. The key comes from the searchKey intent extra and the first page is
 * requested on start. Pull-down asks for page 1 again and pull-up for the next page, each through
 * execApi with 11 rows per page. onResponsed either swaps in a fresh adapter for page 1 or appends
 * rows for a pull-up, choosing by the isLoadMore flag set by the last gesture. pagerSize holds the
 * current page number; it is kept in step with the reply and stepped back when a pull-up fails.
 */
package com.fenrerix.shenjian.search;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.news.activity.NewsDocInfoActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private String serchContent;
    private PullToRefreshListView pull_to;
    private NewsSearchAdapter adapter;
    private TextView tv_search_num;
    private RelativeLayout mNotResult;
    /**
     * Current page number, not the page size; the page size sent is always 11.
     */
    private int pagerSize = 1;
    /**
     * True after a pull-up and false after a pull-down or the first search, telling onResponsed
     * whether to append or replace.
     */
    private boolean isLoadMore = false;
    private List<NewsSearchResultInfoBean> productList = new ArrayList<NewsSearchResultInfoBean>();

    @Override
    public int getLayout() {
        return R.layout.search_activity;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        inintView();
    }

    @Override
    public void OnViewClick(View v) {
    }

    private void inintView() {
        serchContent = getIntent().getStringExtra("searchKey");
        Log.e("===========", serchContent);
        tv_search_num = (TextView) findViewById(R.id.tv_search_num);
        mNotResult = (RelativeLayout) findViewById(R.id.rl_search_not_result);
        setTitle("搜索结果");
        setLeftLayoutBlack();
        requestSearch();
        pull_to = (PullToRefreshListView) findViewById(R.id.pull_listView_search);
        pull_to
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isLoadMore = false;
                        requestSearch();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        isLoadMore = true;
                        requestLoadMore();
                    }
                });

        pull_to.setOnItemClickListener(itemListener);

        // The progress dialog shown here is closed by disMissDialog in onResponsed.
        showProgressDialog();

    }

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
            // Positions count the pull-to-refresh header row, so the tapped result sits at arg2 -
            // 1; tapping the first result gives arg2 1 and index 0.
            String doc_id = productList.get(arg2 - 1).getDoc_id();
            Intent intent = new Intent(mContext, NewsDocInfoActivity.class);
            intent.putExtra("doc_id", doc_id);
            startActivity(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 第一次搜索的情况
    public void requestSearch() {
        pagerSize = 1;
        RequestParams params = new RequestParams();
        params.put("seachkey", serchContent);
        params.put("pagerSize", 11);
        params.put("pagerNow", pagerSize);

        execApi(ApiType.SEARCH, params);
    }

    // 上拉加载下一页
    private void requestLoadMore() {
        // Advances before sending, e.g. from page 1 to 2; a failed reply undoes this in
        // onResponsedError.
        pagerSize++;
        RequestParams params = new RequestParams();
        params.put("seachkey", serchContent);
        params.put("pagerSize", 11);
        params.put("pagerNow", pagerSize);

        execApi(ApiType.SEARCH, params);

    }

    @Override
    public void onResponsed(Request req) {
        if (ApiType.SEARCH == req.getApi()) {
            // The reply, also one sent again from the error dialog, holds the page now shown.
            pagerSize = Integer.parseInt(req.getParams().get("pagerNow"));
            NewsSearchBean result = (NewsSearchBean) req.getData();
            NewsSearchResultBean serachResult = result.getData();
            List<NewsSearchResultInfoBean> newsSearchResultInfo = serachResult.getData();
            // A count of "0" shows the no-result layout and returns early, so the row handling
            // below does not run.
            if (serachResult.getCount().equals("0")) {
                disMissDialog();
                mNotResult.setVisibility(View.VISIBLE);
                pull_to.setVisibility(View.GONE);
                return;
            } else {
                mNotResult.setVisibility(View.GONE);
                pull_to.setVisibility(View.VISIBLE);
                tv_search_num.setVisibility(View.VISIBLE);
                tv_search_num.setText("相关内容" + serachResult.getCount() + "条");
            }
            if (isLoadMore) {
                NewsSearchResultBean moreData = serachResult;
                List<NewsSearchResultInfoBean> infList = moreData.getData();
                if (infList != null && infList.size() > 0) {
                    // A null or empty list means no rows are shown yet, so a new list and adapter
                    // are built instead of notifying the old one.
                    if (productList != null && productList.size() != 0) {
                        productList.addAll(infList);
                        adapter.notifyDataSetChanged();
                    } else {
                        productList = new ArrayList<NewsSearchResultInfoBean>();
                        productList.addAll(infList);
                        adapter = new NewsSearchAdapter(mContext);
                        adapter.setResultList(productList);
                        adapter.setSerchContent(serchContent);
                        pull_to.setAdapter(adapter);
                    }
                } else {
                    ShowToast("没有更多数据了...");
                }

            } else {
                // A fresh search replaces the rows with the reply's own list, which later pull-ups
                // then append to.
                productList = serachResult.getData();
                adapter = new NewsSearchAdapter(mContext);
                adapter.setSerchContent(serchContent);
                adapter.setResultList(productList);
                pull_to.setAdapter(adapter);
            }
            // Ends the pull animation on every search reply that reaches here.
            pull_to.onRefreshComplete();

        }

        // Runs for every api, not only search, so any reply closes the dialog.
        disMissDialog();
    }

    @Override
    public void onResponsedError(Request req) {
        // The base class handles the generic error first; only search requests are then rolled
        // back here.
        super.onResponsedError(req);
        if (req != null && ApiType.SEARCH == req.getApi()) {
            // A failed pull-up leaves its page to be requested again on the next pull-up.
            if (isLoadMore) {
                // E.g. a failed pull-up for page 3 returns pagerSize to 2, so the next pull-up
                // asks for 3 again.
                pagerSize--;
            }
            pull_to.onRefreshComplete();
        }
    }

}
