/*
 * Shows an agreement page from the app's bundled assets in a WebView and gates the continue button
 * on a checkbox. Checking the box turns the button blue and registers this activity as its click
 * handler; unchecking turns it gray and makes it unclickable. A click on the button opens
 * CrimeRecordQueryActivity and finishes this screen, so going back does not return here.
 */
package com.fenrerix.shenjian.crime_record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;

/**
 * 行贿档案查询约定提醒
 */
public class CrimeRecordQueryAgreementActivity extends BaseActivity {
    private WebView mReigsterAgreement;
    private CheckBox agreeCheckBox;
    private Button btn_check_lawer;
    private String url = "file:///android_asset/www/CrimeRecordQueryAgreement.html";

    /**
     * The button gets no click handler until the box is first checked, so tapping it before
     * agreeing does nothing; OnViewClick only receives it after this runs with b true.
     */
    CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                btn_check_lawer.setBackgroundResource(R.drawable.btn_blue_big);
                btn_check_lawer.setOnClickListener(CrimeRecordQueryAgreementActivity.this);
            } else {
                btn_check_lawer.setBackgroundResource(R.drawable.btn_gray_big);
                btn_check_lawer.setClickable(false);
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.check_lawer_inform;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("行贿档案查询预约");
        setLeftLayoutBlack();
        initView();
    }

    private void initView() {
        mReigsterAgreement = (WebView) findViewById(R.id.wb_check_lawer_agreenment);
        mReigsterAgreement.loadUrl(url);
        btn_check_lawer = (Button) findViewById(R.id.btn_check_lawer);
        agreeCheckBox = (CheckBox) findViewById(R.id.rb_check_lawer_agreenment);
        agreeCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Only the continue button is handled here; the Intent is built on every click but used only
     * in that case.
     */
    @Override
    public void OnViewClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_check_lawer:
                intent.setClass(mContext, CrimeRecordQueryActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onResponsed(Request req) {

    }
}
