/*
 * Sets up the posting screen. getLayout supplies the layout, and OnActCreate calls inintView,
 * which sets the title, the left layout and a right-side "确定" text wired to btnListener.
 */
package com.fenrerix.shenjian.issue_theme.activity;

import android.os.Bundle;
import android.view.View;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

/**
 * 发帖
 *
 */
public class IssueThemeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.issue_theme;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        inintView();
    }

    private void inintView() {
        setTitle("发帖");
        setLeftLayoutBlack();
        setRightText("确定", btnListener);
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public void onResponsed(Request req) {

    }

    /**
     * Listener that inintView attaches to the right-side title text.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };
}
