/*
 * Lets the user tick one or more matters from the dictionary group "bhdlsx" and returns them to
 * the caller. On creation it keeps the caller's current names and requests the dictionary.
 * onResponsed adds one CheckBox per entry, records each entry's 1-based ID, XMBM and XMMC in
 * matters, and pre-checks names that match. result_matters follows the ticks through the change
 * listener. Confirming returns both lists with result code 201, or shows a prompt when either list
 * is empty.
 */
package com.fenrerix.shenjian.plead_lawyer_meet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.DataDictionaryBean;
import com.fenrerix.shenjian.bean.DataDictionaryResult;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MatterSelector extends BaseActivity {
	
	private Context mContext;
	private Activity activity;
	private View ll_matter_selector;
	
	/**
	 * Dictionary rows in response order, each with ID, XMBM and XMMC; returned as DATAINFO so the
	 * caller can map chosen names to codes.
	 */
	private ArrayList<HashMap<String,String>> matters = new ArrayList<HashMap<String,String>>();
	/**
	 * Names to pre-check, from the caller's matter_content extra.
	 */
	private ArrayList<String> selected_matters = new ArrayList<String>();
	/**
	 * Currently ticked names in tick order, returned as result_matters.
	 */
	private ArrayList<String> result_matters = new ArrayList<String>();

	@Override
	public int getLayout() {
		return R.layout.matter_selector_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		this.activity = this;
		this.selected_matters = getIntent().getStringArrayListExtra("matter_content");
		setLeftLayoutBlack();
		setTitle("事项");
		setRightText("确定", this);
		ll_matter_selector = findViewById(R.id.ll_matter_selector);
		postData();
	}

	@Override
	public void OnViewClick(View v) {		
		switch (v.getId()) {
		case R.id.tv_title_right_text:
			// Both lists must be non-empty before returning, which lets the caller read the first
			// name without a check.
			if(matters.size()!=0 && matters != null && result_matters.size() != 0 && result_matters != null){
				Intent intent = new Intent();
				intent.putExtra("result_matters", result_matters);
				intent.putExtra("DATAINFO", matters);
				setResult(201,intent);
				finish();
			}else{
				ShowToast("至少要选择一项内容");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResponsed(Request req) {
		if(req.getApi() == ApiType.DATADDICTIONARY){
			DataDictionaryResult dataResult = (DataDictionaryResult) req.getData();
			ArrayList<DataDictionaryBean> dataInfolist = dataResult.getResults();
			Log.v("TAG", req.getData().getCode()+req.getData().getMessage());
			disMissDialog();
			// IDs count from 1 in the order the server lists entries, e.g. the third entry gets
			// "3".
			int i = 1;
			if(dataInfolist.size() != 0){
				for (DataDictionaryBean dataInfo : dataInfolist) {
					HashMap<String,String> map = new HashMap<String, String>();
					map.put("ID", i+"");
					map.put("XMBM", dataInfo.getXmbm());
					map.put("XMMC", dataInfo.getXmmc());
					i++;
					matters.add(map);
					CheckBox box = new CheckBox(mContext);
					box.setText(dataInfo.getXmmc());
					box.setPadding(ToolUtil.dip2px(this, 10), ToolUtil.dip2px(this, 12), ToolUtil.dip2px(this, 10), ToolUtil.dip2px(this, 12));
					box.setBackgroundResource(R.drawable.radiobutton_reason);
					box.setTextColor(Color.BLACK);
					// A fully transparent drawable replaces the check mark, leaving only the
					// background drawable visible.
					box.setButtonDrawable(new ColorDrawable(0));
					LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, ToolUtil.dip2px(this, 10), 0, ToolUtil.dip2px(this, 10));
					box.setLayoutParams(params);
					((ViewGroup)ll_matter_selector).addView(box);
					for (String matter : selected_matters)
					{
						if(matter.equals(dataInfo.getXmmc()))
						{
							// Checked before the listener is attached, so the listener does not
							// fire; the name is added to result_matters here instead.
							box.setChecked(true);
							result_matters.add(box.getText().toString());
						}
					}
					box.setOnCheckedChangeListener(checkedChange);
					
				}
			}
		}
	}
	private CompoundButton.OnCheckedChangeListener checkedChange = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				result_matters.add(buttonView.getText().toString());
			}
			else{
				// Removes one occurrence of the unticked name.
				result_matters.remove(buttonView.getText().toString());
			}
			
		}
	};
	
	private void postData(){
		RequestParams pm = new RequestParams();
		// Dictionary group code that selects this list of matters.
		pm.put("zbbm", "bhdlsx");
		execApi(ApiType.DATADDICTIONARY, pm);
		showProgressDialog("正在加载...");
	}
}
