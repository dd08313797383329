/*
 * Shows one reply record, looked up by title_id, and when the status extra is 1 lets the user edit
 * the name, phone, content and reservation time, attach up to three recordings and three images,
 * and resubmit. OnActCreate builds the views and pickers through initView and then requests the
 * record; onResponsed fills the fields and adds each recording or image, either from a local file
 * or after a download, through addViewContainer and addImageView, which also fill
 * recoder_path_list and img_path_list. On resubmit, rePostData compares those lists with the
 * server's wavList and picList to pick update_type and sends the text fields. The response to that
 * then starts postImage and/or postRecoder, and the activity finishes once have_receive_count
 * reaches is_post_count. Recording state lives in static fields that the touch listener, the
 * polling thread and its handler all share.
 */
package com.fenrerix.shenjian.meet_procurator.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calvedor.tool.BaseTools;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.DetailsMeetAnswer;
import com.fenrerix.shenjian.bean.JpgPicture;
import com.fenrerix.shenjian.bean.MeetProMember;
import com.fenrerix.shenjian.bean.WavRecoder;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;
import com.fenrerix.shenjian.util.ExtAudioRecorder;
import com.fenrerix.shenjian.util.PopupWindowUtils;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ProduceUUID;
import com.fenrerix.shenjian.util.tag.ImgTager;
import com.fenrerix.shenjian.util.tag.Tager;
import com.fenrerix.shenjian.view.PickerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DetailMeetProcurator extends BaseActivity{
	/**
	 * Set in rePostData from isRecoderUpdate and isPicUpdate, and used together to choose
	 * update_type.
	 */
	private Boolean recoder_state = false;
	private Boolean img_state = false;
	/**
	 * 1 means text only, 2 means images changed, 3 means recordings changed and 4 means both
	 * changed; onResponsed reads it again to decide which file uploads follow the text response.
	 */
	int update_type;
	/**
	 * True until the first resubmit. While it is true, onResponsed handles only the detail
	 * response; after that it handles only upload responses.
	 */
	private Boolean isFirstLoad=true;
	/**
	 * Server-side recording and image lists that serve as the baseline for change detection; both
	 * are assigned only when the detail response arrives.
	 */
	private List<WavRecoder> wavList;
	private List<JpgPicture> picList;
	// 最长录音时间，单位秒
	private static int MAX_TIME = 600;
	// 最短录音时间，单位秒
	private static int MIX_TIME = 1;
	// 未开始录音
	private static int RECORD_NO = 0;
	// 正在录音
	private static int RECORD_ING = 1;
	// 完成录音
	private static int RECODE_ED = 2;
	/**
	 * Static and shared by the touch listener, the polling thread and its handler; it holds
	 * RECORD_NO, RECORD_ING or RECODE_ED.
	 */
	private static int RECODE_STATE = 0;
	/**
	 * Increments once per recording row and is stored in that row's Tager, so the click handler
	 * can tell whether the tapped row is the one playing.
	 */
	private int linear_index;
	private Dialog deleteDialog;
	private LinearLayout details_mine_answer_add_record_voice;
	private View  current_click_view;
	/**
	 * Rises with each recording row added and falls with each row deleted.
	 */
	private int count;
	/**
	 * A new recorder is obtained on each press, and the polling thread reads its amplitude while
	 * recording.
	 */
	private ExtAudioRecorder mr;
	// 录音时间，单位秒
	private static float recodeTime = 0.0f;
	/**
	 * Latest peak amplitude written by the polling thread, which setDialogImage maps to a level
	 * image.
	 */
	private static double voiceValue = 0.0;
	/**
	 * Volatile so that a running poller sees when it has been replaced; the poller compares it
	 * with its own thread.
	 */
	private volatile Thread recordThread;
	private Dialog dialog;
	private ImageView dialog_img;
	/**
	 * MediaStore row created before the camera is launched; onActivityResult falls back to it when
	 * the result intent carries no data, and deletes it when the capture does not succeed.
	 */
	private static Uri photoUri;
	private EditText details_charge_name_for;
	private EditText details_charge_tel;
	private EditText details_mine_answer_et_charge_content;
	private ImageButton details_charge_record;
	private TextView details_charge_subtime;
	private Button picture_camera;
	private Button picture_factory;
	private Button picture_cancel;
	private MediaPlayer mediaPlayer;
	private int conut_img;// 记录加载的总图片数
	private DetailsMeetAnswer detailsMineAnswer;
	private List<MeetProMember> data;
	private TextView mine_answer_date;
	private TextView mine_answer_recontent;
	/**
	 * Absolute paths of the recordings currently shown, in the order their rows were added,
	 * whether recorded here or loaded from the server; it is the upload source and is capped at
	 * three when a press starts.
	 */
	private ArrayList<String> recoder_path_list;
	/**
	 * Paths of the images currently shown; they are uploaded on resubmit, and the add button
	 * refuses a fourth.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * Uri of each shown image in the order it was added; the viewer's starting position is that
	 * Uri's index.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Base name of the current recording; the release and timeout paths rebuild the file path from
	 * it, so it must not change between press and release.
	 */
	private String uuid;
	private Dialog img_dialog;
	private String filepath_recoder;
	private String filepath_img;
	/**
	 * Image chosen by a long press; the confirm handler of img_dialog removes this view.
	 */
	private View current_long_click_view;
	/**
	 * Non-null while the picture chooser popup is open; getPopupWindowInstance toggles it.
	 */
	private PopupWindow mPopupWindow;
	private PreferenceUtil pre;
	private String sessionKey;
	private View popup_view;
	/**
	 * Target path of the most recent image download.
	 */
	private String filePath_xutil;
	private LayoutInflater layoutInflater;
	/**
	 * Inflated popup that holds the five date pickers.
	 */
	private View dateSelected;
	private PickerView date_year;
	private PickerView date_month;
	private PickerView date_day;
	private PickerView date_hour;
	private PickerView date_minute;
	private List<String> years;
	private List<String> months;
	/**
	 * Day lists of 31, 30, 29 and 28 entries; the month listener swaps among them.
	 */
	private List<String> days_b;
	private List<String> days_m;
	private List<String> days_s;
	private List<String> days_ss;
	private List<String> hours;
	private List<String> minutes;
	/**
	 * Current picker selection. initDate seeds it with the present time, the detail response
	 * overwrites it with the stored reservation time, and updateTime and switchTime format it.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private TextView selected_date;
	private LinearLayout mine_answer_answered;
	private ImageView details_add_button;
	private int title_id;
	/**
	 * Static; true from the moment playRecord starts a recording until it is stopped or completes.
	 */
	private static boolean playState=false;
	/**
	 * Tager index of the row last passed to playRecord.
	 */
	private int current_play_id;
	private ImageView current_play_imageView;
	private LinearLayout details_add_img;
	private LinearLayout details_img_container;
	private int have_receive_count;// 成功后台返回的数量
	private int is_post_count;// 提交图片至后台的总数量
	@Override
	public int getLayout() {
		return R.layout.activity_detailmeetprocurator;
	}
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("答复详情");
		setLeftLayoutBlack();
		// Defaults to -1 when the extra is missing; it is sent as jcg_id and kstId.
		title_id=getIntent().getIntExtra("title_id", -1);
		int statues=getIntent().getIntExtra("status", -1);
		initView();
		if(statues==1){
			// setViewClick routes these clicks to OnViewClick.
			setViewClick(R.id.et_meet_procurator_time);
			setViewClick(R.id.detail_meet_procurator_add_button);
			
			// Clicks on this title text reach OnViewClick as tv_title_right_text and run
			// rePostData.
			setRightText("修改提交", this);
			// initView turned focus off; both flags are turned back on so the fields can be edited
			// by touch.
			details_charge_name_for.setFocusable(true);
			details_charge_name_for.setFocusableInTouchMode(true);
			details_charge_tel.setFocusable(true);
			details_charge_tel.setFocusableInTouchMode(true);
			details_mine_answer_et_charge_content.setFocusable(true);
			details_mine_answer_et_charge_content.setFocusableInTouchMode(true);
			
			// Press starts a recording, and release or cancel stops it; returning false leaves the
			// event unconsumed.
			details_charge_record.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Counts loaded recordings too, so three rows from the server already
						// block a new one.
						if (recoder_path_list.size() < 3) {
							if (Environment.getExternalStorageState().equals(
									Environment.MEDIA_MOUNTED)) {
								// 开始录音
								if (RECODE_STATE != RECORD_ING) {
									// A fresh instance is needed because stopRecord releases the
									// previous one.
									mr = ExtAudioRecorder.getInstanse(false);
								RECODE_STATE = RECORD_ING;
									
									// The dialog must exist before the poller starts, because
									// handler message 1 updates dialog_img.
									showVoiceDialog();
									// The new file is filepath_recoder + uuid + ".wav".
									uuid = ProduceUUID.getUUID();
									recordChat(
											mr,
											filepath_recoder,
											new StringBuilder(String
													.valueOf(uuid)).append(
													".wav").toString());
									// RECODE_STATE is already RECORD_ING here; the poller's loop
									// condition needs it, or the thread would exit at once.
									mythread();
								}
							} else {
								Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦", "确认", mContext);
							}
						} else {
							ShowToast("只能录制三条语音，每条最长录制六分");
						}
						break;
					// Acts only if still recording; when the handler has already stopped the
					// recording at MAX_TIME, the state is RECODE_ED and this does nothing.
					case MotionEvent.ACTION_UP:

						if (RECODE_STATE == RECORD_ING) {
							// The state changes first so the poller stops adding time before
							// recodeTime is read below.
							RECODE_STATE = RECODE_ED;
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							stopRecord(mr);
							voiceValue = 0.0;
							// 少于1秒不保存
							if (recodeTime < MIX_TIME) {
								// 太短
								showWarnToast();
								// Back to RECORD_NO so the next press can start again.
								RECODE_STATE = RECORD_NO;
							} else {
								// 加入录音图标
								String path = new StringBuilder(String
										.valueOf(filepath_recoder)).append(uuid)
										.append(".wav").toString();
								// Length in minutes, used for the row width; for example 30 s
								// gives 0.5. The int cast truncates the label, so 12.8 s shows as
								// 12".
								double i = recodeTime / 60;
								addViewContainer(path, i, (int) recodeTime);
							}
						}
						break;
					// Handled like ACTION_UP, so a gesture taken over by a parent view still ends
					// the recording and keeps it.
					case MotionEvent.ACTION_CANCEL:
						if (RECODE_STATE == RECORD_ING) {
							RECODE_STATE = RECODE_ED;
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							stopRecord(mr);
							voiceValue = 0.0;
							// 少于1秒不保存
							if (recodeTime < MIX_TIME) {
								// 太短
								showWarnToast();
								RECODE_STATE = RECORD_NO;
							} else {
								// 加入录音图标
								String path = new StringBuilder(String
										.valueOf(filepath_recoder)).append(uuid)
										.append(".wav").toString();
								double i = recodeTime / 60;
								addViewContainer(path, i, (int) recodeTime);
							}
						}
						break;
					}
					return false;
				}
			});
		}
		// Runs whatever the status.
		postData();
	}
	/**
	 * Requests the record for title_id; the result reaches onResponsed while isFirstLoad is true.
	 */
	private void postData() {
		RequestParams rp = new RequestParams();
		rp.pug("sessionKey", sessionKey);
		rp.put("jcg_id", title_id);
		execApi(ApiType.DETAILSMEETINTERVIEWANSWER, rp);
		// The detail branch of onResponsed dismisses this dialog.
		showProgressDialog("正在加载");
	}
	/**
	 * The order matters: lists and directory paths come first, and initData and initDate must run
	 * before setData, because setData installs the lists and selects indices from year, month and
	 * the other time fields.
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		dateSelected = layoutInflater.inflate(R.layout.appointment_dateselect_windowview, null);
		recoder_path_list = new ArrayList<String>();
		img_path_list = new ArrayList<String>();
		// Both directory paths end with "/" because file names are appended to them directly; the
		// recordings directory is created later in recordChat.
		filepath_recoder = new StringBuilder(Environment
				.getExternalStorageDirectory().getAbsolutePath()).append(
						"/shenjian/recoder/").toString();
		filepath_img = new StringBuilder(Environment
				.getExternalStorageDirectory().getAbsolutePath()).append(
						"/shenjian/img/").toString();
		// Created up front because onActivityResult and getImageFile write into it without
		// creating it.
		new File(filepath_img).mkdirs();
		
		// 获取SessionKey
				pre=new PreferenceUtil();
		// Reads the "state_code" preferences; sessionKey is null when none is stored.
		pre.init(this, "state_code");// 获取SharedPreferences
		sessionKey = pre.getString("sessionKey", null);
		// 动态添加的时候，加载的图片对话框
		createBigDiaglog();
		// 初始化PopupWindow
		popup_view = LayoutInflater.from(this).inflate(
				R.layout.camera_popupwindow, null);
		// The popup buttons register this activity, so their clicks go to OnViewClick by id.
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);
		
		details_charge_name_for=(EditText) findViewById(R.id.detail_et_meet_procurator_name);
		details_charge_tel=(EditText) findViewById(R.id.detail_et_meet_procurator_tel_num);
		details_mine_answer_et_charge_content=(EditText) findViewById(R.id.detail_et_meet_procurator_opinion);
		// Read-only by default; OnActCreate makes the fields focusable again when status is 1.
		details_charge_name_for.setFocusable(false);
		details_charge_tel.setFocusable(false);
		details_mine_answer_et_charge_content.setFocusable(false);
		
		mine_answer_date=(TextView) findViewById(R.id.meet_mine_answer_date);
		mine_answer_recontent=(TextView) findViewById(R.id.meet_mine_answer_recontent);
		
		details_mine_answer_add_record_voice=(LinearLayout) findViewById(R.id.detail_meet_procurator_add_record_voice);
		details_add_img=(LinearLayout) findViewById(R.id.detail_meet_procurator_add_img);
		details_img_container=(LinearLayout) findViewById(R.id.detail_meet_procurator_img_container);
		mine_answer_answered=(LinearLayout) findViewById(R.id.meet_mine_answer_answered);
		// Sized at 133 px with 12 px margins to line up with the thumbnails that addImageView
		// adds.
		ImageView details_add_button=(ImageView) findViewById(R.id.detail_meet_procurator_add_button);
		LinearLayout.LayoutParams add_button_params=new LinearLayout.LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		details_add_button.setLayoutParams(add_button_params);
		
		details_charge_record=(ImageButton) findViewById(R.id.detail_meet_procurator_charge_record);
		list_Uris = new ArrayList<Uri>();
		details_charge_subtime = (TextView) findViewById(R.id.meet_details_charge_subtime);
		mine_answer_date=(TextView) findViewById(R.id.meet_mine_answer_date);
		mine_answer_recontent=(TextView) findViewById(R.id.meet_mine_answer_recontent);
		
		date_year = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_year);
		date_month = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_month);
		date_day = (PickerView) dateSelected.findViewById(R.id.appoint_date_day);
		date_hour = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_hour);
		date_minute = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_minute);
		selected_date = (TextView) findViewById(R.id.tv_meet_procurator_time);
		initData();
		initDate();
		setData();
	}
	/**
	 * Builds the picker lists. Years run from 1949 to 2099, so a year's index is year - 1949 (2024
	 * gives 75). Months and days are zero-padded two-digit strings starting at 01, and hours and
	 * minutes start at 00.
	 */
	private void initData() {
		// 年
		years = new ArrayList<String>();
		for (int i = 1949; i < 2100; i++) {
			years.add(i + "");
		}
		// 月
		months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			months.add(i < 10 ? "0" + i : "" + i);
		}
		// 日
		days_b = new ArrayList<String>();
		days_m = new ArrayList<String>();
		days_s = new ArrayList<String>();
		days_ss = new ArrayList<String>();
		// One loop fills all four day lists: i up to 31 goes into days_b, below 31 into days_m,
		// below 30 into days_s (29 days) and below 29 into days_ss (28 days).
		for (int i = 1; i < 32; i++) {
			days_b.add(i < 10 ? "0" + i : "" + i);
			if (i < 31) {
				days_m.add(i < 10 ? "0" + i : "" + i);
			}

			if (i < 30) {
				days_s.add(i < 10 ? "0" + i : "" + i);
			}
			if (i < 29) {
				days_ss.add(i < 10 ? "0" + i : "" + i);
			}
		}
		// 时
		hours = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {
			hours.add(i < 10 ? "0" + i : "" + i);
		}
		// 分
		minutes = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			minutes.add(i < 10 ? "0" + i : "" + i);
		}
	}

	/**
	 * Installs the lists and listeners and selects the current values. Each listener stores the
	 * parsed value and rewrites selected_date. It is called again from onResponsed after the
	 * stored time is loaded.
	 */
	private void setData() {

		date_year.setData(years);

		date_year.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// Entries are digits, so parsing works; "05" parses as 5.
				year = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});

		date_month.setData(months);

		date_month.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				month = Integer.parseInt(text);

				// Chooses the day list. Months 4, 6, 9 and 11 get 30 days; February gets 29 when
				// year % 4 == 0 and 28 otherwise; the rest get 31. For example, February 2023
				// gives days_ss. The literals 04 and 06 are octal and equal 4 and 6.
				if ((year % 4 == 0) || (year % 400 == 0)) {

					if (month == 2) {
						date_day.setData(days_s);
					} else if (month == 04 || month == 06 || month == 9
							|| month == 11) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				} else {
					if (month == 2) {
						date_day.setData(days_ss);
					} else if (month == 04 || month == 06 || month == 9
							|| month == 11) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				}
				// Recomputes the same month length to clamp day; for example, day 31 followed by a
				// switch to month 4 becomes 30, which is picker index 29.
				int maxDay = (month == 2) ? (((year % 4 == 0) || (year % 400 == 0)) ? 29 : 28)
						: ((month == 4) || (month == 6) || (month == 9) || (month == 11)) ? 30 : 31;
				if (day > maxDay) {
					day = maxDay;
				}
				// The index is day - 1 because the list starts at 01.
				date_day.setSelected(day - 1);

				updateTime(selected_date);
			}
		});
		// The 31-day list is the default until a month is chosen.
		date_day.setData(days_b);
		date_day.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});

		date_hour.setData(hours);
		date_hour.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				hour = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});
		date_minute.setData(minutes);
		date_minute.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				minute = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});

		// Years are offset from 1949 and months and days from 1; hours and minutes index directly
		// because their lists start at 00.
		date_year.setSelected(year - 1949);
		date_month.setSelected(month - 1);
		date_day.setSelected(day - 1);
		// 时、分列表从00开始
		date_hour.setSelected(hour);
		date_minute.setSelected(minute);
	}

	/**
	 * Seeds the picker fields with the current time in the default time zone, parsing each field
	 * from its own pattern.
	 */
	private void initDate() {
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
		df.format(date);
		SimpleDateFormat format_year = new SimpleDateFormat("yyyy");
		SimpleDateFormat format_moth = new SimpleDateFormat("MM");
		SimpleDateFormat format_day = new SimpleDateFormat("dd");
		// "HH" is the 24-hour clock, so hour is 0 to 23 here. setSelected(hour) indexes the 00–23
		// list directly.
		SimpleDateFormat format_hour = new SimpleDateFormat("HH");
		SimpleDateFormat format_minute = new SimpleDateFormat("mm");
		year = Integer.parseInt(format_year.format(date));
		month = Integer.parseInt(format_moth.format(date));
		day = Integer.parseInt(format_day.format(date));
		hour = Integer.parseInt(format_hour.format(date));
		minute = Integer.parseInt(format_minute.format(date));
	}

	/**
	 * Pads only hour and minute, so the text reads like 2024-3-5 09:07.
	 */
	public void updateTime(TextView tv) {
		String hour_;
		if(hour<10){
			hour_="0"+hour;
		}else{
			hour_=hour+"";
		}
		String minute_;
		if(minute<10){
			minute_="0"+minute;
		}else{
			minute_=minute+"";
		}
		tv.setText(year + "-" + month + "-" + day + " " + hour_ + ":" + minute_);
	}
	@Override
	public void OnViewClick(View v) {
		int id=v.getId();
		switch(id){
		case R.id.et_meet_procurator_time:
			ShowToast("请选择预约时间");
			// Shows the date picker popup; the pickers write into selected_date through their
			// listeners.
			PopupWindowUtils.showCamerPopupWindow(dateSelected,
			R.layout.meet_procurator, this);
			break;
		case R.id.detail_meet_procurator_add_button:
			// Counts loaded images as well, so three from the server block adding more.
			if(img_path_list.size()<3){
				getPopupWindowInstance();
			}else{
				ShowToast("最多加载三张图片");
			}
			break;
		case R.id.picture_factory:
		// The chooser is open at this point, so the toggle closes it. The result returns to
		// onActivityResult with code 101.
		getPopupWindowInstance();
		Intent intent_picture_facture = new Intent();
		intent_picture_facture.setType("image/*");// 选择图片
		intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent_picture_facture, 101);
		ShowToast("本地图库获取");
		break;
		case R.id.picture_camera:
		// The MediaStore row is inserted before launching so the camera writes the full-size photo
		// to photoUri; the result returns with code 102.
		Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		SimpleDateFormat timeStampFormat = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		String filename = timeStampFormat.format(new Date());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, filename);
		photoUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
		intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent1, 102);
		// Closes the open chooser after the camera is launched.
		getPopupWindowInstance();
		ShowToast("相机拍照");
		break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
			
		case R.id.tv_title_right_text:
			rePostData();
			break;
		}
	}
	/**
	 * Validates the inputs, decides update_type and sends only the text fields. File uploads begin
	 * in onResponsed when this request answers, which is why isFirstLoad is cleared here.
	 */
	private void rePostData() {
		showProgressDialog("正在上传请稍等.....");
		isFirstLoad=false;
		recoder_state=isRecoderUpdate();
		img_state=isPicUpdate();
				RequestParams request_text = new RequestParams();
				String name = details_charge_name_for.getText().toString().trim();
				String phone = details_charge_tel.getText().toString().trim();
				String content = details_mine_answer_et_charge_content.getText()
						.toString().trim();
				String sessionKey = pre.getString("sessionKey", null);
				// switchTime gives unpadded values such as "2024-3-5 9:7"; SimpleDateFormat
				// parsing accepts single digits for numeric fields, and the result is sent as
				// epoch milliseconds.
				String reserTime=switchTime();
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				Date date;
				String time=null;
				try {
					date = format.parse(reserTime);
					time=date.getTime()+"";
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Checks run in order: an empty field, then the phone format through isMobileNum,
				// then a name longer than 5 characters. Each failure closes the progress dialog
				// and shows a toast.
				if (name.isEmpty() || phone.isEmpty() || content.isEmpty() || time.isEmpty()) {
					disMissDialog();
					ShowToast("请完善信息");
				} else if (!isMobileNum(phone)) {
					disMissDialog();
					ShowToast("输入正确的联系方式");
				} else if(name.length()>5){
					disMissDialog();
					ShowToast("字符的铲毒不能长于5");
				}else{
					request_text.put("jcg_id", title_id);
					request_text.put("name", name);
					request_text.put("phone", phone);
					request_text.put("content", content);
					request_text.put("sessionKey", sessionKey);
					request_text.put("reserTime", time);
					// 提交到后台
					if(recoder_state && img_state){
						update_type=4;
						Log.v("TAG", update_type+"");
						request_text.put("update_type", update_type);
						execApi(ApiType.REPOST_INTERVIEWPROCURATOR, request_text);
					}else if(recoder_state | img_state){
						if(recoder_state){
							update_type=3;
							Log.v("TAG", update_type+"");
						request_text.put("update_type", update_type);
						execApi(ApiType.REPOST_INTERVIEWPROCURATOR, request_text);
						}else if(img_state){
							update_type=2;
							Log.v("TAG", update_type+"");
						request_text.put("update_type", update_type);
						execApi(ApiType.REPOST_INTERVIEWPROCURATOR, request_text);
						}
					}else{
						update_type=1;
						Log.v("TAG", update_type+"");
					request_text.put("update_type", update_type);
					execApi(ApiType.REPOST_INTERVIEWPROCURATOR, request_text);
					}
				}
	}
	/**
	 * Joins the picker fields without padding; for example, 9:07 on 5 March becomes "2024-3-5
	 * 9:7".
	 */
	public String switchTime() {
		String str=year+"-"+month+"-"+day+" "+hour+":"+minute;
		return str;
	}
	/**
	 * Reports a change when the counts differ or when any file name differs at the same position;
	 * only names are compared, so order matters. For example, [b.wav, c.wav] against a server list
	 * of [a.wav, b.wav] differs at position 0 and returns true.
	 */
	private Boolean isRecoderUpdate() {
		if(recoder_path_list.size()==wavList.size()){
			for(int i=0;i<recoder_path_list.size();i++){
				String name=new File(recoder_path_list.get(i)).getName();
				if(!name.equals(wavList.get(i).getFile_name())){
					return true;
				}
			}
			return false;
		}else{
		return true;
		}
	}
	/**
	 * Same rule as isRecoderUpdate, applied to image file names against picList.
	 */
	private Boolean isPicUpdate() {
		if(img_path_list.size()==picList.size()){
			for(int i=0;i<img_path_list.size();i++){
				String name=new File(img_path_list.get(i)).getName();
				if(!name.equals(picList.get(i).getFile_name())){
					return true;
				}
			}return false;
		}else{
		return true;
		}
	}
	@Override
	public void onResponsed(Request req) {
		if(isFirstLoad){
		
		if(req.getApi()==ApiType.DETAILSMEETINTERVIEWANSWER){
			detailsMineAnswer=(DetailsMeetAnswer) req.getData();
			data=detailsMineAnswer.getData();
			// Only the first record is used. A non-null recontent means a reply exists, so the
			// reply block is shown with its date formatted from subtime in milliseconds.
			if(data.get(0).getRecontent()!=null){
				mine_answer_answered.setVisibility(View.VISIBLE);
				SimpleDateFormat format=new SimpleDateFormat("yy.MM.dd");
				String date=format.format(Long.valueOf(data.get(0).getSubtime()));
				mine_answer_date.setText(date);
				String recontent=data.get(0).getRecontent();
				mine_answer_recontent.setText(recontent);
			}else{
				mine_answer_answered.setVisibility(View.GONE);
			}
			String NAME=data.get(0).getNAME();
			details_charge_name_for.setText(NAME);
			// Concatenating with "" turns the phone value into a String whatever its type.
			details_charge_tel.setText(data.get(0).getPhone()+"");
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			String date=format.format(Long.valueOf(data.get(0).getSubtime()));
			details_charge_subtime.setText(date);
			details_mine_answer_et_charge_content.setText(data.get(0).getContent());
			// 格式化日期
			SimpleDateFormat format_long_date=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// resertime is epoch milliseconds, formatted here for display and split into the
			// picker fields below.
			String str_date=format_long_date.format(Long.valueOf(data.get(0).getResertime()));
			selected_date.setText(str_date);
			// The pickers start at the stored time, so a resubmit keeps it unless it is changed.
			Calendar reser = Calendar.getInstance();
			reser.setTimeInMillis(data.get(0).getResertime());
			year = reser.get(Calendar.YEAR);
			month = reser.get(Calendar.MONTH) + 1;
			day = reser.get(Calendar.DAY_OF_MONTH);
			hour = reser.get(Calendar.HOUR_OF_DAY);
			minute = reser.get(Calendar.MINUTE);
			// Re-applies the lists, listeners and selection so the pickers open on the stored
			// time.
			setData();
			// 取录音集合
			wavList=data.get(0).getWavList();
			picList=data.get(0).getPicList();
			Log.v("TAG", wavList.size()+"");
			// 处理录音文件
			for(int i=0;i< wavList.size();i++){
				// childFile returns null for a null name or one that resolves outside the
				// directory; such entries are skipped.
				File file=childFile(filepath_recoder, wavList.get(i).getFile_name());
				if(file==null){
					continue;
				}
				if(file.exists()){
					// 文件已存在直接添加录音
				MediaPlayer media=new MediaPlayer();
				double duration=0;
				try {
					media.setDataSource(file.getAbsolutePath());
					media.prepare();
					Log.v("TAG", media.getDuration()+"----------------"+file.getAbsolutePath()+"++++++++++");
					// The milliseconds are divided by 1000 as integers before widening, so 12,800
					// ms gives 12.0. If prepare throws, duration stays 0 and the row shows 0".
					duration=media.getDuration()/1000;
					Log.v("TAG", duration+"local");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Released in finally so the probe player is freed whether prepare succeeds or
					// not.
					media.release();
				}
				addViewContainer(file.getAbsolutePath(), (double) (duration)/60, (int)duration);
				}else{
					// 文件不存在连接服务器
					showProgressDialog("正在加载音频文件");
					getRecoderFile(wavList.get(i).getFile_path(),wavList.get(i).getFile_name());
				}
			}
			// 取图片集合
			picList=data.get(0).getPicList();
			for(int i=0;i<picList.size();i++){
				// 判断图片文件存不存在本地
				File file=childFile(filepath_img, picList.get(i).getFile_name());
				if(file==null){
					continue;
				}
				// The Uri is added to list_Uris before addImageView so the viewer can find its
				// position.
				if(file.exists()){
					// 文件已存在直接设置背景
					Bitmap bitmap=BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
					Uri uri=Uri.fromFile(file);
					list_Uris.add(uri);
					addImageView(bitmap, uri);
					
				}else{
					// 文件不存在连接服务器
					showProgressDialog("正在加载图片");
					getImageFile(picList.get(i).getFile_path(),picList.get(i).getFile_name());
				}
			}
			// Closes the loading dialog once the loops finish; downloads started above report
			// through their own callbacks, which also close it.
			disMissDialog();
		}
	}else{
		// Handles the answer to the text resubmit. update_type decides which file uploads follow;
		// when the changed category has no files, the activity finishes on code "1".
		if(req.getApi()==ApiType.REPOST_INTERVIEWPROCURATOR){
			if(update_type==2){
				if(img_path_list.size()==0){
					if(req.getData().getCode().equals("1")){
						disMissDialog();
						finish();
					}else{
						ShowToast("上传失败请查看链接");
					}
				}else{
					// postImage uploads every path in img_path_list, not only the new ones.
					postImage();
				}
			}else if(update_type==3){
				if(recoder_path_list.size()==0){
					if(req.getData().getCode().equals("1")){
						disMissDialog();
						finish();
					}else{
						ShowToast("上传失败请查看链接");
					}
				}else{
					postRecoder();
				}
			}else if(update_type==4){
				// When both lists have files, both uploads start and is_post_count sums them, so
				// finishing waits for every file.
				if(recoder_path_list.size()!=0 && img_path_list.size()!=0){
					postImage();
					postRecoder();
				}else if(recoder_path_list.size()==0 && img_path_list.size()!=0){
					postImage();
				}else if(recoder_path_list.size()!=0 && img_path_list.size()==0){
					postRecoder();
				}else{
					if(req.getData().getCode().equals("1")){
						disMissDialog();
						finish();
					}
				}
			}else{
				if(req.getData().getCode().equals("1")){
					disMissDialog();
					finish();
				}
			}
		}
		// Each successful file upload increments have_receive_count, and the activity finishes
		// when it equals is_post_count. For example, 2 images and 1 recording give 3, so it
		// finishes on the third "1". A failure resets both counters.
		if(req.getApi()==ApiType.CHARGE_FILE_IMG){
			if(req.getData().getCode().equals("1")){
				have_receive_count++;
				if(have_receive_count==is_post_count){
					disMissDialog();
					finish();
				}
			}else{
				disMissDialog();
				ShowToast("上传失败请重试");
				is_post_count=0;
				have_receive_count=0;
			}
				
		}else if(req.getApi()==ApiType.CHARGE_FILE_RECODER){
			if(req.getData().getCode().equals("1")){
			have_receive_count++;
			if(have_receive_count==is_post_count){
				disMissDialog();
				finish();
			}
			}else{
				disMissDialog();
				ShowToast("上传失败请重试");
				is_post_count=0;
				have_receive_count=0;
			}
		}
	}
	}
	/**
	 * Sends one file request per image path, with kstId set to title_id and the file under
	 * "upfile", counting each request in is_post_count.
	 */
	public void postImage() {
			for(int i=0;i<img_path_list.size();i++){
				RequestParams request=new RequestParams();
				request.put("kstId", title_id);
				request.pug("sessionKey", sessionKey);
				request.putFile("upfile", img_path_list.get(i));
				Log.v("TAG", img_path_list.get(i));
				execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE), request);
				is_post_count++;
			}
	}
	/**
	 * Same as postImage, but for each path in recoder_path_list.
	 */
	public void postRecoder() {
		for(int i=0;i<recoder_path_list.size();i++){
			RequestParams request=new RequestParams();
			request.put("kstId", title_id);
			request.pug("sessionKey", sessionKey);
			request.putFile("upfile", recoder_path_list.get(i));
			execApi(ApiType.CHARGE_FILE_RECODER.setMethod(ApiType.RequestMethod.FILE), request);
			is_post_count++;
		}
}
	/**
	 * Full-screen, untitled dialog that cannot be dismissed by an outside touch; setDialogImage
	 * swaps dialog_img inside it.
	 */
	void showVoiceDialog() {
		dialog = new Dialog(this, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.my_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 返回码为-1就是成功
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
				Bitmap bitmap = BitmapUtilsCompress
						.getSmallBitmap(img_filepath);
				String filename = ProduceUUID.getUUID();
				img_filepath = new StringBuilder(filepath_img).append(filename)
						.append(".jpg").toString();
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(img_filepath));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// If writing fails, nothing is added.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// From here the lists hold the copy in the app's image directory, and that copy is
				// what gets uploaded.
				uri = Uri.fromFile(new File(img_filepath));
				list_Uris.add(uri);
				addImageView(bitmap, uri);
		} else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			String filepath = null;
				Uri mSaveUri = null;
			// The result intent's Uri is used when present; otherwise the MediaStore row inserted
			// before launch is used.
			if (data != null && data.getData() != null) {
				mSaveUri = data.getData();
			}
			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}
			filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress
					.getSmallBitmap(filepath);
			String filename = ProduceUUID.getUUID();
			String img_filepath = new StringBuilder(filepath_img).append(
					filename).append(".jpg").toString();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			Log.v("TAG", img_filepath);
			mSaveUri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(mSaveUri);
			addImageView(bitmap, mSaveUri);
		} else if (requestCode == 102 && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
		}
	}
	/**
	 * 录制语音的方法
	 */
	public static File recordChat(ExtAudioRecorder extAudioRecorder,
			String savePath, String fileName) {
		// File.list() returns null when the path is missing or is not a directory, in which case
		// the directory is created.
		File dir = new File(savePath);
		if (dir.list() == null) {
			dir.mkdirs();
		}
		// savePath must end with a separator, because the name is appended directly.
		File file = new File(new StringBuilder(savePath).append(fileName)
				.toString());
		extAudioRecorder.setOutputFile(new StringBuilder(savePath)
				.append(fileName).toString());
		extAudioRecorder.prepare();
		extAudioRecorder.start();
		return file;
	}

	/**
	 * 停止录音的方法
	 * 
	 * @param extAudioRecorder
	 *            录音的对象
	 */
	public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
		// stop comes before release; a released recorder cannot be reused, which is why each press
		// gets a new one.
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}

	/**
	 * Each call creates a new thread and stores it in recordThread; an older poller sees the
	 * mismatch and exits.
	 */
	void mythread() {
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	/**
	 * Polls every 200 ms while recording, adding 0.2 s to recodeTime and passing the current peak
	 * amplitude to the dialog. Once recodeTime reaches MAX_TIME (600 s) it asks the handler to
	 * stop. The loop ends when RECODE_STATE changes or a newer polling thread replaces this one.
	 */
	private Runnable ImgThread = new Runnable() {

		@Override
		public void run() {

			// Resets the counter at the start of each recording.
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
				// At the limit, message 0 asks the handler on the main thread to stop, and the
				// loop ends once the state changes; a MAX_TIME of 0 turns the limit off.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);// 提示达到最大录音时间
				} else {
					try {
						Thread.sleep(200);
						// Checked again after sleeping so a replaced poller adds no time.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						// Five ticks per second, so the 600 s limit is reached after about 3000
						// ticks.
						recodeTime += 0.2;
						if (RECODE_STATE == RECORD_ING) {
							// Amplitude is read only while still recording, and message 1 then
							// redraws the level image.
							voiceValue = mr.getMaxAmplitude();
							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}

		}

		// Created while the activity instance is being built, so it is bound to that thread's
		// looper, and its UI calls run there.
		Handler imgHandle = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				// Mirrors ACTION_UP: stops the recording and keeps it when it lasted at least 1 s.
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}

						stopRecord(mr);
						voiceValue = 0.0;
						// The literal 1 matches MIX_TIME.
						if (recodeTime < 1) {
							showWarnToast();
							RECODE_STATE = RECORD_NO;
						} else {
							String path = new StringBuilder(String
											.valueOf(filepath_recoder)).append(
											uuid).append(".wav").toString();
							double i = recodeTime / 60;
							addViewContainer(path, i, (int) recodeTime);
						}
					}
					break;
				case 1:
					setDialogImage();
					break;
				default:
					break;
				}
			};
		};
	};

	/**
	 * Builds a custom centered toast with a vertical layout holding an ImageView and the warning
	 * text on the record background.
	 */
	void showWarnToast() {
		Toast toast = new Toast(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);
		// 定义一个ImageView
		ImageView imageView = new ImageView(this);
		TextView mTv = new TextView(this);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);
		// 将ImageView和ToastView合并到Layout中
		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 添加语音的布局
	@SuppressLint("ResourceAsColor")
	public void addViewContainer(String filepath, double i, int duration) {
		details_mine_answer_add_record_voice.setPadding(20, 20, 20, 20);
		LinearLayout linearLayout_second = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayout_second_params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout_second.setLayoutParams(linearLayout_second_params);
		LinearLayout button_LinearLayout = new LinearLayout(this);
		LayoutParams params;
		// i is the length in minutes. One minute or more gives 80% of the screen width; otherwise
		// the width is 20% plus 60% times i. For example, on a 1000 px screen, 30 s gives 200 +
		// 300 = 500 px.
		if (i >= 1) {
			// 宽度为80%
			params = new LayoutParams((int) (ToolUtil
					.getWindowsWidth(this) * 0.8), LayoutParams.WRAP_CONTENT);
		} else {
			// 宽度为20%，再按时长比例加上60%
			params = new LayoutParams((int) (ToolUtil
					.getWindowsWidth(this) * 0.2 + ToolUtil
					.getWindowsWidth(this) * 0.6 * i), LayoutParams.WRAP_CONTENT);
		}
		button_LinearLayout.setLayoutParams(params);
		button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
		// 设置内边距
		button_LinearLayout.setPadding(20, 20, 20, 20);
		// 设置点击事件的Tag记录唯一的
		Tager tag = new Tager(linear_index, filepath);
		// 对于录音留储存录音的路径
		 recoder_path_list.add(filepath);
		// The tag lets the shared click handler recover this row's index and path.
		button_LinearLayout.setTag(tag);
		// 设置点击事件
		button_LinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 播放录音
				LinearLayout vv = (LinearLayout) v;
				Tager click_tag = (Tager) v.getTag();
				int index = click_tag.getIndex();
				String path = click_tag.getPath();
				// 如果有多个投诉录音正在播放也去停止
				if (mediaPlayer != null && current_play_id != index) {
					mediaPlayer.stop();
					playState = false;
					stopAni(current_play_imageView);
				}
				// Child 0 is the animation icon inserted at index 0 below.
				current_play_imageView = (ImageView) vv.getChildAt(0);
				playRecord(index, path, (ImageView) vv.getChildAt(0));
			}
		});
		// 在里面添加图标
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.play_animation);
		// Inserted at index 0 so getChildAt(0) in the click handler finds it.
		button_LinearLayout.addView(img, 0);

		// 撑开距离
		LinearLayout extends_linear = new LinearLayout(this);
		// A zero-size spacer with weight 1 pushes the time label to the right end.
		LayoutParams extends_linear_params = new LayoutParams(
				0, 0, 1.0f);
		extends_linear.setLayoutParams(extends_linear_params);
		button_LinearLayout.addView(extends_linear);
		// 时间的TextView
		TextView time_text = new TextView(this);
		time_text.setBackgroundColor(Color.TRANSPARENT);
		time_text.setTextColor(getResources().getColor(R.color.black_lable));
		time_text.setTextSize(14);
		time_text.setText(getReturnString(duration));
		button_LinearLayout.addView(time_text);
		linearLayout_second.addView(button_LinearLayout, 0);
		// 添加删除按钮
		Button button_delete = new Button(this);
		LayoutParams button_delete_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		button_delete.setLayoutParams(button_delete_params);
		button_delete.setText("删除");
		button_delete.setTextSize(14);
		button_delete.setPadding(20, 25, 20, 20);
		button_delete.setTextColor(getResources().getColor(R.color.title_layout_bg));
		button_delete.setBackgroundColor(Color.TRANSPARENT);
		// 设置TAG
		button_delete.setTag(tag);
		// 设置点击事件
		button_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 弹出dialog 确定是否删除录音文件
				// 记录当前选中的view
				current_click_view = v;
				deleteDialog = new Dialog(DetailMeetProcurator.this,
						R.style.DialogStyle);
				deleteDialog
						.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog
						.getWindow()
						.setFlags(
								WindowManager.LayoutParams.FLAG_FULLSCREEN,
								WindowManager.LayoutParams.FLAG_FULLSCREEN);
				deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);
				TextView message_tv=(TextView) deleteDialog.findViewById(R.id.message_tv);
				message_tv.setText("您确定要删除么");
				TextView dialog_sure = (TextView) deleteDialog
						.findViewById(R.id.look_tv);
				dialog_sure
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Tager click_tag = (Tager) current_click_view
										.getTag();
								String path = click_tag.getPath();
								//移除界面上的view
								details_mine_answer_add_record_voice
										.removeView((View) current_click_view.getParent());
								count--;
								// 删除音频文件
								File file_recoder = new File(path);
								// Deletes the local file too, including one downloaded from the
								// server.
								if (!file_recoder.delete()) {
									ShowToast("文件删除失败请手动删除");
								}
								// remove(Object) drops the first matching path string.
								recoder_path_list.remove(path);
								deleteDialog.dismiss();
							}
						});
				TextView dialog_cancel = (TextView) deleteDialog
						.findViewById(R.id.cancel_tv);
				dialog_cancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						});
				deleteDialog.show();
			}
		});
		linearLayout_second.addView(button_delete, 1);
		details_mine_answer_add_record_voice.addView(linearLayout_second);
		// Gives every row a distinct index.
		linear_index++;
		count++;
	}

	void setDialogImage() {
		// Maps the amplitude to eight level images, with some adjacent bands sharing one; for
		// example, 4500 falls in 3200 to 5000 and shows voice_height4.
		if (voiceValue < 200.0) {
			dialog_img.setImageResource(R.drawable.voice_height1);
		} else if (voiceValue >= 200.0 && voiceValue < 400) {
			dialog_img.setImageResource(R.drawable.voice_height1);
		} else if (voiceValue >= 400.0 && voiceValue < 800) {
			dialog_img.setImageResource(R.drawable.voice_height2);
		} else if (voiceValue >= 800.0 && voiceValue < 1600) {
			dialog_img.setImageResource(R.drawable.voice_height2);
		} else if (voiceValue >= 1600.0 && voiceValue < 3200) {
			dialog_img.setImageResource(R.drawable.voice_height3);
		} else if (voiceValue >= 3200.0 && voiceValue < 5000) {
			dialog_img.setImageResource(R.drawable.voice_height4);
		} else if (voiceValue >= 5000.0 && voiceValue < 7000) {
			dialog_img.setImageResource(R.drawable.voice_height5);
		} else if (voiceValue >= 7000.0 && voiceValue < 10000.0) {
			dialog_img.setImageResource(R.drawable.voice_height5);
		} else if (voiceValue >= 10000.0 && voiceValue < 14000.0) {
			dialog_img.setImageResource(R.drawable.voice_height6);
		} else if (voiceValue >= 14000.0 && voiceValue < 17000.0) {
			dialog_img.setImageResource(R.drawable.voice_height6);
		} else if (voiceValue >= 17000.0 && voiceValue < 20000.0) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 20000.0 && voiceValue < 24000) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 24000.0 && voiceValue < 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		} else if (voiceValue >= 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		}

	}

	/**
	 * Toggles playback. When nothing is playing or no player exists, it releases the old player,
	 * prepares a new one synchronously, starts it and animates the icon, and completion stops the
	 * animation and clears playState. Otherwise it stops and resets. A second tap on the same row
	 * therefore stops it, while a tap on another row arrives with playState already cleared by the
	 * click handler.
	 */
	public void playRecord(int index, String path, ImageView img) {
		current_play_id = index;
		if (!playState || mediaPlayer == null) {
			// 设置图标
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				startAni(img);
				playState = true;
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						stopAni(current_play_imageView);
						if (playState) {
							playState = false;
						}
					}
				});
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				stopAni(img);
				playState = false;
			} else {
				stopAni(img);
				playState = false;
			}
		}
	}

	/**
	 * The background must be an AnimationDrawable, which addViewContainer sets through
	 * play_animation.
	 */
	public void startAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img
				.getBackground();
		aniDrawable.start();
	}

	public void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img
				.getBackground();
		aniDrawable.stop();
		// The last call restores the play_animation background so the next startAni again finds an
		// AnimationDrawable.
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);
	}

	/**
	 * Formats seconds without padding; for example, 75 gives 1'15", 65 gives 1'5" and 42 gives
	 * 42".
	 */
	private String getReturnString(int i) {
		int second = i % 60;
		int min = i / 60;
		String str;
		if (min > 0) {
			str = min + "'" + second + "\"";
		} else {
			str = second + "\"";
		}
		return str;
	}
	/**
	 * Toggles the chooser: it dismisses and clears the popup when one is open, and shows it
	 * otherwise.
	 */
	private void getPopupWindowInstance() {
		if(mPopupWindow!=null){
			mPopupWindow.dismiss();
			mPopupWindow=null;
		}else{
			mPopupWindow=PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout, this);
		}
	}
	/**
	 * Adds a 133 px thumbnail with 12 px margins and records its path in img_path_list. The
	 * ImgTager holds the Uri and path for the viewer and for deletion. A click opens
	 * ScanPictureActivity with every image path and the tapped position; a long press opens the
	 * delete dialog.
	 */
	public void addImageView(Bitmap bitmap, Uri uri) {
		// 负责添加的ImageView
		ImageView img = new ImageView(this);
		// The path is resolved from the Uri, which here always points to a local file.
		String filepath = BaseTools.getImageAbsolutePath(this, uri);
		ImgTager img_tager = new ImgTager(uri, filepath);
		// 添加绘制管理者
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133,
				133);
		// 设置外边距
		img_params.setMargins(12, 12, 12, 12);
		// 为ImageView设置缩放属性
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置图片
		img.setImageBitmap(bitmap);
		// 设置绘制管理者 界面大小
		img.setLayoutParams(img_params);
		// 设置点击事件唯一标识 Uri
		img.setTag(img_tager);
		// 控制加载图片数量
		img_path_list.add(filepath);
		// 绑定监听器 点击属性查看大图或 长按删除
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImgTager img_tager = (ImgTager) v.getTag();
				Uri uri = img_tager.getUri();
				// getPosition returns list_Uris.size() when the Uri is not found.
				int position = getPosition(list_Uris, uri);
				Intent intent = new Intent(DetailMeetProcurator.this,
						ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(
							DetailMeetProcurator.this, list_Uris.get(i));
					filepath_list.add(filepath);
				}
				intent.putStringArrayListExtra("filepath_list", filepath_list);
				intent.putExtra("total_index", list_Uris.size());
				intent.putExtra("current_index", position);
				startActivity(intent);
			}
		});
		img.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				current_long_click_view = v;
				img_dialog.show();
				return true;
			}
		});
		details_img_container.addView(img);
		// 控制加载个数
		conut_img++;
	}

	/**
	 * Built once from initView. Confirming removes current_long_click_view together with its Uri
	 * and path from both lists; the file itself is kept.
	 */
	public void createBigDiaglog() {
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		@SuppressLint("InflateParams") View view = View.inflate(mContext,
				R.layout.activity_two_operation_bt_dialog, null);
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		TextView confirm_tv = (TextView) view.findViewById(R.id.look_tv);
		confirm_tv.setText("确认");
		message_tv.setText("点击确定删除照片");
		cancel_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_dialog.dismiss();
			}
		});
		confirm_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_dialog.dismiss();
				details_img_container.removeView(current_long_click_view);
				ImgTager tag = (ImgTager) current_long_click_view.getTag();
				Uri uri = tag.getUri();
				String filepath = tag.getFilePath();
				list_Uris.remove(uri);
				img_path_list.remove(filepath);
				conut_img--;
			}
		});
		img_dialog.setCanceledOnTouchOutside(true);
		img_dialog.setContentView(view);
		Util.setDialogWidth(img_dialog, mContext, 70);
	}
	/**
	 * Linear search using equals; it returns the list size when nothing matches, for example 3 for
	 * a three-element list.
	 */
	public int getPosition(ArrayList<Uri> list, Uri uri) {
		int i = 0;
		for (; i < list.size(); i++) {
			if (list.get(i).equals(uri)) {
				break;
			}
		}
		return i;
	}
	/**
	 * Joins base and name and returns the file only when its canonical path lies under the
	 * canonical base plus a separator. Otherwise, or on an IOException, it returns null; for
	 * example, "../x.wav" resolves to the parent directory and gives null.
	 */
	private File childFile(String base, String name) {
		if (name == null) {
			return null;
		}
		File dir = new File(base);
		File file = new File(dir, name);
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			if (file.getCanonicalPath().startsWith(dirPath)) {
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Downloads my_host + fileurl into the recordings directory. On success it measures the
	 * duration, adds the row and closes the dialog; on failure it closes the dialog and shows a
	 * toast.
	 */
	public void getRecoderFile(String fileurl, String filename) { 
		String path = ApiType.my_host + fileurl; 
		File target = childFile(filepath_recoder, filename);
		if (target == null) {
			disMissDialog();
			return;
		}
		HttpUtils http = new HttpUtils(); 
		http.download(path, target.getPath(), new RequestCallBack<File> () { 
		@Override 
		public void onSuccess(ResponseInfo<File> response) { 
			File file = response.result; 

				MediaPlayer media=new MediaPlayer();
				try {
					media.setDataSource(file.getAbsolutePath());
					media.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Integer division again, so the duration is in whole seconds.
				double duration=media.getDuration()/1000;
				media.release();
				addViewContainer(file.getAbsolutePath(), (double) (duration)/60, (int)duration);
				disMissDialog();
		} 
		@Override 
		public void onFailure(HttpException arg0, String arg1) { 

			disMissDialog();
			ShowToast("语音下载失败请检查网络");
		} 
		});
	} 
	@Override
	public void getImageFile(String fileurl, String filename) {
		String path = ApiType.my_host + fileurl; 
		File target = childFile(filepath_img, filename);
		if (target == null) {
			disMissDialog();
			return;
		}
		HttpUtils http = new HttpUtils(); 
		filePath_xutil=target.getPath();
		http.download(path, filePath_xutil, new RequestCallBack<File> () { 
		@Override 
		public void onSuccess(ResponseInfo<File> response) { 
			File file = response.result;
			Bitmap bitmap = BitmapUtilsCompress
					.getSmallBitmap(file.getAbsolutePath());
			Uri uri=Uri.fromFile(file);
			list_Uris.add(uri);
			addImageView(bitmap, uri);
			disMissDialog();
		} 
		@Override 
		public void onFailure(HttpException arg0, String arg1) { 
			disMissDialog();
			ShowToast("图片下载失败请检查网络");
		} 
		}); 
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECORD_NO;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			stopRecord(mr);
		}
		super.onDestroy();
	}
}
