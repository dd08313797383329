/*
 * An Android screen with a form for booking a lecture. The teaching date comes from three picker
 * wheels (year, month, day) inside a popup view. The wheels share the year, month and day fields
 * with updateDays and updateTime, which write the chosen date into tv_study_time as yyyy-MM-dd. On
 * submit, postData checks the fields, turns that text into epoch milliseconds and sends everything
 * through execApi as ADDPUPIL. onResponsed then opens a dialog whose two buttons lead to
 * MyselfAnswerActivity or NonageXingJianActivity.
 */
package com.fenrerix.shenjian.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.PopupWindowUtils;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.view.PickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppointmentTeach2Activity extends BaseActivity{
	
	private Button btn_appointment_teach;
	private EditText et_work_name,et_linkname,et_phone,et_email,et_persion_num,et_study_address;
	private TextView tv_student_level,tv_study_time;
	private EditText et_content,et_student_level;

	private PreferenceUtil pre;
	private final int type = 19;
	private LayoutInflater layoutInflater;
	private View dateSelected;
	private PickerView date_year;
	private PickerView date_month;
	private PickerView date_day;
	
	private int year;
	private List<String> years;
	private int month;
	private List<String> months;
	private int day;
	private List<String> days_b;
	private List<String> days_m;
	private List<String> days_s;
	private List<String> days_ss;
	@Override
	public int getLayout() {
		
		return R.layout.appointment_teach_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		
		inintView();
		setTitle("未检讲课预约");
		setLeftLayoutBlack();;
		
	}

	private void inintView() {
		
		
		pre = new PreferenceUtil();
		// sessionKey is read from this preference file in postData; without a stored key the form
		// asks the user to log in.
		pre.init(this, "state_code");
		layoutInflater = LayoutInflater.from(this);
		// Inflated with no parent and kept, so the same view can be handed to the popup on each
		// tap; the three pickers below are looked up inside it, not in the activity layout.
		dateSelected = layoutInflater.inflate(R.layout.dateselect_windowview, null);
		///////控件初始化////////
		btn_appointment_teach = (Button)findViewById(R.id.btn_appointment_teach);
		btn_appointment_teach . setOnClickListener(this);
		tv_student_level = (TextView)findViewById(R.id.tv_student_level);
		tv_student_level.setText("听课人群年龄段");
		et_work_name = (EditText)findViewById(R.id.et_work_name);
		et_linkname = (EditText)findViewById(R.id.et_linkname);
		et_phone = (EditText)findViewById(R.id.et_phone);
		et_email = (EditText)findViewById(R.id.et_email);
		tv_study_time = (TextView)findViewById(R.id.tv_study_time);
		et_persion_num = (EditText)findViewById(R.id.et_persion_num);
		et_study_address = (EditText)findViewById(R.id.et_study_address);
		et_content = (EditText)findViewById(R.id.et_content);
		et_student_level = (EditText)findViewById(R.id.et_student_level);
		setViewClick(R.id.look_tv);
		setViewClick(R.id.tr_study_time);
		date_year = (PickerView)dateSelected.findViewById(R.id.start_date_year);//时间选择的pop界面中年
		date_month = (PickerView)dateSelected.findViewById(R.id.start_date_month);//时间选择的pop界面中月
		date_day = (PickerView)dateSelected.findViewById(R.id.start_date_day);//时间选择的pop界面中日
		// The order matters: setData needs the lists from initData and today's year, month and day
		// from initDate.
		initData();
		initDate();
		setData();
	}

	@Override
	public void OnViewClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tr_study_time:
			
			ShowToast("请选择授课时间");
			
	        // Shows the date picker view in a popup; picking a value there updates tv_study_time
	        // through the listeners in setData.
	        PopupWindowUtils.showCamerPopupWindow(dateSelected, R.layout.crime_record_query,AppointmentTeach2Activity.this);

			break;
		case R.id.btn_appointment_teach:
			
			postData();
			
			break;

		default:
			break;
		}
		
	}

	/**
	 * 数据上传
	 */
	private void postData() {
		RequestParams pm = new RequestParams();
		String workname = et_work_name.getText().toString().trim();
		String linkname = et_linkname.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String persionnum = et_persion_num.getText().toString().trim();
		String studyaddr = et_study_address.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		String studentage = et_student_level.getText().toString().trim();
		String sessionKey = pre.getString("sessionKey", null);
		String studytime = tv_study_time.getText().toString().trim();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat ("yyyy-MM-dd");
		// If the text cannot be parsed, the exception is only printed and 0 is what gets sent as
		// studytime.
		long studyTime = 0;
		try {
		    Date date = simpleDateFormat.parse(studytime);
		    studyTime = date.getTime();
		} catch (ParseException e1) {
		    e1.printStackTrace();
		}

		// An empty field, or a linkname of 6 or more characters, falls through to the final else.
		if(workname !=null && linkname != null &&  !workname.isEmpty() &&  !linkname.isEmpty() &&!email.isEmpty() && !phone.isEmpty() && !studytime.isEmpty() && !persionnum.isEmpty() && !studyaddr.isEmpty() && !studentage.isEmpty() && !content.isEmpty() && linkname.length() < 6){
			pm.put("workname", workname);
			pm.put("linkname", linkname);
			pm.put("phone", phone);
			pm.put("email",email);
			// Sent as milliseconds since the epoch, at midnight of the chosen day in the device
			// time zone.
			pm.put("studytime",String.valueOf(studyTime));
			pm.put("persionnum",persionnum);
			pm.put("studyaddr",studyaddr);
			pm.put("content",content);
			pm.put("studentage", studentage);
			pm.put("type", "19");
			pm.put("sessionKey", sessionKey);
			if (sessionKey !=null) {
				// Java binds && tighter than ||, so this reads isMobileNO(phone) ||
				// (isTelNum(phone) && isChinese(linkname)).
				if(ToolUtil.isMobileNO(phone)||ToolUtil.isTelNum(phone)&& ToolUtil.isChinese(linkname)){
					execApi(ApiType.ADDPUPIL,pm);
					showProgressDialog("正在上传信息...");
				}else{
					if(ToolUtil.isChinese(linkname)){
						ShowToast("请输入正确的联系方式");
					}else{
						ShowToast("请输入正确的姓名，必须是汉字");
					}
				}
			}else {
				ShowToast("请先登录");
			}
		}else {
			// Tells the two failure kinds apart: too long a name gets its own message, anything
			// else asks to complete the form.
			if (linkname.length()>5) {
				ShowToast("讲课人姓名不能长于5个字符");
			}else {
				ShowToast("请完善资料");
			}
		}
	}
	
	@Override
	public void onResponsed(Request req) {
		
		// The result dialog opens only for the ADDPUPIL call; disMissDialog runs for every
		// response.
		if(req.getApi() == ApiType.ADDPUPIL){
			Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext, listener_login, listener_cancel);
		}
		disMissDialog();
	}

	View.OnClickListener listener_login = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyselfAnswerActivity.class);
			startActivity(intent);
			finish();
		}
	};
	
	View.OnClickListener listener_cancel = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			// Only a click on cancel_tv does anything; it opens NonageXingJianActivity, closes the
			// shared Util.dialog and ends this screen.
			case R.id.cancel_tv:
				intent.setClass(AppointmentTeach2Activity.this, NonageXingJianActivity.class);
				startActivity(intent);
				Util.dialog.dismiss();
				finish();
				
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 时间
	 */
	private void initDate() {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
		sdf.format(date);
		SimpleDateFormat yy = new SimpleDateFormat("yyyy");
		SimpleDateFormat mm = new SimpleDateFormat("MM");
		SimpleDateFormat dd = new SimpleDateFormat("dd");
		// Seeds the pickers with today's date, read in the default time zone; month and day come
		// out as 1-based numbers.
		year = Integer.parseInt((yy.format(date)));
		month = Integer.parseInt(mm.format(date));
		day = Integer.parseInt(dd.format(date));
	}

	private void initData() {
		years = new ArrayList<String>();
		// Index 0 is 1949, which is why setData selects year - 1949.
		for (int i = 1949; i < 2100; i++) {
			years.add(i + "");
		}

		months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			// Padded to two digits ("01".."12") so the wheel text matches updateTime's format;
			// parseInt still gives 1..12.
			months.add(i < 10 ? "0" + i : i + "");
		}

		days_b = new ArrayList<String>();
		days_m = new ArrayList<String>();
		days_s = new ArrayList<String>();
		days_ss = new ArrayList<String>();
		// A single pass fills all four lists: days_b gets 31 entries, days_m 30, days_s 29 and
		// days_ss 28.
		for (int i = 1; i < 32; i++) {
			days_b.add(i < 10 ? "0" + i : i + "");
			if (i < 31)
				days_m.add(i < 10 ? "0" + i : i + "");
			if (i < 30)
				days_s.add(i < 10 ? "0" + i : i + "");
			if (i < 29)
				days_ss.add(i < 10 ? "0" + i : i + "");
		}
	}

	private void setData() {
		date_year.setData(years);

		date_year.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				year = Integer.parseInt(text);
				updateDays();
				updateTime(tv_study_time);
			}
		});

		date_month.setData(months);

		date_month.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				month = Integer.parseInt(text);
				updateDays();
				updateTime(tv_study_time);
			}
		});

		// Fills the day wheel for the starting year and month before any selection, since the day
		// list depends on both.
		updateDays();
		date_day.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				updateTime(tv_study_time);
			}
		});

		// Picker positions are 0-based, so month 1 is index 0 and day 1 is index 0.
		date_year.setSelected(year - 1949);
		date_month.setSelected(month - 1);
		date_day.setSelected(day - 1);
	}

	/**
	 * Gives the day picker the list of the chosen year and month (February: 29 days in a leap
	 * year, 28 otherwise), and keeps the chosen day within that month.
	 */
	private void updateDays() {
		List<String> days;
		// days_s (29 days) is used in the first branch and days_ss (28) in the second.
		if (year % 4 == 0 || year % 400 == 0) {
			if (month == 2) {
				days = days_s;
			} else if (month == 4 || month == 6 || month == 9
					|| month == 11)
				days = days_m;
			else
				days = days_b;
		} else {
			if (month == 2) {
				days = days_ss;
			} else if (month == 4 || month == 6 || month == 9
					|| month == 11)
				days = days_m;
			else
				days = days_b;
		}
		date_day.setData(days);
		// Clamps the day to the new month's length. For example, day 31 followed by a switch to
		// month 4 gives days_m with size 30, so day becomes 30 and index 29 is selected.
		day = Math.min(day, days.size());
		date_day.setSelected(day - 1);
	}

	/**
	 * 更新时间显示
	 */
	public void updateTime(TextView tv) {
		String month_;
		String day_;
		// The padding matches the yyyy-MM-dd pattern that postData parses. For example, month 3
		// and day 7 give "-03-07".
		if (month < 10)
			month_ = "0" + month;
		else
			month_ = "" + month;
		if (day < 10)
			day_ = "0" + day;
		else
			day_ = "" + day;
		tv.setText(year + "-" + month_ + "-" + day_);
	}
}
