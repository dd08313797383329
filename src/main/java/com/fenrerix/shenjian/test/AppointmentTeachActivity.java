/*
 * Collects a lecture-booking form and posts it to the server as an ADDYFFZYY request. Setup
 * inflates a separate date popup that holds three PickerViews. initData builds the year, month and
 * day lists, initDate loads today's date into year, month and day, and setData binds the lists and
 * listeners, so these three must run in that order. Each picker selection updates the shared year,
 * month and day fields, re-fits the day list through updateDays and rewrites tv_study_time.
 * postData later parses that text back into epoch milliseconds, and a response opens a dialog that
 * leads to the inbox screen or back.
 */
package com.fenrerix.shenjian.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class AppointmentTeachActivity extends BaseActivity {

	/**
	 * Sent as the "type" parameter of every booking request.
	 */
	private final int type = 18;
	private EditText et_study_address, et_work_name, et_phone, et_content,
			et_persion_num, et_linkname, et_email, et_student_level;
	private Button btn_appointment_teach;
	private LayoutInflater layoutInflater;
	private View dateSelected;
	private PickerView date_year,date_month, date_day;
	private PreferenceUtil pre;
	private TextView tv_student_level, tv_study_time;
	private LinearLayout ll_content;
	/**
	 * years holds 1949 to 2099, and the four day lists hold 31, 30, 29 and 28 zero-padded days;
	 * updateDays picks one of them for each month.
	 */
	private List<String> years,months,days_b,days_m,days_s,days_ss;
	/**
	 * The currently selected date, seeded with today by initDate and changed by the picker
	 * listeners; month and day are 1-based.
	 */
	private int year,month,day;
	@Override
	public int getLayout() {
		return R.layout.appointment_teach_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setUseErrorPage(false);
		inintView();
		setTitle("讲课预约");
		setLeftLayoutBlack();
	}

	private void inintView() {
		pre = new PreferenceUtil();
		// postData reads the session key from this "state_code" preference file, and without it
		// the form is not submitted.
		pre.init(AppointmentTeachActivity.this, "state_code");
		layoutInflater = LayoutInflater.from(this);
		// Inflated without a parent so it can be shown later as popup content; the pickers are
		// looked up inside it, not in the activity layout.
		dateSelected = layoutInflater.inflate(R.layout.dateselect_windowview,
				null);
		btn_appointment_teach = (Button) findViewById(R.id.btn_appointment_teach);
		btn_appointment_teach.setOnClickListener(this);
		tv_student_level = (TextView) findViewById(R.id.tv_student_level);
		tv_student_level.setText("听课人群级别");
		et_work_name = (EditText) findViewById(R.id.et_work_name);
		et_linkname = (EditText) findViewById(R.id.et_linkname);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		tv_study_time = (TextView) findViewById(R.id.tv_study_time);
		et_persion_num = (EditText) findViewById(R.id.et_persion_num);
		et_study_address = (EditText) findViewById(R.id.et_study_address);
		et_content = (EditText) findViewById(R.id.et_content);
		et_student_level = (EditText) findViewById(R.id.et_student_level);
		et_student_level.setHint("如：基层群众，基层管理人员，处科级别等的描述");
		setViewClick(R.id.look_tv);
		setViewClick(R.id.tr_study_time);
		// 初始化年、月、日控件
		date_year = (PickerView) dateSelected.findViewById(R.id.start_date_year);
		date_month = (PickerView) dateSelected.findViewById(R.id.start_date_month);
		
		date_day = (PickerView) dateSelected.findViewById(R.id.start_date_day);
		// 初始化数据
		initData();
		// 初始化时间
		initDate();
		// 更新时间数据
		setData();
		
	}

	@Override
	public void OnViewClick(View v) {

		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tr_study_time:
			ShowToast("请选择授课时间");
			// The pickers write the chosen date straight into tv_study_time, so the form reads the
			// date from that text view rather than from the popup.
			PopupWindowUtils.showCamerPopupWindow(dateSelected,
					R.layout.crime_record_query,
					AppointmentTeachActivity.this);
			break;
		case R.id.btn_appointment_teach:
			postData();

			break;
		default:
			break;
		}
	}

	private void postData() {
		RequestParams pm = new RequestParams();
		String workname = et_work_name.getText().toString().trim();
		String linkname = et_linkname.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String email = et_email.getText().toString().trim();
		String persionnum = et_persion_num.getText().toString().trim();
		String studyaddr = et_study_address.getText().toString().trim();
		String content = et_content.getText().toString().trim();
		String studentlevel = et_student_level.getText().toString().trim();
		// Null when no session key is stored, which later stops the request with a login prompt.
		String sessionKey = pre.getString("sessionKey", null);
		String studytime = tv_study_time.getText().toString().trim();

		// tv_study_time holds yyyy-MM-dd text from updateTime, and this pattern parses it back in
		// the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long studyTime = 0;
		// Text that does not parse leaves studyTime at 0 and sends "0"; only an empty text is
		// rejected by the check below.
		try {
			Date date = simpleDateFormat.parse(studytime);
			studyTime = date.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Any empty field, or a contact name of six or more characters, stops submission. The
		// inner test puts the length message first, so a six-character name shows it even when
		// other fields are also empty.
		if (workname == null || linkname == null || workname.isEmpty()
				|| linkname.isEmpty() || email.isEmpty() || phone.isEmpty()
				|| studytime.isEmpty() || persionnum.isEmpty()
				|| studyaddr.isEmpty() || studentlevel.isEmpty()
				|| content.isEmpty() || linkname.length() >= 6) {
			if (linkname.length() > 5) {
				ShowToast("讲课人姓名不能长于5个字符");
			} else {
				ShowToast("请完善资料");
				
			}
		} else {
			pm.put("workname", workname);
			pm.put("linkname", linkname);
			pm.put("phone", phone);
			pm.put("email", email);
			pm.put("studytime", String.valueOf(studyTime));
			pm.put("persionnum", persionnum);
			pm.put("studyaddr", studyaddr);
			pm.put("content", content);
			pm.put("studentlevel", studentlevel);
			pm.put("type", ""+type);
			pm.put("sessionKey", sessionKey);

			if (sessionKey != null) {

				// A number that isMobileNO accepts is sent without the name check. Any other
				// number must pass isTelNum, and the name must pass isChinese; when both fail, the
				// name message is shown.
				if (!ToolUtil.isMobileNO(phone)) {

					if (!(ToolUtil.isTelNum(phone))
							|| !(ToolUtil.isChinese(linkname))) {
						if (!(ToolUtil.isChinese(linkname))) {
							ShowToast("请输入正确的姓名，必须是汉字");
						} else {
							ShowToast("请输入正确的联系方式");
						}

					} else {
						execApi(ApiType.ADDYFFZYY, pm);
						// The progress dialog is closed in onResponsed.
						showProgressDialog("正在上传信息...");
					}
				} else {
					execApi(ApiType.ADDYFFZYY, pm);
					showProgressDialog("正在上传信息...");
				}

			} else {
				ShowToast("请先登录");
			}
		}
	}

	

	@Override
	public void onResponsed(Request req) {
		// Every response closes the progress dialog, but only an ADDYFFZYY response shows the
		// success dialog.
		if (req.getApi() == ApiType.ADDYFFZYY) {
			Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回",mContext,listener_login, listener_cancel);
		}
		
		disMissDialog();
	}
	
	

	/**
	 * Reads today's year, month and day as integers so setData can preselect them; a two-digit
	 * month such as "05" parses to 5.
	 */
	private void initDate(){
		Date date= new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
		String  formats =   format.format(date);
	    SimpleDateFormat  format_year = new SimpleDateFormat("yyyy");
	    SimpleDateFormat  format_moth = new SimpleDateFormat("MM");
	    SimpleDateFormat  format_day = new SimpleDateFormat("dd");
	    year = Integer.parseInt(format_year.format(date));
	    month = Integer.parseInt(format_moth.format(date));
	    day = Integer.parseInt(format_day.format(date));
	   
	}
	/**
	 * Builds the picker data: 151 years from 1949 through 2099, months "01" to "12", and four day
	 * lists filled in one loop, each list stopping at its own bound.
	 */
	private void initData() {
		// 时间选择
		years = new ArrayList<String>() ;
		for(int i = 1949 ; i< 2100; i++){
			years.add(i+"");
		}
		months= new ArrayList<String>() ;
		for (int i = 1; i < 13; i++) {
			months.add(i<10?"0"+i+"":""+i);
		}
		days_b = new ArrayList<String>() ;
		days_m= new ArrayList<String>() ;
		days_s= new ArrayList<String>() ;
		days_ss = new ArrayList<String>() ;
		for (int i = 1; i < 32; i++) {
				days_b.add(i<10?"0"+i+"":""+i);
				if(i<31){
					days_m.add(i<10?"0"+i+"":""+i);
				}
				if(i<30){
					days_s.add(i<10?"0"+i+"":""+i);
				}
				if(i<29){
					days_ss.add(i<10?"0"+i+"":""+i);
				}
			
		}
		
	}
	private void setData() {
        date_year.setData(years);
		// Changing the year or the month can change the month's length, so both listeners re-run
		// updateDays before writing the date text.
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
		
		// Sets the day list for today's month before the day listener and the preselection below,
		// so the day index refers to the right list.
		updateDays();
		date_day.setOnSelectListener(new PickerView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				updateTime(tv_study_time);
			}
		});
		// Indices are offsets into the lists: year - 1949, and month - 1 and day - 1 because those
		// lists start at 01. The day list is the one of the current month.
		date_year.setSelected(year-1949);
		date_month.setSelected(month-1);
		date_day.setSelected(day-1);
		
	}

	/**
	 * Gives the day picker the list of the chosen year and month, and keeps the chosen day within
	 * that month (31 becomes 30 in April), so no day past the month's end is shown or sent.
	 */
	private void updateDays() {
		List<String> days;
		// Within 1949 to 2099, every year divisible by 4 is a leap year, so this test picks the
		// 29-day February list; for example, 2000 gets days_s and 2001 gets days_ss.
		if(year%4==0||year%400==0){
			if(month==2){
				days = days_s;
			}else if(month==4||month==6||month==9||month==11){
				days = days_m;
			}else{
				days = days_b;
			}
		}else{
			if(month==2){
				days = days_ss;
			}else if(month==4||month==6||month==9||month==11){
				days = days_m;
			}else{
				days = days_b;
			}
		}
		date_day.setData(days);
		// For example, day 31 with February of a non-leap year gives days_ss of size 28, so day
		// becomes 28 and index 27 is selected.
		day = Math.min(day, days.size());
		date_day.setSelected(day-1);
	}

	
	/**
	 * Zero-pads month and day to two digits, so month 3 and day 5 become "03" and "05". This keeps
	 * the text in the yyyy-MM-dd form that postData parses.
	 */
	public  void updateTime(TextView tv) {
		  String month_ = month+"";
		  if(month<10){
			  month_ = "0"+month;
		  }
		  String day_ = day+"";
		  if(day<10){
			  day_ = "0"+day;
		  }
		   String time = year+"-"+month_+"-"+day_; 
		   tv.setText(time);
		}
	
	
	//提交成功对话框的点击事件
		View.OnClickListener listener_login = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the inbox screen and finishes this form, so back navigation does not
				// return to the submitted form.
				Intent intent = new Intent();
				intent.setClass(mContext, MyselfAnswerActivity.class);
				startActivity(intent);
				finish();
			}
		};	
		View.OnClickListener listener_cancel = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only cancel_tv acts here: it opens PreventCrimeActivity, dismisses the shared
				// Util.dialog and finishes this form; clicks on other views are ignored.
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.cancel_tv://返回
					intent.setClass(AppointmentTeachActivity.this,PreventCrimeActivity.class);
					startActivity(intent);
					Util.dialog.dismiss();
					finish();
					break;

				default:
					break;
				}
			
			}
		};
	
}
