/*
 * Shows one notice in full. The notice id from the launching intent and the stored session key are
 * sent as a detail request, and the first item of a successful response fills the title, content
 * and date views. A success with no items closes the screen, and the progress dialog shown with
 * the request is dismissed on every response.
 */
package com.fenrerix.shenjian.my_inbox;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.ItemMineNotice;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PreferenceUtil;

import java.text.SimpleDateFormat;

public class MyselfNoticeDetailActivity extends BaseActivity {

    private ItemMineNotice detail;
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_subtime;
    private String title;
    private String content;
    private long subtime;
    private PreferenceUtil pre;

    @Override
    public int getLayout() {
        return R.layout.activity_myself_notice_detail;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("通知详情");
        setLeftLayoutBlack();
        initView();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        pre = new PreferenceUtil();
        pre.init(mContext, "state_code");
        // A missing extra defaults the id to 0.
        int noticeId = getIntent().getIntExtra("noticeId", 0);
        requestDetail(noticeId);

        // initData writes to these views, so they must be found before a response is handled.
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_subtime = (TextView) findViewById(R.id.tv_subtime);
    }

    /**
     * 请求通知详情
     *
     * @param noticeId
     */
    private void requestDetail(int noticeId) {
        RequestParams params = new RequestParams();
        // The session key is read from the "state_code" preferences opened just above.
        String sessionKey = pre.getString("sessionKey", null);
        params.put("noticeId", noticeId);
        params.put("sessionKey", sessionKey);
        execApi(ApiType.DETAILSMINENOTICE, params);
        showProgressDialog();
    }

    @Override
    public void OnViewClick(View v) {

    }


    @Override
    public void onResponsed(Request req) {
        // Code "1" marks success; any other response only dismisses the dialog.
        if (req.getApi() == ApiType.DETAILSMINENOTICE &&
                req.getData().getCode().equals("1")) {
            DetailsMineNotice result = (DetailsMineNotice) req.getData();
            System.out.println("--result--" + result.toString());
            if (result.getData() != null && result.getData().size() > 0) {
                detail = (ItemMineNotice) result.getData().get(0);
                initData();
            } else {
                finish();
            }
        }
        disMissDialog();
    }

    /**
     * 显示数据
     */
    private void initData() {
        title = detail.getTitle();
        content = detail.getContent();
        subtime = detail.getSubtime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // subtime is milliseconds since the epoch, boxed to Long and formatted as year.month.day
        // in the default time zone.
        String format = sdf.format(subtime);
        tv_title.setText(title);
        // Six leading spaces indent the first line of the content.
        tv_content.setText("      " + content);
        tv_subtime.setText(format);
    }
}
