/*
 * Loads one stored visit record from the server, shows it, and when the launching intent passes
 * status 1 lets the user edit the name, phone, visit type, booked time, up to three voice clips
 * and up to three photos, then resubmits them. OnActCreate calls initView to build the pickers,
 * popups and storage paths, then postData requests the record. The first onResponsed call fills
 * the fields and, for each listed voice or photo file, reuses a local copy or downloads it; every
 * clip ends up in addViewContainer and every photo in addImageView, which also add the path to
 * recoder_path_list or img_path_list. On submit, rePostData compares those lists with the server's
 * lists to pick update_type; later responses upload the files and count replies before closing.
 * Recording state is held in static fields shared by the touch listener, a polling worker thread
 * and a main-thread handler.
 */
package com.fenrerix.shenjian.video_interview_.activity;

import android.annotation.SuppressLint;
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
import com.fenrerix.shenjian.bean.DetailsVideoAnswer;
import com.fenrerix.shenjian.bean.JpgPicture;
import com.fenrerix.shenjian.bean.VideoInterviewMember;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能：重新提交视频面试的页面
 */
public class RePostActivity extends BaseActivity {
	/** 录音长度 */
	private static int MAX_TIME = 60 * 10;
	/**
	 * Shortest accepted clip in seconds; the touch release handlers compare recodeTime against it,
	 * so 0.8 s is rejected and 1.0 s is kept.
	 */
	private static int MIX_TIME = 1;
	/** 录音状态 */
	private static int RECORD_NO = 0; // 不在录音
	/**
	 * Values stored in RECODE_STATE; since the fields are static, one state is shared by every
	 * instance of this class.
	 */
	private static int RECORD_ING = 1; // 正在录音
	/**
	 * Set on release or on timeout, before the recorder is stopped, so the worker loop sees a
	 * non-recording state and exits.
	 */
	private static int RECODE_ED = 2; // 完成录音
	/**
	 * Current recording state: the worker loop runs only while this equals RECORD_ING, and
	 * onDestroy resets it to RECORD_NO.
	 */
	private static int RECODE_STATE = 0; // 录音的状态
	/** 录音时间 */
	private static float recodeTime = 0.0f;
	/** 录音声波状态 */
	private static double voiceValue = 0.0;
	/**
	 * True from a successful start in playRecord until the clip is stopped or its completion
	 * listener runs; playRecord reads it to choose between starting and stopping.
	 */
	private static boolean playState = false;
	/** 记录录音是否改变 */
	private Boolean recoder_state = false;
	/** 记录图片是否改变 */
	private Boolean img_state = false;
	/** 第一次加载 */
	private Boolean isFirstLoad = true;
	/** 状态码：区分四种不同的请求参数,1->图片不改变，录音不改变 2->图片改变 录音不改变 3->图片不改变 录音改变 4->图片改变 录音改变 */
	int update_type;
	/**
	 * Thumbnail count, raised in addImageView and lowered when a photo is deleted through
	 * img_dialog.
	 */
	private int conut_img;
	/**
	 * Index stamped into each new voice row's Tager, then increased; deletions never lower it, so
	 * no two rows share an index.
	 */
	private int linear_index;
	/**
	 * Visit type as a 1-based index into str, taken from the server record or from the type
	 * picker's result.
	 */
	private int type;
	/**
	 * Number of voice rows shown, raised in addViewContainer and lowered by the delete
	 * confirmation.
	 */
	private int count;
	/**
	 * Tager index of the clip last passed to playRecord; a tap on a row with a different index
	 * stops the current player first.
	 */
	private int current_play_id;
	/**
	 * Number of file upload requests sent by postImage and postRecoder during one resubmit.
	 */
	private int is_post_count;
	/**
	 * Successful upload replies counted so far; when it equals is_post_count, the page closes.
	 */
	private int have_receive_count;
	private TextView details_mine_answer_charge_reason;
	private TextView mine_answer_date;
	private TextView mine_answer_recontent;
	private TextView selected_date;
	private TextView details_charge_subtime;
	private EditText details_charge_name_for;
	private EditText details_charge_name_to;
	private EditText details_mine_answer_et_charge_content;
	private EditText details_charge_tel;
	private LinearLayout mine_answer_answered;
	private LinearLayout details_add_img;
	private LinearLayout details_mine_answer_add_record_voice;
	private LinearLayout details_charge_for_reason;
	private LinearLayout details_img_container;
	private ImageButton details_charge_record;
	/**
	 * Animation image of the row that is playing, so the completion listener can stop the right
	 * animation.
	 */
	private ImageView current_play_imageView;
	/** 声波的动画 */
	private ImageView dialog_img;
	private ImageView details_add_button;
	/** 当前点击删除按钮的view */
	private View current_click_view;
	/**
	 * Thumbnail that was long-pressed; img_dialog's confirm button removes this view and its
	 * paths.
	 */
	private View current_long_click_view;
	/**
	 * Non-null while the camera/gallery popup is shown; getPopupWindowInstance uses it to toggle
	 * that popup.
	 */
	private PopupWindow mPopupWindow;
	private View popup_view;
	private Button picture_camera;
	private Button picture_cancel;
	private Button picture_factory;
	/**
	 * Confirmation dialog for deleting a photo, built once in createBigDiaglog and shown on long
	 * press.
	 */
	private Dialog img_dialog;
	private int title_id;
	/**
	 * Session token read from preferences in initView and sent with the detail request and each
	 * file upload.
	 */
	private String sessionKey;
	private Dialog deleteDialog;
	private MediaPlayer mediaPlayer;
	private PreferenceUtil pre;
	/**
	 * Absolute directory for voice files, ending with a slash so that file names can be appended
	 * directly.
	 */
	private String filepath_recoder;
	/**
	 * Paths of the voice rows on screen, in the order they were added; isRecoderUpdate compares
	 * this order with wavList, and postRecoder uploads each entry.
	 */
	private ArrayList<String> recoder_path_list;
	private Dialog dialog;
	/**
	 * Thread that currently owns the recording loop; the field is volatile so the worker sees a
	 * replacement, and any loop whose thread no longer matches stops.
	 */
	private volatile Thread recordThread;
	/**
	 * Recorder for the current clip; a new instance is obtained on each press because stopRecord
	 * releases the old one.
	 */
	private ExtAudioRecorder mr;
	/**
	 * Base name of the file being recorded; the release and timeout handlers rebuild the path from
	 * it.
	 */
	private String uuid;
	private DetailsVideoAnswer detailsMineAnswer;
	/**
	 * Voice file entries from the server record, assigned only when the detail response is
	 * handled.
	 */
	private List<WavRecoder> wavList;
	/**
	 * Photo file entries from the server record; isPicUpdate compares their names with
	 * img_path_list.
	 */
	private List<JpgPicture> picList;
	private String filepath_img;
	/**
	 * Target path of the most recent photo download; each getImageFile call overwrites it.
	 */
	private String filePath_xutil;
	private List<VideoInterviewMember> data;
	/**
	 * File paths of the thumbnails on screen; postImage uploads each one.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * Uris of the thumbnails in the same order, used to find a photo's position for the preview
	 * screen.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * MediaStore row created before launching the camera; onActivityResult falls back to it when
	 * the camera returns no data, and deletes it when the capture is cancelled.
	 */
	private static Uri photoUri;
	/** 日期选择 */
	private View dateSelected;
	/**
	 * Wheels of the date popup; each select listener writes one of the year to minute fields
	 * below.
	 */
	private PickerView date_year;
	private PickerView date_month;
	private PickerView date_day;
	private PickerView date_hour;
	private PickerView date_minute;
	/**
	 * Day lists sized for month lengths: days_b holds 31 entries, days_m 30, days_s 29 and days_ss
	 * 28.
	 */
	private List<String> years, months, days_b, days_m, days_s, days_ss, hours, minutes;
	private LayoutInflater layoutInflater;
	/**
	 * Picker selection that switchTime and updateTime format; month and day are 1-based, hour runs
	 * 0 to 23.
	 */
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	/**
	 * Visit type labels, indexed by type minus one.
	 */
	private String[] str={"视频接访","电话接访","人员接访"};
	/** 录音声波的线程 */
	private Runnable ImgThread = new Runnable() {
		// Built when the activity instance is constructed, so it binds to the main looper and its
		// messages from the worker thread may change views.
		@SuppressLint("HandlerLeak")
		Handler imgHandle = new Handler() {
			@SuppressWarnings("deprecation")
			@Override
			public void handleMessage(Message msg) {
				// Message 0 means the worker reached MAX_TIME; it runs the same stop and save
				// steps as releasing the button.
				switch (msg.what) {
				case 0:
					// 录制时间过长，自动保存
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						stopRecord(mr);
						voiceValue = 0.0;
						// A clip shorter than one second gets no row, and the state returns to
						// RECORD_NO so the next press can record.
						if (recodeTime < 1.0) {
							Toast.makeText(mContext, "录音时间不能短于一秒", 0).show();
							RECODE_STATE = RECORD_NO;
						} else {
							// Rebuilds the path given to recordChat, so the row points at the file
							// just written.
							String path = filepath_recoder + uuid + ".wav";
							// Length in minutes drives the row width; for example, 90 s gives 1.5,
							// which yields the full-width bubble.
							double i = recodeTime / 60.0f;
							addViewContainer(path, i, (int) recodeTime);
						}
					}
					break;
				// Message 1 follows each amplitude sample and refreshes the wave image.
				case 1:
					setDialogImage();
					break;
				}
			}
		};

		// Sleeps 200 ms per pass and adds 0.2 s, so recodeTime tracks elapsed seconds; after 600 s
		// (3000 passes) it posts message 0 on each pass until the handler changes the state.
		public void run() {
			recodeTime = 0.0f;
			// Exits when recording stops or when mythread has started a newer thread, so stale
			// workers never post to the handler.
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
				// A MAX_TIME of zero turns the time limit off.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						// Checked again after sleeping, because a new recording may have replaced
						// this thread during the pause.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						recodeTime += 0.2;
						if (RECODE_STATE == RECORD_ING) {
							// Sampled only while still recording, since the recorder is released
							// once the state changes.
							voiceValue = mr.getMaxAmplitude();
							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	};

	@Override
	public int getLayout() {
		return R.layout.activity_videointerview_repost;

	}

	/**
	 * Reads the record id and status; only status 1 wires the editing views, the press-to-record
	 * button and the submit text, while the record is fetched in every case.
	 */
	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("答复详情");
		setLeftLayoutBlack();
		title_id = getIntent().getIntExtra("title_id", -1);
		int statues = getIntent().getIntExtra("status", -1);
		initView();
		if (statues == 1) {
			setViewClick(R.id.video_rl_video_interview_time);
			setViewClick(R.id.detail_linear_video_interview_type);
			setViewClick(R.id.detail_video_interview_add_button);
			setRightText("修改提交", this);
			details_charge_name_for.setFocusable(true);
			details_charge_name_for.setFocusableInTouchMode(true);
			details_charge_tel.setFocusable(true);
			details_charge_tel.setFocusableInTouchMode(true);
			details_mine_answer_et_charge_content.setFocusable(true);
			details_mine_answer_et_charge_content.setFocusableInTouchMode(true);

			details_charge_record.setOnTouchListener(new View.OnTouchListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// Recording is refused once three clips are listed, counting both loaded
						// and new ones.
						if (recoder_path_list.size() < 3) {
							// Voice files are written under external storage, so recording needs
							// it mounted.
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								// Ignores a second press while a clip is already being recorded.
								if (RECODE_STATE != RECORD_ING) {
									// The state is set before mythread starts the worker, whose
									// loop runs only while RECORD_ING holds; uuid is set before
									// recordChat so the release handler can rebuild the path.
									mr = ExtAudioRecorder.getInstanse(false);
									RECODE_STATE = RECORD_ING;
									showVoiceDialog();
									uuid = ProduceUUID.getUUID();
									recordChat(mr, filepath_recoder, uuid + ".wav");
									mythread();
								}
							} else {
								Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦", "确认", mContext);
							}
						} else {
							ShowToast("只能录制三条语音，每条最长录制六分");
						}
						break;
					// Release ends the clip: the state changes first so the worker stops sampling,
					// then the recorder is stopped and released.
					case MotionEvent.ACTION_UP:
						if (RECODE_STATE == RECORD_ING) {
							RECODE_STATE = RECODE_ED;
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							stopRecord(mr);
							voiceValue = 0.0;
							if (recodeTime < (float) MIX_TIME) {
								Toast.makeText(mContext, "录音时间不能短于一秒", 0).show();
								RECODE_STATE = RECORD_NO;
							} else {
								String path = filepath_recoder + uuid + ".wav";
								double i = recodeTime / 60.0f;
								addViewContainer(path, i, (int) recodeTime);
							}
						}
						break;
					// A cancelled gesture, for example one taken over by a parent view, saves the
					// clip the same way as a release.
					case MotionEvent.ACTION_CANCEL:
						if (RECODE_STATE == RECORD_ING) {
							RECODE_STATE = RECODE_ED;
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							stopRecord(mr);
							voiceValue = 0.0;
							if (recodeTime < (float) MIX_TIME) {
								Toast.makeText(mContext, "录音时间不能短于一秒", 0).show();
								RECODE_STATE = RECORD_NO;
							} else {
								String path = filepath_recoder + uuid + ".wav";
								double i = recodeTime / 60.0f;
								addViewContainer(path, i, (int) recodeTime);
							}
						}
						break;
					}
					// Returning false leaves the event to the button's own handling as well.
					return false;
				}

			});
		}
		postData();
	}

	/**
	 * Requests the record for title_id; the reply reaches onResponsed while isFirstLoad is still
	 * true.
	 */
	private void postData() {
		RequestParams rp = new RequestParams();
		rp.pug("sessionKey", sessionKey);
		rp.put("jfy_id", title_id);
		execApi(ApiType.DETAILSVIDEOINTERVIEWANSWER, rp);
		showProgressDialog("正在加载");
	}

	/**
	 * Builds the date popup and camera popup views, reads storage paths and the session token, and
	 * keeps the text fields unfocusable until OnActCreate enables them for status 1; initData,
	 * initDate and setData must run in that order so the lists exist before setData selects the
	 * current time.
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		createBigDiaglog();
		layoutInflater = LayoutInflater.from(this);
		dateSelected = layoutInflater
				.inflate(R.layout.appointment_dateselect_windowview, null);
		selected_date = (TextView) findViewById(R.id.tv_video_interview_time);
		date_year = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_year);
		date_month = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_month);
		date_day = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_day);
		date_hour = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_hour);
		date_minute = (PickerView) dateSelected
				.findViewById(R.id.appoint_date_minute);
		recoder_path_list = new ArrayList<String>();
		img_path_list = new ArrayList<String>();
		// This folder is not created here; recordChat creates it before the first recording.
		filepath_recoder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/recoder/";
		filepath_img = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/shenjian/img/";
		// Created up front because compressed copies and downloaded photos are written here.
		new File(filepath_img).mkdirs();
		pre = new PreferenceUtil();
		pre.init(this, "state_code");
		sessionKey = pre.getString("sessionKey", null);
		createBigDiaglog();
		popup_view = LayoutInflater.from(this).inflate(
				R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view
				.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);
		details_charge_name_for = (EditText) findViewById(R.id.detail_et_video_interview_name);
		details_charge_tel = (EditText) findViewById(R.id.detail_et_video_interview_tel_num);
		details_mine_answer_et_charge_content = (EditText) findViewById(R.id.detail_et_video_interview_opinion);
		details_charge_name_for.setFocusable(false);
		details_charge_tel.setFocusable(false);
		details_mine_answer_et_charge_content.setFocusable(false);
		details_charge_subtime = (TextView) findViewById(R.id.video_details_charge_subtime);
		details_mine_answer_charge_reason = (TextView) findViewById(R.id.detail_tv_video_interview_type);
		mine_answer_date = (TextView) findViewById(R.id.video_mine_answer_date);
		mine_answer_recontent = (TextView) findViewById(R.id.video_mine_answer_recontent);
		details_charge_for_reason = (LinearLayout) findViewById(R.id.detail_linear_video_interview_type);
		details_mine_answer_add_record_voice = (LinearLayout) findViewById(R.id.detail_video_interview_add_record_voice);
		details_add_img = (LinearLayout) findViewById(R.id.detail_video_interview_add_img);
		details_img_container = (LinearLayout) findViewById(R.id.detail_video_interview_img_container);
		mine_answer_answered = (LinearLayout) findViewById(R.id.video_mine_answer_answered);
		details_add_button = (ImageView) findViewById(R.id.detail_video_interview_add_button);
		// Same 133-pixel size and 12-pixel margins as the thumbnails in addImageView, so the add
		// button lines up with them.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(
				133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		details_add_button.setLayoutParams(add_button_params);
		details_charge_record = (ImageButton) findViewById(R.id.detail_video_interview_charge_record);
		list_Uris = new ArrayList<Uri>();
		initData();
		initDate();
		setData();
	}

	/**
	 * Fills the wheel lists with zero-padded text, for example "03" for March, so a list index
	 * equals the value minus its first value.
	 */
	private void initData() {
		years = new ArrayList<>();
		// Years 1949 to 2099 give 151 entries; setData selects index year minus 1949.
		for (int i = 1949; i < 2100; i++) {
			years.add(i + "");
		}
		months = new ArrayList<>();
		for (int i = 1; i < 13; i++) {
			months.add(i < 10 ? ("0" + i) : ("" + i));
		}
		days_b = new ArrayList<>();
		days_m = new ArrayList<>();
		days_s = new ArrayList<>();
		days_ss = new ArrayList<>();
		// One pass fills all four day lists, each stopping at its own bound, for example i < 29
		// gives days_ss 28 days.
		for (int i = 1; i < 32; i++) {
			days_b.add(i < 10 ? ("0" + i) : ("" + i));
			if (i < 31) {
				days_m.add(i < 10 ? ("0" + i) : ("" + i));
			}
			if (i < 30) {
				days_s.add(i < 10 ? ("0" + i) : ("" + i));
			}
			if (i < 29) {
				days_ss.add(i < 10 ? ("0" + i) : ("" + i));
			}
		}
		hours = new ArrayList<>();
		for (int i = 0; i <= 23; i++) {
			hours.add(i < 10 ? ("0" + i) : ("" + i));
		}
		minutes = new ArrayList<>();
		for (int i = 0; i <= 59; i++) {
			minutes.add(i < 10 ? ("0" + i) : ("" + i));
		}
	}

	/**
	 * Sets the picker fields to the device's current time; "HH" gives a 0 to 23 hour that matches
	 * the hours list index.
	 */
	private void initDate() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
		format.format(date);
		SimpleDateFormat format_year = new SimpleDateFormat("yyyy");
		SimpleDateFormat format_moth = new SimpleDateFormat("MM");
		SimpleDateFormat format_day = new SimpleDateFormat("dd");
		SimpleDateFormat format_hour = new SimpleDateFormat("HH");
		SimpleDateFormat format_minute = new SimpleDateFormat("mm");
		year = Integer.parseInt(format_year.format(date));
		month = Integer.parseInt(format_moth.format(date));
		day = Integer.parseInt(format_day.format(date));
		hour = Integer.parseInt(format_hour.format(date));
		minute = Integer.parseInt(format_minute.format(date));

	}

	/**
	 * Gives each wheel its list and a listener that stores the value and refreshes the time text,
	 * then selects the current fields; onResponsed calls it again after loading the stored time.
	 */
	private void setData() {
		date_year.setData(years);
		date_year.setOnSelectListener(new PickerView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				year = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});
		date_month.setData(months);
		date_month.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				month = Integer.parseInt(text);
				// Picks the day list for the month length, so month 4 gets the 30-entry list. It
				// then clamps the current day to that length and reselects it.
				if ((year % 4 == 0) || (year % 400 == 0)) {
					if (month == 2) {
						date_day.setData(days_s);
					} else if (month == 4 || month == 6 || month == 9 || month == 11) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				} else {
					if (month == 2) {
						date_day.setData(days_ss);
					} else if (month == 4 || month == 6 || month == 9 || month == 11) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				}
				// For a non-February month this gives 30 or 31 days, for example month 6 gives 30.
				int maxDay = (month == 2) ? (((year % 4 == 0) || (year % 400 == 0)) ? 29 : 28)
						: ((month == 4) || (month == 6) || (month == 9) || (month == 11)) ? 30 : 31;
				// With day 31 and a switch to month 2 of 2023, day becomes 28 and index 27 is
				// selected.
				if (day > maxDay) {
					day = maxDay;
				}
				date_day.setSelected(day - 1);
				updateTime(selected_date);
			}
		});
		// The 31-day list is used until a month is picked, so every day of the current month can
		// be selected at start.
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
		// For example, 2024 selects index 75, and March selects index 2.
		date_year.setSelected(year - 1949);
		date_month.setSelected((month - 1));
		date_day.setSelected((day - 1));
		// 小时和分钟的列表从0开始
		date_hour.setSelected(hour);
		date_minute.setSelected(minute);
	}

	/**
	 * Routes clicks from the page, from both popups and from the title's right text.
	 */
	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		switch (id) {
		// Opens the type picker with request code 100; onActivityResult accepts its answer only
		// with result code 200.
		case R.id.detail_linear_video_interview_type:
			Intent intent = new Intent(RePostActivity.this, RevisiTime.class);
			intent.putExtra("reason_type", type);
			startActivityForResult(intent, 100);
			break;
		case R.id.video_rl_video_interview_time:
			// Shows the date wheels built in initView.
			PopupWindowUtils.showCamerPopupWindow(dateSelected, R.layout.video_interview_appointment, this);
			break;
		case R.id.detail_video_interview_add_button:
			// Photos are capped at three, counting both loaded and newly added ones.
			if (img_path_list.size() < 3) {
				getPopupWindowInstance();
			} else {
				ShowToast("最多加载三张图片");
			}
			break;
		// The popup is showing at this point, so getPopupWindowInstance closes it before the
		// gallery opens with request code 101.
		case R.id.picture_factory:
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);
			ShowToast("本地图库获取");
			break;
		case R.id.picture_camera:
			// The camera writes into a new MediaStore row whose Uri is passed as EXTRA_OUTPUT; its
			// title is the capture time, for example 2024_03_07_09_05_00.
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定调用相机拍照后照片的储存路径
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent1, 102);
			// The popup is showing, so this call closes it.
			getPopupWindowInstance();
			ShowToast("相机拍照");
			break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
		// The right title text appears only for status 1 and triggers the resubmit.
		case R.id.tv_title_right_text:
			rePostData();
			break;
		}
	}

	/**
	 * Sends the edited text fields; the chosen update_type tells the server which attachments
	 * changed and, through onResponsed, decides which files are uploaded afterward.
	 */
	private void rePostData() {
		showProgressDialog("正在上传请稍等.....");
		// Later responses go to the upload branch of onResponsed, not the loading branch.
		isFirstLoad = false;
		// Both checks read the server lists, so the detail response must have been handled first.
		recoder_state = isRecoderUpdate();
		img_state = isPicUpdate();
		RequestParams request_text = new RequestParams();
		String name = details_charge_name_for.getText().toString().trim();
		String phone = details_charge_tel.getText().toString().trim();
		String reason = type + "";
		String content = details_mine_answer_et_charge_content.getText()
				.toString().trim();
		String sessionKey = pre.getString("sessionKey", null);
		// The picker time is parsed back into epoch milliseconds in the device time zone; if
		// parsing fails, reserTime is sent as null.
		String reserTime = switchTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		String time_interview = null;
		try {
			date = format.parse(reserTime);
			time_interview = date.getTime() + "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A name of six characters or more stops the submit before any request and closes the
		// progress dialog.
		if (name.length() > 5) {
			disMissDialog();
			ShowToast("名字的长度不能长于5个字符");
		} else {
			request_text.put("jfy_id", title_id);
			request_text.put("name", name);
			request_text.put("phone", phone);
			request_text.put("reason", reason);
			request_text.put("jfy_type", type + "");
			request_text.put("content", content);
			request_text.put("sessionKey", sessionKey);
			request_text.put("reserTime", time_interview);
			Log.v("TAG", time_interview + "");
			// Both lists changed gives 4, voice only gives 3, photos only gives 2, and neither
			// gives 1.
			if (recoder_state && img_state) {
				update_type = 4;
				Log.v("TAG", update_type + "");
				request_text.put("update_type", update_type);
				execApi(ApiType.REPOSTVIDEOINTERVIEW, request_text);
			} else if (recoder_state | img_state) {
				if (recoder_state) {
					update_type = 3;
					Log.v("TAG", update_type + "");
					request_text.put("update_type", update_type);
					execApi(ApiType.REPOSTVIDEOINTERVIEW, request_text);
				} else if (img_state) {
					update_type = 2;
					Log.v("TAG", update_type + "");
					request_text.put("update_type", update_type);
					execApi(ApiType.REPOSTVIDEOINTERVIEW, request_text);
				}
			} else {
				update_type = 1;
				Log.v("TAG", update_type + "");
				request_text.put("update_type", update_type);
				execApi(ApiType.REPOSTVIDEOINTERVIEW, request_text);
			}
		}
	}

	/**
	 * Zero-padded "yyyy-MM-dd HH:mm" text for parsing in rePostData. Month 3, day 7, hour 9 and
	 * minute 5 give "-03-07 09:05" after the year.
	 */
	public String switchTime() {
		String str_month,str_day,str_hour,str_min;
		if (month < 10) {
			str_month = "0" + month;
		} else {
			str_month = month + "";
		}
		if (day < 10) {
			str_day = "0" + day;
		} else {
			str_day = day + "";
		}
		if (hour < 10) {
			str_hour = "0" + hour;
		} else {
			str_hour = hour + "";
		}
		if (minute < 10) {
			str_min = "0" + minute;
		} else {
			str_min = "" + minute;
		}
		String str = year + "-" + str_month + "-" + str_day + " "+ str_hour + ":" + str_min;
		return str;
	}

	/** 判断录音是否存在更改 true->更改 false->没有改变 */
	private Boolean isRecoderUpdate() {
		// The comparison is by file name and position, so loading [a.wav, b.wav] against server
		// [a.wav] returns true because the sizes differ, and the same names in another order also
		// count as a change.
		if (recoder_path_list.size() == wavList.size()) {
			for (int i = 0; i < recoder_path_list.size(); i++) {
				File file = new File(recoder_path_list.get(i));
				String name = file.getName();
				if (!name.equals(wavList.get(i).getFile_name())) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/** 判断图片是否发生改变 true->改变 false->没有改变 */
	private Boolean isPicUpdate() {
		// Gallery and camera photos are saved under fresh UUID names, so adding any photo makes
		// this return true.
		if (img_path_list.size() == picList.size()) {
			for (int i = 0; i < img_path_list.size(); i++) {
				File file = new File(img_path_list.get(i));
				String name = file.getName();
				if (!name.equals(picList.get(i).getFile_name())) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Handles both phases: while isFirstLoad is true it fills the page from the detail response;
	 * after rePostData it handles the text resubmit and then each file upload reply.
	 */
	@Override
	public void onResponsed(Request req) {
		if (isFirstLoad) {
			if (req.getApi() == ApiType.DETAILSVIDEOINTERVIEWANSWER) {
				detailsMineAnswer = (DetailsVideoAnswer) req.getData();
				// 解析数据
				data = detailsMineAnswer.getData();
				// A non-null reply text shows the answered section with the submit time, given as
				// epoch milliseconds, in yy.MM.dd form.
				if (data.get(0).getRecontent() != null) {
					mine_answer_answered.setVisibility(View.VISIBLE);
					SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd");
					String date = format.format(Long.valueOf(data.get(0).getSubtime()));
					mine_answer_date.setText(date);
					String recontent = data.get(0).getRecontent();
					mine_answer_recontent.setText(recontent);
				} else {
					mine_answer_answered.setVisibility(View.GONE);
				}
				// The type must be 1 to 3, because the label is read from str at index type minus
				// one.
				type = data.get(0).getJfy_type();
				String NAME = data.get(0).getNAME();
				details_charge_name_for.setText(NAME);
				// Concatenating "" turns the phone value, whatever its type, into text.
				details_charge_tel.setText(data.get(0).getPhone()+"");
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String date = format.format(Long.valueOf(data.get(0).getSubtime()));
				details_charge_subtime.setText(date);
				details_mine_answer_charge_reason.setText(str[type-1]);
				details_mine_answer_et_charge_content.setText(data.get(0).getContent());
				SimpleDateFormat format_long_date = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String str_date = format_long_date.format(Long.valueOf(data.get(0).getResertime()));
				selected_date.setText(str_date);
				// The pickers start at the stored time, so a resubmit keeps it unless it is changed.
				Calendar reser = Calendar.getInstance();
				reser.setTimeInMillis(data.get(0).getResertime());
				year = reser.get(Calendar.YEAR);
				month = reser.get(Calendar.MONTH) + 1;
				day = reser.get(Calendar.DAY_OF_MONTH);
				hour = reser.get(Calendar.HOUR_OF_DAY);
				minute = reser.get(Calendar.MINUTE);
				// Re-selects the wheels at the stored time and attaches fresh listeners.
				setData();
				wavList = data.get(0).getWavList();
				picList = data.get(0).getPicList();
				// A clip already stored under filepath_recoder by the same name is reused; its
				// length comes from MediaPlayer, and anything else is downloaded.
				for (int i = 0; i < wavList.size(); i++) {
					File file = new File(filepath_recoder + wavList.get(i).getFile_name());
					if (file.exists()) {
						MediaPlayer media = new MediaPlayer();
						double duration = 0;
						try {
							media.setDataSource(file.getAbsolutePath());
							media.prepare();
							Log.v("TAG", media.getDuration() + "----------------"+ file.getAbsolutePath() + "++++++++++");
							// Integer division comes first, so 95500 ms becomes 95 s, and then 95
							// / 60.0 is about 1.58 minutes for the row width.
							duration = media.getDuration() / 1000;
							Log.v("TAG", duration + "local");
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// The probe player is released whether or not prepare succeeded; if it
							// failed, the duration stays 0 and the row gets the minimum width.
							media.release();
						}
						addViewContainer(file.getAbsolutePath(), duration / 60.0, (int) duration);
					} else {
						// Downloads run in the background; their callbacks add the rows later and
						// close this dialog.
						showProgressDialog("正在加载音频文件");
						getRecoderFile(wavList.get(i).getFile_path(),wavList.get(i).getFile_name());
					}
				}
				// Photos already stored under filepath_img are shown directly; others are
				// downloaded by getImageFile.
				picList = data.get(0).getPicList();
				for (int i = 0; i < picList.size(); i++) {
					File file = new File(filepath_img+ picList.get(i).getFile_name());
					if (file.exists()) {
						Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
						Uri uri = Uri.fromFile(file);
						list_Uris.add(uri);
						addImageView(bitmap, uri);
					} else {
						showProgressDialog("正在加载图片");
						getImageFile(picList.get(i).getFile_path(),
								picList.get(i).getFile_name());
					}
				}
				// Rows from downloads still in progress can appear after this point.
				disMissDialog();
				return;
			}
		} else {
			// A code of "1" on the text resubmit counts as success; a change type with files still
			// listed starts their uploads instead of closing.
			if (req.getApi() == ApiType.REPOSTVIDEOINTERVIEW) {
				if (update_type == 2) {
					if (img_path_list.size() == 0) {
						if (req.getData().getCode().equals("1")) {
							disMissDialog();
							finish();
						} else {
							ShowToast("上传失败请查看链接");
						}
					} else {
						postImage();
					}
				} else if (update_type == 3) {
					if (recoder_path_list.size() == 0) {
						if (req.getData().getCode().equals("1")) {
							disMissDialog();
							finish();
						} else {
							ShowToast("上传失败请查看链接");
						}
					} else {
						postRecoder();
					}
				} else if (update_type == 4) {
					// When both lists are non-empty, both uploads run and all their requests count
					// toward is_post_count.
					if (recoder_path_list.size() != 0&& img_path_list.size() != 0) {
						postImage();
						postRecoder();
					} else if (recoder_path_list.size() == 0
							&& img_path_list.size() != 0) {
						postImage();
					} else if (recoder_path_list.size() != 0
							&& img_path_list.size() == 0) {
						postRecoder();
					} else {
						// Both lists were emptied, so nothing needs uploading and the page closes
						// once the text resubmit succeeds.
						if (req.getData().getCode().equals("1")) {
							disMissDialog();
							finish();
						}
					}
				} else {
					if (req.getData().getCode().equals("1")) {
						disMissDialog();
						finish();
					}
				}
			}
			// Each successful upload reply increments the counter; for example, two photos and one
			// clip close the page on the third success, while any failure resets both counters.
			if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
				if (req.getData().getCode().equals("1")) {
					have_receive_count++;
					if (have_receive_count == is_post_count) {
						disMissDialog();
						finish();
					}
				} else {
					disMissDialog();
					ShowToast("上传失败请重试");
					is_post_count = 0;
					have_receive_count = 0;
				}
			} else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
				if (req.getData().getCode().equals("1")) {
					have_receive_count++;
					if (have_receive_count == is_post_count) {
						disMissDialog();
						finish();
					}
				} else {
					disMissDialog();
					ShowToast("上传失败请重试");
					is_post_count = 0;
					have_receive_count = 0;
				}
			}
		}

	}

	/**
	 * Display only: month and day are not padded but hour and minute are, so the text reads
	 * "2024-3-7 09:05"; switchTime formats the submitted value.
	 */
	public void updateTime(TextView tv) {
		String hour_,minute_;
		if (hour < 10) {
			hour_ = "0" + hour;
		} else {
			hour_ = "" + hour;
		}
		if (minute < 10) {
			minute_ = "0" + minute;
		} else {
			minute_ = "" + minute;
		}
		tv.setText(year + "-" + month + "-" + day + " " + hour_ + ":" + minute_);
	}

	/**
	 * Sends one file request per listed photo, keyed by the record id, and counts each request so
	 * onResponsed knows how many replies to wait for.
	 */
	public void postImage() {
		for (int i = 0; i < img_path_list.size(); i++) {
			RequestParams request = new RequestParams();
			request.put("kstId", title_id);
			request.pug("sessionKey", sessionKey);
			request.putFile("upfile", img_path_list.get(i));
			Log.v("TAG", img_path_list.get(i));
			execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE),request);
			is_post_count++;
		}
	}

	/**
	 * Same as postImage for voice files; both add to the same is_post_count.
	 */
	public void postRecoder() {
		for (int i = 0; i < recoder_path_list.size(); i++) {
			RequestParams request = new RequestParams();
			request.put("kstId", title_id);
			request.pug("sessionKey", sessionKey);
			request.putFile("upfile", recoder_path_list.get(i));
			execApi(ApiType.CHARGE_FILE_RECODER.setMethod(ApiType.RequestMethod.FILE),request);
			is_post_count++;
		}
	}

	/**
	 * A new full-screen dialog for each recording that outside touches cannot close;
	 * setDialogImage draws into its image view.
	 */
	@SuppressWarnings("deprecation")
	void showVoiceDialog() {
		dialog = new Dialog(this, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.my_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		dialog.show();

	}

	/**
	 * Request code 100 returns a visit type, 101 a gallery photo and 102 a camera photo; each
	 * accepted photo is re-encoded under filepath_img with a new UUID name before its thumbnail is
	 * added.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// The type picker returns a label and its index, and the index replaces type.
		if (arg0 == 100 && arg1 == 200) {
			details_mine_answer_charge_reason.setText(arg2
					.getStringExtra("reason"));
			type = arg2.getIntExtra("index", -1);
			Log.v("TAG", type + "");
		} else if (arg0 == 101 && arg1 == RESULT_OK) {
			Uri uri = arg2.getData();
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = filepath_img + filename + ".jpg";
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				// If the copy cannot be written, no thumbnail or path is added.
				return;
			}
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);
			addImageView(bitmap, uri);
		} else if (arg0 == 102 && arg1 == RESULT_OK) {
			// The camera's returned Uri is used when present; otherwise the row created in
			// OnViewClick is used, and the copy is written at quality 80.
			Uri mSaveUri = null;
			if (arg2 != null && arg2.getData() != null) {
				mSaveUri = arg2.getData();
			}
			if (mSaveUri == null) {
				if (photoUri != null) {
					mSaveUri = photoUri;
				}
			}
			String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
			String filename = ProduceUUID.getUUID();
			String img_filepath = filepath_img + filename + ".jpg";
			try {
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			Log.v("TAG", img_filepath);
			mSaveUri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(mSaveUri);
			addImageView(bitmap, mSaveUri);
		} else if (arg0 == 102 && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
		}
	}

	/**
	 * savePath must end with a separator because the file name is appended directly; the folder is
	 * created when listing it returns null, then the recorder is pointed at the file, prepared and
	 * started.
	 */
	public static File recordChat(ExtAudioRecorder extAudioRecorder,
			String savePath, String fileName) {
		File dir = new File(savePath);
		if (dir.list() == null) {
			dir.mkdirs();
		}
		File file = new File(savePath + fileName);
		extAudioRecorder.setOutputFile(savePath + fileName);
		extAudioRecorder.prepare();
		extAudioRecorder.start();
		return file;
	}

	/**
	 * Stops and releases the recorder, which cannot be reused afterward, so the next press takes a
	 * new one.
	 */
	public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}

	/**
	 * Starts a new worker for each recording; replacing recordThread makes any earlier worker
	 * leave its loop at its next check.
	 */
	void mythread() {
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	/**
	 * Adds one voice row, a bubble plus a delete button, and records the path in
	 * recoder_path_list; recording, local reuse and download all add rows through this method.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	public void addViewContainer(String filepath, double i, int duration) {
		details_mine_answer_add_record_voice.setPadding(20, 20, 20, 20);
		LinearLayout linearLayout_second = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout_second.setLayoutParams(linearLayout_second_params);
		LinearLayout button_LinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params;
		// One minute or more takes 80% of the window width; shorter clips scale from 20% upward,
		// so 30 s (i = 0.5) on a 1000-pixel screen gives 200 + 300 = 500 pixels.
		if (i >= 1.0) {
			params = new LinearLayout.LayoutParams(
					(int) (ToolUtil.getWindowsWidth(this) * 0.8),
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new LinearLayout.LayoutParams(
					(int) (ToolUtil.getWindowsWidth(this) * 0.2
							+ ToolUtil.getWindowsWidth(this) * 0.6 * i),
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		button_LinearLayout.setLayoutParams(params);
		button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
		button_LinearLayout.setPadding(20, 20, 20, 20);
		// The same tag goes on the bubble and on the delete button, so both read the same index
		// and path.
		final Tager tag = new Tager(linear_index, filepath);
		recoder_path_list.add(filepath);
		button_LinearLayout.setTag(tag);
		button_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout vv = (LinearLayout) v;
				Tager click_tag = (Tager) v.getTag();
				int index = click_tag.getIndex();
				String path = click_tag.getPath();
				// Tapping a different row stops the clip that is playing and resets its animation
				// before the new one starts.
				if (mediaPlayer != null && current_play_id != index) {
					mediaPlayer.stop();
					playState = false;
					stopAni(current_play_imageView);
				}
				// The animation image is always child 0 of the bubble, and playRecord animates it.
				current_play_imageView = (ImageView) vv.getChildAt(0);
				playRecord(index, path, (ImageView) vv.getChildAt(0));
			}
		});
		// The play animation is its background, which startAni and stopAni cast to
		// AnimationDrawable.
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.play_animation);
		button_LinearLayout.addView(img, 0);
		LinearLayout extends_linear = new LinearLayout(this);
		// A zero-size spacer with weight 1 pushes the time text to the bubble's right edge.
		LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(
				0, 0, 1);
		extends_linear.setLayoutParams(extends_linear_params);
		button_LinearLayout.addView(extends_linear);
		TextView time_text = new TextView(this);
		time_text.setBackgroundColor(Color.TRANSPARENT);
		time_text.setTextColor(getResources().getColor(R.color.black_lable));
		time_text.setTextSize(14);
		time_text.setText(getReturnString(duration));
		button_LinearLayout.addView(time_text);
		linearLayout_second.addView(button_LinearLayout, 0);
		Button button_delete = new Button(this);
		LinearLayout.LayoutParams button_delete_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button_delete.setLayoutParams(button_delete_params);
		button_delete.setText("删除");
		button_delete.setTextSize(14);
		button_delete.setPadding(20, 25, 20, 20);
		button_delete.setTextColor(getResources().getColor(R.color.title_layout_bg));
		button_delete.setBackgroundColor(Color.TRANSPARENT);
		button_delete.setTag(tag);
		button_delete.setOnClickListener(new View.OnClickListener() {
			// Opens a confirm dialog; the clicked button is stored because the confirm listener
			// reads its tag later.
			@Override
			public void onClick(View v) {
				current_click_view = v;
				deleteDialog = new Dialog(RePostActivity.this, R.style.DialogStyle);
				deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
				deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);
				TextView message_tv = (TextView) deleteDialog.findViewById(R.id.message_tv);
				message_tv.setText("您确定要删除么");
				TextView dialog_sure = (TextView) deleteDialog.findViewById(R.id.look_tv);
				dialog_sure.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Tager click_tag = (Tager) current_click_view.getTag();
						String path = click_tag.getPath();
						// The button's parent is the whole row, so both the bubble and the button
						// disappear.
						details_mine_answer_add_record_voice.removeView((View) current_click_view.getParent());
						count--;
						File file = new File(path);
						// The file is deleted from storage; if that fails, the row is still
						// removed and the user is asked to delete it.
						if (!file.delete()) {
							ShowToast("文件删除失败请手动删除");
						}
						// Removes the first entry equal to the path, so the next isRecoderUpdate
						// sees the change.
						recoder_path_list.remove(path);
						deleteDialog.dismiss();
					}
				});
				TextView dialog_cancel = (TextView) deleteDialog.findViewById(R.id.cancel_tv);
				dialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {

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
		linear_index++;
		count++;
	}

	/**
	 * Maps the latest amplitude to one of eight wave images, with two neighbouring bands often
	 * sharing one image; for example, 4500 falls in 3200 to 5000 and shows voice_height4.
	 */
	void setDialogImage() {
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
		} else if (voiceValue >= 20000.0 && voiceValue < 24000.0) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 24000.0 && voiceValue < 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		} else if (voiceValue >= 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		}
	}

	/**
	 * Toggles playback: with nothing playing it releases any old player and starts the clip with a
	 * new one, and with a clip playing it stops it, so tapping the same row twice starts and then
	 * stops it.
	 */
	public void playRecord(int index, String path, ImageView img) {
		current_play_id = index;
		// The player is prepared synchronously, so a long file delays the tap until it is ready.
		if (!playState || mediaPlayer == null) {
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
			// playState can still be true while the player has stopped, and either way the state
			// is reset.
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
	 * Works only on views whose background is an AnimationDrawable, such as the play_animation
	 * rows.
	 */
	public void startAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.start();
	}

	/**
	 * Stops the animation, then sets the background again so the row shows a fresh copy at its
	 * first frame.
	 */
	public void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.stop();
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);

	}

	/**
	 * Whole seconds as minutes and seconds, for example 95 gives 1'35" and 42 gives 42".
	 */
	private String getReturnString(int i) {
		String str;
		int second = i % 60;
		int min = i / 60;
		if (min > 0) {
			str = min + "'" + second + "\"";
		} else {
			str = second + "\"";
		}
		return str;
	}

	/**
	 * Shows the camera/gallery popup when none is open; otherwise closes it and clears the field.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,
					R.layout.charge_layout, this);
		}
	}

	/**
	 * Adds a 133-pixel thumbnail whose ImgTager holds the Uri and resolved path; the path goes
	 * into img_path_list, a tap opens the preview at this photo's position and a long press opens
	 * the delete dialog.
	 */
	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		String filepath = BaseTools.getImageAbsolutePath(this, uri);
		final ImgTager img_tager = new ImgTager(uri, filepath);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
				133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		// The path is resolved from the Uri through BaseTools, and the delete confirmation removes
		// the same string.
		img_path_list.add(filepath);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImgTager img_tager = (ImgTager) arg0.getTag();
				Uri uri = img_tager.getUri();
				// Position in list_Uris, for example 1 for the second photo; the preview gets
				// every photo's path in the same order.
				int position = getPosition(list_Uris, uri);
				Intent intent = new Intent(RePostActivity.this,ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(RePostActivity.this, list_Uris.get(i));
					filepath_list.add(filepath);
				}
				intent.putStringArrayListExtra("filepath_list", filepath_list);
				intent.putExtra("total_index", list_Uris.size());
				intent.putExtra("current_index", position);
				startActivity(intent);
			}
		});
		// Returning true keeps the long press from also counting as a tap.
		img.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				current_long_click_view = arg0;
				img_dialog.show();
				return true;
			}
		});
		details_img_container.addView(img);
		conut_img++;
	}

	/**
	 * Builds the photo delete dialog at 70 percent width; its confirm button works on whatever
	 * current_long_click_view holds when it is pressed.
	 */
	@SuppressLint("InflateParams")
	public void createBigDiaglog() {
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext,R.layout.activity_two_operation_bt_dialog,null);
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		TextView confirm_tv = (TextView) view.findViewById(R.id.look_tv);
		confirm_tv.setText("确认");
		message_tv.setText("点击确定删除照片");
		cancel_tv.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				img_dialog.dismiss();
			}
		});
		// Removes the thumbnail and its entries from list_Uris and img_path_list, so the photo is
		// neither uploaded nor previewed; the file on storage stays.
		confirm_tv.setOnClickListener(new android.view.View.OnClickListener() {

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
	 * Linear search by equals that returns the list size when the Uri is missing.
	 */
	public int getPosition(ArrayList<Uri> list, Uri uri) {
		int i = 0;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).equals(uri)) {
				break;
			}
		}
		return i;
	}

	/**
	 * True only when folder plus name resolves to a path strictly inside folder; "a.jpg" passes, a
	 * name containing "../" that leads outside fails, and an I/O error fails.
	 */
	private static boolean isInFolder(String folder, String name) {
		try {
			String base = new File(folder).getCanonicalPath();
			// Canonical paths resolve "." and ".." parts before the prefix check.
			String target = new File(folder + name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads a listed voice file into filepath_recoder under its server name, then adds its row
	 * using the measured length; a null name or a name that leaves the folder is skipped and only
	 * closes the progress dialog.
	 */
	public void getRecoderFile(String fileurl, String filename) {
		if (filename == null || !isInFolder(filepath_recoder, filename)) {
			disMissDialog();
			return;
		}
		// The server path is appended to ApiType.my_host to form the download address.
		String path = ApiType.my_host + fileurl;
		HttpUtils http = new HttpUtils();
		http.download(path, filepath_recoder + filename,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						File file = arg0.result;
						MediaPlayer media = new MediaPlayer();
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
						// If prepare failed above, this reads the duration of an unprepared
						// player.
						double duration = media.getDuration() / 1000;
						media.release();
						addViewContainer(file.getAbsolutePath(), duration / 60.0,(int) duration);
						disMissDialog();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissDialog();
						ShowToast("语音下载失败请检查网络" + arg1);
					}
				});
	}

	/**
	 * Downloads a listed photo into filepath_img under its server name, then shows it like a local
	 * photo; names rejected by isInFolder are skipped.
	 */
	@Override
	public void getImageFile(String fileurl, String filename) {
		if (filename == null || !isInFolder(filepath_img, filename)) {
			disMissDialog();
			return;
		}
		String path = ApiType.my_host + fileurl;
		Log.v("TAG", path);
		HttpUtils http = new HttpUtils();
		// The success callback reads the file from the response, not from this field.
		filePath_xutil = filepath_img + filename;
		http.download(path, filePath_xutil, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> arg0) {
				File file = arg0.result;
				Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
				Uri uri = Uri.fromFile(file);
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

	/**
	 * Stops an active recording, which ends the worker loop through RECORD_NO, and releases the
	 * playback player before the base class cleans up.
	 */
	@Override
	protected void onDestroy() {
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECORD_NO;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			stopRecord(mr);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
