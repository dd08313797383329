/*
 * Lets the user pick one reason from one of three fixed lists and hands it back to the calling
 * screen. The caller passes "index" (1, 2 or 3) to choose the list, and may pass "reason_type", a
 * code chosen earlier, to preselect a button. Each list turns positions into codes with its own
 * offset: 1 for the first, 12 for the second and 22 for the third. Checking a button returns its
 * text and code with setResult and closes the screen at once.
 */
package com.fenrerix.shenjian.login;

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

public class RegisterReasonActivity extends BaseActivity {

	private int reason_type;
	private String reason;
	private Context mContext;
	private Activity activity;
	private String[] currentItems;
	private int index; // 标识那个大分类 身份 代表界别 其他身份
	private int self_index; // 所选大分类里的index
	private String[] identityReasons = { "民众", "人大代表", "政协委员", "人民监督员", "新闻媒体", "律师" };
	private String[] objectionReasons = { "不服检察机关不批捕决定", "不服检察机关不起诉决定","不服检察机关撤销案件决定", "不服检察机关立案决定",
			"不服检察机关扣押、冻结款物决定", "检察人员不服党政纪处分", "不服检察机关其他处理决定","不服法院生效的刑事判决、裁定","不服法院生效的民事判决、裁定", "不服法院生效的行政判决、裁定"};
	private String[] otherReasons = { "检察机关违法违纪", "检察人员违法违纪", "其他" };

	@Override
	public int getLayout() {
		return R.layout.register_reason_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		activity = this;
		setLeftLayoutBlack();
		index = getIntent().getIntExtra("index", -1);
		reason_type = getIntent().getIntExtra("reason_type", -1);
		if (index == 1) {
			currentItems = identityReasons;
			self_index = 1;
			setTitle("身份");
		} else if (index == 2) {
			currentItems = objectionReasons;
			self_index = 12;
			setTitle("代表界别");
		} else if (index == 3) {
			currentItems = otherReasons;
			self_index = 22;
			setTitle("其他身份");
		}

		// Relies on index having been 1, 2 or 3 so that currentItems is set; reason starts as the
		// list's second entry until the user checks a button.
		reason = currentItems[1];
		initView();
	}

	private RadioGroup charge_charge_radiogroup;
	private RadioButton chargr_for_peopelfree, chargr_for_peopelmoney,
			chargr_for_peopelhealth, chargr_for_peopelother;

	private void initView() {
		charge_charge_radiogroup = (RadioGroup) findViewById(R.id.charge_charge_radiogroup);

		// Buttons are built in code, one per entry, so the group's child order matches the array
		// order and a position maps straight to a code.
		for (int i = 0; i < currentItems.length; i++) {
			RadioButton tempButton = new RadioButton(this);
			tempButton.setText(currentItems[i]);
			tempButton.setPadding(ToolUtil.dip2px(this, 10.0F), ToolUtil.dip2px(this, 12.0F),
					ToolUtil.dip2px(this, 10.0F), ToolUtil.dip2px(this, 12.0F));
			tempButton.setBackgroundResource(R.drawable.radiobutton_reason);
			tempButton.setTextColor(Color.BLACK);
			// A transparent button drawable hides the radio circle, leaving the background
			// drawable to show which entry is selected.
			tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, ToolUtil.dip2px(this, 10.0F), 0, ToolUtil.dip2px(this, 10.0F));
			tempButton.setLayoutParams(params);

			charge_charge_radiogroup.addView(tempButton);
			// The stored code is turned back into a position by subtracting the list's offset. For
			// example, index 2 with reason_type 14 checks position 2. A code from another list
			// matches no button.
			if (reason_type != -1) {
				System.out.println("--reason_type--" + reason_type);
				if ((index == 1) && (i == (reason_type - 1))) {
					tempButton.setChecked(true);
				} else if ((index == 2) && (i == (reason_type - 12))) {
					tempButton.setChecked(true);
				} else if ((index == 3) && (i == (reason_type - 22))) {
					tempButton.setChecked(true);
				}
			}
		}

		// The listener is registered after the preselection loop, so the setChecked calls above
		// don't fire it and close the screen straight away.
		charge_charge_radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton rb = (RadioButton) findViewById(checkedId);
						reason = rb.getText().toString();

						if (index == 1) {
							// The code is the position plus the list's offset. For example, the
							// third entry of the third list gives 2 + 22 = 24.
							self_index = getListPosition(currentItems, reason) + 1;
						} else if (index == 2) {
							self_index = getListPosition(currentItems, reason) + 12;
						} else if (index == 3) {
							self_index = getListPosition(currentItems, reason) + 22;
						}

						Intent intent = new Intent();
						intent.putExtra("reason", reason);
						intent.putExtra("index", self_index);
						// The caller reads "reason" and "index" from this result and must check
						// for result code 200.
						setResult(200, intent);
						activity.finish();
					}
				});
	}

	/**
	 * Linear search that returns the position whose text equals the reason field, which the
	 * listener sets just before calling it. Returns 0 when nothing matches.
	 */
	public int getListPosition(String[] pList, String curStr) {
		for (int i = 0; i < pList.length; i++) {
			if (pList[i].equals(reason)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onResponsed(Request req) {
	}

	@Override
	public void OnViewClick(View v) {
	}

}
