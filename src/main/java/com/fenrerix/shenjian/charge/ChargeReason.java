/*
 * Shows one fixed list of choices as radio buttons and hands the tapped choice back to the caller.
 * The "index" extra (1–7) selects which list, which base code and which title OnActCreate uses.
 * initView builds one button per option, pre-checks the one matching the incoming "reason_type"
 * code, and then listens for a new choice. The returned "index" extra is the option's position
 * plus the list's base code, so a single int carries both the list and the position.
 */
package com.fenrerix.shenjian.charge;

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

/**
 * 理由选择
 * 
 *
 */
public class ChargeReason extends BaseActivity {
	private Context mContext;
	/**
	 * Text of the chosen option; it starts as the list's second entry and is replaced on each
	 * check change.
	 */
	private	String reason;
	private	String[] currentOptions;
	private	String[] identityReasons = {"故意制造冤假错案", "非法拘禁或搜查", "刑讯逼供或暴力取供","超期羁押","违法减刑、假释等","违法冻结、扣押款物",
			"损害或剥夺诉讼权利","民事、行政诉讼程序违法","民事、行政执行行为违法","司法人员贪污受贿、渎职",
			"其他"};
	private	String[] representReasons = {"不服检察机关不批捕决定", "不服检察机关不起诉决定",
			"不服检察机关撤销案件决定", "不服检察机关立案决定",
			"不服检察机关扣押、冻结款物决定","检察人员不服党政纪处分",
			"不服检察机关其他处理决定","不服法院生效的刑事判决、裁定","不服法院生效的民事判决、裁定",
			"不服法院生效的行政判决、裁定"};
	private	String[] otherIdentityReasons = {"检察机关违法违纪", "检察人员违法违纪", "其他"};
	private	String[] genderOptions = {"男","女"};
	private	String[] positionLevels = {"无级别","未定级的干部","办事员","科员级","乡科级副职","乡科级正职","县科级副职","县科级正职",
			"厅科级副职","厅科级正职",};
	private	String[] politicalFaceOptions = {"群众","中共党员","预备党员","共青团员","民革会员","民盟盟员","民建会员","民促会员",
			"农工党员","致公党员",};
	private	String[] deputyLevels = {"无","乡镇","县级","城市","省级","全国",};
	private RadioGroup charge_charge_radiogroup;
	private RadioButton  chargr_for_peopelhealth;
	private RadioButton  chargr_for_peopelfree;
	private RadioButton  chargr_for_peopelmoney;
	private RadioButton  chargr_for_peopelother;
	/**
	 * Which list the caller asked for; only 1–7 select one.
	 */
	private int index;
	/**
	 * Previously chosen code passed in by the caller, or -1 when there is none.
	 */
	private int reason_type;
	/**
	 * Code sent back to the caller: the list's base plus the chosen position.
	 */
	private int self_index;
	private Activity activity;
	@Override
	public int getLayout() {
		return R.layout.register_reason_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		activity=this;
		setLeftLayoutBlack();
		index = getIntent().getIntExtra("index", -1);
		reason_type = getIntent().getIntExtra("reason_type", -1);
		// Each branch sets the base code that position 0 maps to: 1, 12, 22, 44, 55, 66 or 77. For
		// example, index 2 gives 12.
		if(index==1){
			currentOptions =identityReasons;
			self_index=1;
			setTitle("身份");
		}else if(index==2){
			currentOptions =representReasons;
			self_index=12;
			setTitle("代表界别");
		}else if(index==3){
			currentOptions =otherIdentityReasons;
			self_index=22;
			setTitle("其他身份");
		}else if(index==4){
			currentOptions =genderOptions;
			self_index=44;
			setTitle("性别");
		}else if(index==5){
			currentOptions =positionLevels;
			self_index=55;
			setTitle("职位级别");
		}else if(index==6){
			currentOptions =politicalFaceOptions;
			self_index=66;
			setTitle("政治面貌");
		}else if(index==7){
			currentOptions =deputyLevels;
			self_index=77;
			setTitle("人大代表");
		}
		// The default reason is the entry at position 1. For index 1 that is "非法拘禁或搜查".
		reason = currentOptions[1];
		initView();
	}

	
	private void initView() {
		charge_charge_radiogroup = (RadioGroup) findViewById(R.id.charge_charge_radiogroup);	
		// Buttons are added in array order, so the n-th child of the group shows
		// currentOptions[n].
		for(int i=0;i<currentOptions.length;i++){
			RadioButton tempButton = new RadioButton(this);
			tempButton.setText(currentOptions[i]);
			tempButton.setPadding(ToolUtil.dip2px(this, 10),
					ToolUtil.dip2px(this, 12),
					ToolUtil.dip2px(this, 10),
					ToolUtil.dip2px(this, 12));
			tempButton.setBackgroundResource(R.drawable.radiobutton_reason);
			tempButton.setTextColor(Color.BLACK);
			tempButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, ToolUtil.dip2px(this, 10), 0,
					ToolUtil.dip2px(this, 10));
			tempButton.setLayoutParams(params);
			charge_charge_radiogroup.addView(tempButton);
			// Pre-checks the button whose position equals the incoming code minus the list's base.
			// For example, index 2 with reason_type 14 checks position 2, "不服检察机关撤销案件决定". This
			// runs before the listener is attached, so restoring an earlier choice does not close
			// the screen.
			if (reason_type !=-1) {
				if(index ==1){
					if (i == reason_type-1) {
						tempButton.setChecked(true);
					}
				}else if(index ==2){
					if (i == reason_type-12) {
						tempButton.setChecked(true);
					}
				}else if(index ==3){
					if (i == reason_type-22) {
						tempButton.setChecked(true);
					}
				}else if(index ==4){
					if (i == reason_type-44) {
						tempButton.setChecked(true);
					}
				}else if(index ==5){
					if (i == reason_type-55) {
						tempButton.setChecked(true);
					}
				}else if(index ==6){
					if (i == reason_type-66) {
						tempButton.setChecked(true);
					}
				}else if(index ==7){
					if (i == reason_type-77) {
						tempButton.setChecked(true);
					}
				}
			}
		}
		// Any newly checked button ends the screen. Its text is turned back into a position, the
		// base is added, and both go out with result code 200. For example, with index 5, tapping
		// "科员级" (position 3) returns 58.
		charge_charge_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) findViewById(checkedId);
				reason = rb.getText().toString();
				if(index ==1){
					self_index=getListPosition(currentOptions, reason)+1;
				}else if(index ==2){
					self_index=getListPosition(currentOptions, reason)+12;
				}else if(index ==3){
					self_index=getListPosition(currentOptions, reason)+22;
				}else if(index ==4){
					self_index=getListPosition(currentOptions, reason)+44;
				}else if(index ==5){
					self_index=getListPosition(currentOptions, reason)+55;
				}else if(index ==6){
					self_index=getListPosition(currentOptions, reason)+66;
				}else if(index ==7){
					self_index=getListPosition(currentOptions, reason)+77;
				}
				Intent intent = new Intent();
				intent.putExtra("reason", reason);
				intent.putExtra("index", self_index);
				setResult(200, intent);
				activity.finish();
			}
		});
	}
	
	/**
	 * Scans arr for the first entry equal to the current reason field and returns its position. It
	 * returns 0 when nothing matches, which looks the same as a match at position 0.
	 */
	public int getListPosition(String[] arr,String key){
	    int j;
		for(int i=0;i<arr.length;i++){
			if(arr[i].equals(reason)){
			  j = i;
			  return j;
			}
		}
	   return 0;
	}

	/**
	 * Left empty because this screen sends no requests.
	 */
	@Override
	public void onResponsed(Request req) {
		
	}

	/**
	 * Left empty because clicks here come through the radio group's listener.
	 */
	@Override
	public void OnViewClick(View v) {
		
	}

}
