/*
 * Lets the user pick one of three contact methods from radio buttons built at runtime, then
 * returns the choice to the caller. OnActCreate reads the preselection from the launching intent.
 * initView then builds the buttons and installs a listener. On the first change, that listener
 * puts the chosen label and its 1-based position into a result intent and finishes the activity.
 */
package com.fenrerix.shenjian.video_interview_.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.util.ToolUtil;

public class RevisiTime extends BaseActivity {
    private RadioGroup charge_charge_radiogroup;
    //单选框
    private RadioButton chargr_for_peopelfree, chargr_for_peopelmoney, chargr_for_peopelhealth, chargr_for_peopelother;
    private String reason;
    private Context mContext;
    private Activity activity;
    private int self_index;
    private int index;
    private int reason_type;
    /**
     * Labels shown as buttons. Their order defines the 1-based positions exchanged with the caller
     * through reason_type and the result's index extra.
     */
    private String[] options = {"视频接访", "电话接访", "人员接访"};

    @Override
    public int getLayout() {
        return R.layout.charge_reason_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        mContext = this;
        activity = this;
        setLeftLayoutBlack();
        index = getIntent().getIntExtra("index", -1);
        // This is 1-based, and -1 (extra missing) means no button is preselected.
        reason_type = getIntent().getIntExtra("reason_type", -1);
        // This is the default label, kept if the screen closes without a selection.
        reason = options[1];
        initView();
    }

    @Override
    public void OnViewClick(View v) {

    }

    private void initView() {

        charge_charge_radiogroup = (RadioGroup) findViewById(R.id.charge_charge_radiogroup);
        for (int i = 0; i < options.length; i++) {
            RadioButton tempButton = new RadioButton(this);
            //  给RadioButton 设置属性
            tempButton.setText(options[i]);
            tempButton.setPadding(ToolUtil.dip2px(this, 10), ToolUtil.dip2px(this, 12), ToolUtil.dip2px(this, 10), ToolUtil.dip2px(this, 12));
            tempButton.setBackgroundResource(R.drawable.radiobutton_reason);
            tempButton.setTextColor(Color.BLACK);
            tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ToolUtil.dip2px(this, 10), 0, ToolUtil.dip2px(this, 10));
            tempButton.setLayoutParams(params);

            charge_charge_radiogroup.addView(tempButton);
            // A reason_type of 2 checks the second button (i == 1). The check happens before the
            // listener is attached, so the preselection does not end the activity at once.
            if (reason_type != -1 && i == reason_type - 1) {
                tempButton.setChecked(true);
            }
        }
        charge_charge_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) findViewById(checkedId);
                reason = rb.getText().toString();
                self_index = getListPosition(options, reason) + 1;
                Intent intent = new Intent();
                intent.putExtra("reason", reason);
                intent.putExtra("index", self_index);
                // The result code is 200 rather than RESULT_OK, so the caller must test for 200.
                setResult(200, intent);
                activity.finish();
            }
        });
    }

    @Override
    public void onResponsed(Request req) {


    }

    /**
     * A linear scan returns the 0-based position of the matching label, or 0 when none matches.
     * The listener adds 1, so an unmatched label reports 1.
     */
    public int getListPosition(String[] list, String str) {
        for (int j = 0; j < list.length; j++) {
            if (list[j].equals(reason)) {
                return j;
            }
        }
        return 0;
    }
}
