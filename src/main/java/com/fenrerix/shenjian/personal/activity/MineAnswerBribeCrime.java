/*
 * Shows one earlier answer, chosen by the "title_id" and "type" extras, and lets it be edited and
 * sent again. With status 1 the screen unlocks its fields, loads the detail from the server and
 * fills the text fields, the person rows, a date and the voice and image attachments, which come
 * from local files or are downloaded. Press-and-hold records WAV clips, while a timer thread and a
 * handler on the UI thread drive a level dialog. Photos come from the camera or the gallery.
 * Submitting sends the text first, then onResponsed uploads each attachment as its own request and
 * finishes when every reply is "1". The isFirstLoad flag decides which response branch runs, and
 * recoder_path_list, img_path_list and list_Uris hold the attachment state that is compared with
 * the server lists.
 */
package com.fenrerix.shenjian.personal.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import com.fenrerix.shenjian.bean.BriberyCrimeDetailInfo;
import com.fenrerix.shenjian.bean.BriberyCrimeInfoBean;
import com.fenrerix.shenjian.bean.JpgPicture;
import com.fenrerix.shenjian.bean.Person;
import com.fenrerix.shenjian.bean.WavRecoder;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;
import com.fenrerix.shenjian.util.ExtAudioRecorder;
import com.fenrerix.shenjian.util.IdCard;
import com.fenrerix.shenjian.util.PopupWindowUtils;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ProduceUUID;
import com.fenrerix.shenjian.util.tag.ImgTager;
import com.fenrerix.shenjian.util.tag.Tager;
import com.fenrerix.shenjian.view.PickerView;
import com.fenrerix.shenjian.view.PickerView.onSelectListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MineAnswerBribeCrime extends BaseActivity{

	/*
	 * 录音 初始状态
	 */
	private static int RECORD_NO = 0;
	/*
	  正在录音
	 */
	private static int RECORD_ING = 1;
	/*
	录音结束
	 */
	private static int RECODE_ED = 2;
	
	/**
	 * Holds RECORD_NO, RECORD_ING or RECODE_ED. The touch listener, the timer runnable, the
	 * handler and onDestroy all read and switch it. Because it is static, one value is shared by
	 * every instance of this activity.
	 */
	private static int RECODE_STATE = 0;
	/*
	  最大录制时间
	 */
	private static int MAX_TIME = 600;
	/*
	 最低录制时间标准
	 */
	private static int MIX_TIME = 1;
	
	/**
	 * Seconds recorded so far in the current clip. The timer thread sets it to 0 when it starts
	 * and adds 0.2 per tick, and the UI thread reads it when recording stops. A clip under
	 * MIX_TIME is rejected.
	 */
	private static float recodeTime = 0.0f;
	
	/**
	 * Last amplitude read by the timer thread. setDialogImage maps it to a level image, and it is
	 * set back to 0 whenever a recording stops.
	 */
	private static double voiceValue = 0.0;
	
	/**
	 * True after playRecord starts a clip. playRecord uses it to choose between starting and
	 * stopping, and the completion listener clears it.
	 */
	private static boolean playState = false;
	
	/**
	 * MediaStore row created just before the camera is launched. The request-102 result falls back
	 * to it when the returned intent has no data URI.
	 */
	private static Uri photoUri;
	
	private LinearLayout answer_record_query_add_record_voice;
	private LinearLayout answer_record_query_add_img;
	private Dialog img_dialog;
	private Dialog dialog;
	private Dialog deleteDialog;
	private ImageView dialog_img;
	private MediaPlayer mediaPlayer;

	private ExtAudioRecorder mr;
	private PreferenceUtil pre;
	private int count;
	/**
	 * Grows with each voice row and never goes down. Every row's Tager gets a distinct index,
	 * which is how the click handler tells whether the clicked clip is the one playing.
	 */
	private int linear_index;
	/**
	 * Goes up in addImageView and down when the image delete dialog is confirmed.
	 */
	private int conut_img;

	private String sessionKey,uuid;
	private String filePath_xutil;
	private String filepath_recoder;
	private String filepath_img;
	private PopupWindow mPopupWindow;
	/**
	 * Absolute paths of the voice clips now shown, in the order they were added. Its size limits
	 * new recordings to three; isRecoderUpdate compares it with wavList and postRecoder uploads
	 * it.
	 */
	private ArrayList<String> recoder_path_list;
	/**
	 * Paths recorded by addImageView. The add button refuses a fourth entry, isPicUpdate compares
	 * it with picList and postImage uploads it.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * File URIs of the shown images, in the order added. getPosition searches it to give the
	 * picture viewer its starting index.
	 */
	private ArrayList<Uri> list_Uris;
	private View popup_view;
	private EditText answer_record_query_opinion;
	private LinearLayout answer_record_query_img_container;
	private ImageView current_play_imageView;
	private int current_play_id;
	/**
	 * Number of file uploads sent in the current submit. The activity finishes when
	 * have_receive_count reaches it, and a failed reply sets both back to 0.
	 */
	private int is_post_count;
	private int have_receive_count;
	private int title_id,type;
	private Button answer_record_query_charge_record;
	private Button picture_camera,picture_factory,picture_cancel;
	private Boolean recoder_state = false;
	private Boolean img_state = false;
	/**
	 * The most recent timer thread. The runnable compares itself with this field, so an older
	 * thread from an earlier press leaves its loop.
	 */
	private volatile Thread recordThread;
	private View view;
	private LayoutInflater layoutInflater;
	private EditText record_query_answer_name;
	private EditText record_query_answer_org_code;
	private TextView answer_company_found_time;
	private LinearLayout ll_answer_add_person_info;

	/**
	 * Server attachment lists set by the detail response. The submit path compares the local lists
	 * against them, so the detail has to load before submitting.
	 */
	private List<WavRecoder> wavList;
	private List<JpgPicture> picList;
	private View current_click_view;
	private View current_long_click_view;
	private TextView bribery_crime__answer_date;
	private TextView bribery_crime__answer_recontent;
	/**
	 * Chosen in rePostData. onResponsed reads it to decide which uploads follow the text reply.
	 */
	int update_type; // 1文本 2图片 3录音 4图片和录音
	/**
	 * Stays true until the first submit. While true, onResponsed handles only the detail response;
	 * after that, only submit and upload responses.
	 */
	private Boolean isFirstLoad = true;

	/**
	 * Date popup inflated once in initView; it holds the three PickerViews.
	 */
	private View dateSelected;
	private PickerView date_year;
	private PickerView date_month;
	private PickerView date_day;
	/**
	 * The selected date parts. initDate seeds them with today, the picker listeners change them
	 * and updateTime formats them.
	 */
	private int year;
	private int month;
	private int day;
	private List<String> years;
	private List<String> months;
	/**
	 * Built in initData: days_b has 31 entries, days_m 30, days_s 29 and days_ss 28. The month
	 * listener swaps these into the day picker.
	 */
	private List<String> days_b;
	private List<String> days_m;
	private List<String> days_s;
	private List<String> days_ss;
	private LinearLayout mine_bribery_crime_answered;
	
	
	@Override
	public int getLayout() {
		return R.layout.answer_crime_record_query;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Only the status 1 branch below unlocks editing, installs the record button and calls
		// postData. For any other status the fields stay unfocusable and are not filled from the
		// server.
		setTitle("答复详情");
		setLeftLayoutBlack();
		title_id = getIntent().getIntExtra("title_id", -1);
		type = getIntent().getIntExtra("type", 0);
		int statues = getIntent().getIntExtra("status",-1);
		initView();
		
		if(statues == 1){
			setRightText("修改提交",this);
			record_query_answer_name.setFocusable(true);
			record_query_answer_org_code.setFocusable(true);
			answer_record_query_opinion.setFocusable(true);
			record_query_answer_name.setFocusableInTouchMode(true);
			record_query_answer_org_code.setFocusableInTouchMode(true);
			answer_record_query_opinion.setFocusableInTouchMode(true);
			//设置录音服务
			answer_record_query_charge_record.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 switch (event.getAction()) { 
					 case MotionEvent.ACTION_DOWN: //按下事件
						 if(recoder_path_list.size()<3){
							 String sdStatus = Environment.getExternalStorageState();
							 if(!sdStatus.equals(Environment.MEDIA_MOUNTED)){
								 Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦", "确认",mContext);
							 }else{
								 // The guard stops a second press from opening another recorder. A
								 // fresh uuid names each file as filepath_recoder + uuid + ".wav",
								 // and the same uuid is used again to rebuild the path on release.
								 if(RECODE_STATE != RECORD_ING){
									 mr = ExtAudioRecorder.getInstanse(false);
									 RECODE_STATE = RECORD_ING;
									 showVoiceDialog();
									 uuid = ProduceUUID.getUUID();
									 recordChat(mr, filepath_recoder, uuid+".wav");
									 mythread();
								 }
							 }
						 }else{
							 ShowToast("只能录制三条语音，每条最长录制六分");
						 }
						 break;
					 case MotionEvent.ACTION_UP:  //抬起事件
						 // The state leaves RECORD_ING before the recorder stops, so the timer
						 // loop sees the change and exits.
						 if(RECODE_STATE == RECORD_ING){
							 RECODE_STATE = RECODE_ED;
							 if(dialog.isShowing()){
								 dialog.dismiss();
							 }
							 stopRecord(mr);
							 voiceValue = 0.0; 
							 // A clip shorter than MIX_TIME (1 s) is not added. The state goes
							 // back to RECORD_NO so the next press can start over.
							 if(recodeTime < MIX_TIME){
								 showWarnToast();
								 RECODE_STATE = RECORD_NO;  
							 }else{
								 String path = filepath_recoder+uuid+".wav";
								 // i is the length in minutes, for example 45 s gives 0.75.
								 // addViewContainer uses it for the bar width and the whole
								 // seconds for the label.
								 double i = recodeTime/60;
								 addViewContainer(path,i,(int)recodeTime);
							 }
						 }
					 	break;
					 // Cancel repeats the release path, so a gesture taken over by a parent view
					 // still stops the recorder and keeps the clip.
					 case MotionEvent.ACTION_CANCEL: 
						 if(RECODE_STATE == RECORD_ING){
							 RECODE_STATE = RECODE_ED;
							 if(dialog.isShowing()){
								 dialog.dismiss();
							 }
							 stopRecord(mr);
							 voiceValue = 0.0; 
							 if(recodeTime < MIX_TIME){
								 showWarnToast();
								 RECODE_STATE = RECORD_NO;  
							 }else{
								 String path = filepath_recoder+uuid+".wav";
								 double i = recodeTime/60;
								 addViewContainer(path,i,(int)recodeTime);
							 }
						 }
						 break;
					 }
					return false;
				}
			});
			postData();
		}
	}
	
	/**
	 * Asks for the detail of title_id and type, using the sessionKey read in initView. The reply
	 * is handled in the isFirstLoad branch of onResponsed.
	 */
	private void postData(){
		RequestParams rp = new RequestParams();
		rp.pug("sessionKey", sessionKey);
		rp.put("xhfz_id",title_id);
		rp.put("type",type);
		execApi(ApiType.BRIBERY_CRIME_DETAIL_INFO,rp);
        showProgressDialog("正在加载");
	}
	/**
	 * Creates the lists and storage paths and reads sessionKey before building any views. The text
	 * fields start unfocusable until OnActCreate unlocks them. initData, initDate and setData run
	 * in that order because setData needs both the lists and today's date.
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		dateSelected = layoutInflater.inflate(R.layout.dateselect_windowview, null);
		recoder_path_list = new ArrayList<>();
		img_path_list = new ArrayList<String>();
		list_Uris = new ArrayList<Uri>();
		// Recordings and images live in fixed folders on external storage. Server file names are
		// resolved against these folders to find local copies.
		filepath_recoder = Environment.getExternalStorageDirectory().getAbsolutePath()+"/shenjian/recoder/";
		filepath_img = Environment.getExternalStorageDirectory().getAbsolutePath()+"/shenjian/img/";
		pre = new PreferenceUtil();
		pre.init(this, "state_code");
		sessionKey = pre.getString("sessionKey", null);
		
		createBigDiaglog();
		
		//拍照/相册选择弹出窗口
		popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);
		
		record_query_answer_name = (EditText) findViewById(R.id.record_query_answer_name);
		record_query_answer_org_code = (EditText) findViewById(R.id.record_query_answer_org_code);
		answer_company_found_time = (TextView) findViewById(R.id.tv_answer_company_found_time);
		answer_record_query_opinion = (EditText) findViewById(R.id.et_answer_record_query_opinion);
		record_query_answer_name.setFocusable(false);
		record_query_answer_org_code.setFocusable(false);
		answer_company_found_time.setFocusable(false);
		answer_record_query_opinion.setFocusable(false);
		
		bribery_crime__answer_date = (TextView) findViewById(R.id.bribery_crime__answer_date);
		bribery_crime__answer_recontent = (TextView) findViewById(R.id.bribery_crime__answer_recontent);
		ll_answer_add_person_info = (LinearLayout) findViewById(R.id.ll_answer_add_person_info);
		answer_record_query_add_record_voice = (LinearLayout) findViewById(R.id.answer_record_query_add_record_voice);
		answer_record_query_add_img = (LinearLayout) findViewById(R.id.answer_record_query_add_img);
		answer_record_query_img_container = (LinearLayout) findViewById(R.id.answer_record_query_img_container);
		mine_bribery_crime_answered = (LinearLayout) findViewById(R.id.mine_bribery_crime_answered);
		
		setViewClick(R.id.answer_record_query_add_button);
		setViewClick(R.id.rl_answer_crime_record_query_persons);
		setViewClick(R.id.rl_answer_company_found_time);
		
		
		ImageView bribery_crime_answer_add_button = (ImageView) findViewById(R.id.answer_record_query_add_button);
		// 133 by 133 px with 12 px margins, the same size addImageView gives each thumbnail, so
		// the add button lines up with the images.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133,133);
		add_button_params.setMargins(12,12,12,12);
		bribery_crime_answer_add_button.setLayoutParams(add_button_params);
		
		answer_record_query_charge_record = (Button) findViewById(R.id.answer_record_query_charge_record);
		date_year = (PickerView) dateSelected.findViewById(R.id.start_date_year);
		date_month = (PickerView) dateSelected.findViewById(R.id.start_date_month);
		date_day = (PickerView) dateSelected.findViewById(R.id.start_date_day);
		
		initData();
		initDate();
		setData();
		
	}
	
	@SuppressWarnings("deprecation")
	private void initDate() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
		format.format(date);
		SimpleDateFormat format_year = new SimpleDateFormat("yyyy");
		SimpleDateFormat format_moth = new SimpleDateFormat("MM");
		SimpleDateFormat format_day = new SimpleDateFormat("dd");
		year = Integer.parseInt(format_year.format(date));
		month = Integer.parseInt(format_moth.format(date));
		day = Integer.parseInt(format_day.format(date));
		
	}
	
	/**
	 * Years run from 1949 to 2099, so a year's picker index is year - 1949. Months and days are
	 * zero-padded, for example "03".
	 */
	private void initData() {
		years = new ArrayList<String>();
		for (int i = 1949; i < 2100; i++) {
			years.add(""+ i);
		}
		months = new ArrayList<String>();
		for (int i = 1; i < 13; i++) {
			months.add(i < 10 ? "0" + i : "" + i);
		}
		days_b = new ArrayList<String>();
		days_m = new ArrayList<String>();
		days_s = new ArrayList<String>();
		days_ss = new ArrayList<String>();
		for (int i = 1; i < 32; i++) {
			days_b.add(i < 10 ? "0" + i : "" + i);
			if(i<31)days_m.add(i < 10 ? "0" + i : "" + i);
			if(i<30)days_s.add(i < 10 ? "0" + i : "" + i);
			if(i<29)days_ss.add(i < 10 ? "0" + i : "" + i);
		}
	}
	
	
	/**
	 * Wires the three pickers. Every selection stores its number and rewrites
	 * answer_company_found_time with the current date.
	 */
	private void setData() {
		date_year.setData(years);
		date_year.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				MineAnswerBribeCrime.this.year = Integer.parseInt(text);
				updateTime(answer_company_found_time);
			}
		});
		date_month.setData(months);
		date_month.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				MineAnswerBribeCrime.this.month = Integer.parseInt(text);
				// 判断闰年
				if (year % 4 == 0 || year % 400 == 0) {
					if (month == 2) {
						date_day.setData(days_s);
					} else if (month == 4 || month == 6 || month == 9
							|| month == 11) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				} else {
					if (month == 2) {
						date_day.setData(days_ss);
					} else if (month == 4 || month == 6 || month == 9
							|| month == 11) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				}
				// maxDay matches the list just loaded. Clamping keeps day - 1 a valid index, for
				// example day 31 becomes 30 when April is picked.
				int maxDay = (month == 2) ? ((year % 4 == 0 || year % 400 == 0) ? 29 : 28)
						: (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
				if (day > maxDay) {
					day = maxDay;
				}
				date_day.setSelected(day - 1);
				updateTime(answer_company_found_time);
			}
		});

		date_day.setData(days_b);
		date_day.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				MineAnswerBribeCrime.this.day = Integer.parseInt(text);
				updateTime(answer_company_found_time);
			}
		});
		// Pickers take indices, so 2024 becomes 75, month 3 becomes 2 and day 5 becomes 4.
		date_year.setSelected(year - 1949);
		date_month.setSelected(month - 1);
		date_day.setSelected(day - 1);
	}
	
	/**
	 * Writes without zero padding, for example "2024-3-5". rePostData parses it with "yyyy-MM-dd",
	 * which also reads single-digit parts.
	 */
	public void updateTime(TextView tv) {
		tv.setText(year + "-" + month + "-" + day);
	}
	
	
	/*
	 * BribeCrime 图片长按时的删除对话框
	 */
	public void createBigDiaglog(){
		img_dialog = new Dialog(mContext,R.style.custom_dialog);
		View view = View.inflate(mContext,R.layout.activity_two_operation_bt_dialog,null);
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		TextView confirm_tv = (TextView) view.findViewById(R.id.look_tv);
		confirm_tv.setText("确认");
		message_tv.setText("点击确定删除照片");
		cancel_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_dialog.dismiss();
			}
		});
		
		confirm_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				img_dialog.dismiss();
				answer_record_query_img_container.removeView(current_long_click_view);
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
		Util.setDialogWidth(img_dialog,mContext,70);
	}
	
	void showVoiceDialog(){
		 // A new fullscreen dialog is created for each recording and replaces dialog and
		 // dialog_img. setDialogImage draws on dialog_img while the dialog shows.
		 dialog = new Dialog(this,R.style.DialogStyle);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 dialog.setContentView(R.layout.my_dialog);
		 dialog.setCanceledOnTouchOutside(false);
		 dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		 dialog.show();
	} 
	
	/**
	 * Creates the folder when listing it returns null, which means it is missing or not a folder.
	 * It then sets the output path and prepares and starts the recorder in that order.
	 */
	public static File recordChat(ExtAudioRecorder extAudioRecorder,String savePath, String fileName) {
      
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
	  * A new timer thread per recording. It is assigned to recordThread before it starts, so only
	  * this thread meets its loop condition.
	  */
	 void mythread(){     
		 recordThread = new Thread(ImgThread);
		 recordThread.start();
	 }  
	 
	/**
	 * Stops and then releases, so the instance can't be reused. The next press gets a new one from
	 * getInstanse.
	 */
	public static void stopRecord(ExtAudioRecorder extAudioRecorder){
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}
	
	void showWarnToast() {   
			Toast toast = new Toast(this);
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setPadding(20, 20, 20, 20);
			
			ImageView imageView = new ImageView(this);
			TextView mTv =  new TextView(this);
			mTv.setText("时间太短   录音失败");
			mTv.setTextSize(14);
			mTv.setTextColor(Color.WHITE);
			linearLayout.addView(imageView);
			linearLayout.addView(mTv);
			linearLayout.setGravity(Gravity.CENTER);
			linearLayout.setBackgroundResource(R.drawable.record_bg);
			toast.setView(linearLayout);
			toast.setGravity(Gravity.CENTER, 0, 0); 
			toast.show();
	}
	
	/**
	 * Builds one voice row: a bubble with the play animation, a spacer and the duration label,
	 * then a delete button. The same Tager with linear_index and the path goes on both the bubble
	 * and the button, and the path is appended to recoder_path_list. It runs for new recordings,
	 * for local copies and for downloads.
	 */
	@SuppressLint("ResourceAsColor")
	public void addViewContainer(String filepath,double i,int duration){
		//获取父布局
		answer_record_query_add_record_voice.setPadding(20,20,20,20);
		//父布局里最外层的LinearLayout
		LinearLayout linearLayout_second = new LinearLayout(this);
		LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout_second.setLayoutParams(linearLayout_second_params);
		
		//语音按钮最外层布局 linearLayout_second的子布局
		LinearLayout button_LinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params; 
		// Width is 0.2 W + 0.6 W × minutes, capped at 0.8 W from one minute up. With W = 1000 px,
		// 30 s gives i = 0.5 and a width of 500 px.
		if(i>=1){
			params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(this)*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
		}else{
			params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(this)*0.2+ToolUtil.getWindowsWidth(this)*0.6*i), LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		button_LinearLayout.setLayoutParams(params);
		button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
		button_LinearLayout.setPadding(20,20,20,20);
		Tager tag = new Tager(linear_index,filepath);
		recoder_path_list.add(filepath);
		button_LinearLayout.setTag(tag);
		button_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout vv= (LinearLayout) v;
				Tager click_tag = (Tager) v.getTag();
				int index = click_tag.getIndex();
				String path = click_tag.getPath();	
				// Clicking a different clip stops the one playing and resets its animation.
				// playState is then false, so playRecord starts the new clip.
				if(mediaPlayer!= null && current_play_id != index){
					mediaPlayer.stop();
					playState = false;
					stopAni(current_play_imageView);
				}
				// Child 0 is the animation ImageView, added at index 0 below.
				current_play_imageView = (ImageView) vv.getChildAt(0);
				playRecord(index,path,(ImageView)vv.getChildAt(0));
			}
		});
		
		
		//添加控件时，索引的增加顺序
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.play_animation);
		button_LinearLayout.addView(img,0);
		
		LinearLayout extends_linear = new LinearLayout(this);
		// A zero-size view with weight 1 pushes the duration label to the end of the bubble.
		LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(0,0,1.0f);
		extends_linear.setLayoutParams(extends_linear_params);
		button_LinearLayout.addView(extends_linear);
		
		TextView time_text = new TextView(this);
		time_text.setBackgroundColor(Color.TRANSPARENT);
		time_text.setTextColor(getResources().getColor(R.color.black_lable));
		time_text.setTextSize(14);
		time_text.setText(getReturnString(duration));
		button_LinearLayout.addView(time_text);
		
		linearLayout_second.addView(button_LinearLayout,0);
		
		Button button_delete = new Button(this);
		LinearLayout.LayoutParams button_delete_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		button_delete.setLayoutParams(button_delete_params);
		button_delete.setText("删除");
		button_delete.setTextSize(14);
		button_delete.setPadding(20, 25, 20, 20);
		button_delete.setTextColor(getResources().getColor(R.color.title_layout_bg));
		button_delete.setBackgroundColor(Color.TRANSPARENT);
		button_delete.setTag(tag);
		button_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers which delete button opened the dialog, because the confirm handler
				// reads it later. The row removed is the button's parent, linearLayout_second.
				current_click_view = v;
				deleteDialog = new Dialog(MineAnswerBribeCrime.this,R.style.DialogStyle);
				deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
				deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);
				TextView message = (TextView) deleteDialog.findViewById(R.id.message_tv);
				message.setText("您确定要删除么");
				TextView dialog_sure = (TextView) deleteDialog.findViewById(R.id.look_tv);
				dialog_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Tager click_tag = (Tager) current_click_view.getTag();
						String path = click_tag.getPath();
						answer_record_query_add_record_voice.removeView((View) current_click_view.getParent());
						count--;
						// Deletes the file before dropping the path. A failed delete only shows a
						// toast, and the path is still removed from recoder_path_list.
						if(!new File(path).delete()){
							ShowToast("文件删除失败请手动删除");
						}
						recoder_path_list.remove(path);
						deleteDialog.dismiss();
					}
				});
				TextView dialog_cancel = (TextView) deleteDialog.findViewById(R.id.cancel_tv);
				dialog_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
				deleteDialog.show();
			}
		});
		linearLayout_second.addView(button_delete,1);
		
		answer_record_query_add_record_voice.addView(linearLayout_second);
		linear_index++;
		count++;
	}
	
	/**
	 * Stops the frame animation and sets the play_animation background again, so the next startAni
	 * works on a fresh drawable.
	 */
	public void stopAni(ImageView img){
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.stop();
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);
	}
	public void startAni(ImageView img){
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.start();
	}
	
	
	/**
	 * Works as a toggle on playState. When nothing is playing it releases any earlier player,
	 * prepares a new one synchronously and starts it with the animation. If that throws, playState
	 * stays false. current_play_id is set first so the row click handler can compare indices next
	 * time.
	 */
	public void playRecord(int index,String path,ImageView img){
		current_play_id = index;
		if(!playState){
			if(mediaPlayer != null){
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				startAni(img);
				playState = true;
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						  stopAni(current_play_imageView);
						  if(playState){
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
		}else if(mediaPlayer.isPlaying()){
			mediaPlayer.stop();
			stopAni(img);
			playState = false;
		}else{
			stopAni(img);
			 playState = false;
		}
	}
	
	 private Runnable ImgThread = new Runnable() {  
	        @Override 
	        public void run() {  
		             recodeTime=0.0f;
		             // The loop runs while the shared state stays RECORD_ING and this is the latest timer thread, so setting the state
		             // elsewhere, from a touch or the handler, ends it. Each pass sleeps 200 ms
		             // and adds 0.2 s, so MAX_TIME 600 is reached after about 3000 ticks.
		             while(RECODE_STATE==RECORD_ING && Thread.currentThread() == recordThread){
		            	 // This branch does not sleep. It keeps posting message 0 until the
		            	 // handler moves the state off RECORD_ING, and then the loop ends.
		            	 if(recodeTime >= MAX_TIME && MAX_TIME != 0){
		            		imgHandle.sendEmptyMessage(0);  
		             	}else{
		             		try {
								Thread.sleep(200);
								// Checked again after sleeping, so a thread replaced during its
								// sleep adds no time and sends no level update.
								if(Thread.currentThread() != recordThread) break;
								 recodeTime+=0.200; 
								 if(RECODE_STATE == RECORD_ING){
								 		voiceValue = mr.getMaxAmplitude();
								 		imgHandle.sendEmptyMessage(1); 
								 }
						    } catch (InterruptedException e) {
								e.printStackTrace();
						    } 
		             	}
		          }	
	        }  
	         
	        // Built with the no-argument Handler while the activity is set up, so it runs on the
	        // main thread and may touch the dialog and views. Message 0 repeats the release path
	        // on timeout, and message 1 refreshes the level image.
	        private Handler imgHandle = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
						case 0:
							if(RECODE_STATE == RECORD_ING){
				            	 RECODE_STATE = RECODE_ED;
				        		 if(dialog.isShowing()){
				    				dialog.dismiss();
				    			 }
				        		 stopRecord(mr);
				        		 voiceValue = 0.0; 
				        		 // The literal 1.0 equals MIX_TIME, so a timeout rejects a clip on
				        		 // the same rule as a release.
				        		 if(recodeTime < 1.0){
				        			 showWarnToast();
				        			 RECODE_STATE = RECORD_NO;
				        		 }else{
				        			 String path = filepath_recoder + uuid + ".wav";
				        			 double i = recodeTime/60;
				        			 addViewContainer(path,i,(int)recodeTime);
				        		 }
				             }
							break;
						case 1:
							setDialogImage();
							break;
					}
				}	 
	        };
	 };  
	       
	/**
	 * Turns whole seconds into minutes and seconds: 125 gives 2'5" and 45 gives 45". Seconds are
	 * not zero-padded.
	 */
	private String getReturnString(int i){
		int second = i%60;
		int min = i/60;
		String str = "";
		if(min > 0 ){
			str = min + "'" + second + "\"" ;
		}else{
			str = second + "\"";
		}
		return str;
	}
	
	/**
	 * Maps amplitude to one of eight level images. Below 400 shows voice_height1, 3000 shows
	 * voice_height3 and 28000 or more shows voice_height8.
	 */
	void setDialogImage(){
		if(voiceValue<200.0){
			 dialog_img.setImageResource(R.drawable.voice_height1);
		 }else if(voiceValue>=200.0 && voiceValue<400){
			 dialog_img.setImageResource(R.drawable.voice_height1);
		 }else if(voiceValue>=400.0 && voiceValue<800){
			 dialog_img.setImageResource(R.drawable.voice_height2);
		 }else if(voiceValue>=800.0 && voiceValue<1600){
			 dialog_img.setImageResource(R.drawable.voice_height2);
		 }else if(voiceValue>=1600.0 && voiceValue<3200){
			 dialog_img.setImageResource(R.drawable.voice_height3);
		 }else if(voiceValue>=3200.0 && voiceValue<5000){
			 dialog_img.setImageResource(R.drawable.voice_height4);
		 }else if(voiceValue>=5000.0 && voiceValue<7000){
			 dialog_img.setImageResource(R.drawable.voice_height5);
		 }else if(voiceValue>=7000.0 && voiceValue<10000){
			 dialog_img.setImageResource(R.drawable.voice_height5);
		 }else if(voiceValue>=10000.0 && voiceValue<14000){
			 dialog_img.setImageResource(R.drawable.voice_height6);
		 }else if(voiceValue>=14000.0 && voiceValue<17000){
			 dialog_img.setImageResource(R.drawable.voice_height6);
		 }else if(voiceValue>=17000.0 && voiceValue<20000){
			 dialog_img.setImageResource(R.drawable.voice_height7);
		 }else if(voiceValue>=20000.0 && voiceValue<24000){
			 dialog_img.setImageResource(R.drawable.voice_height7);
		 }else if(voiceValue>=24000.0 && voiceValue<28000){
			 dialog_img.setImageResource(R.drawable.voice_height8);
		 }else if(voiceValue>=28000.0){
			 dialog_img.setImageResource(R.drawable.voice_height8);
		 }
	}
	
    /**
     * Number of person rows in ll_answer_add_person_info. Adding stops at 5, a load sets it to the
     * server count and delete lowers it. Both submit loops use it as the child index bound, so it
     * has to match the container's child count.
     */
    private int mQueriedPerson = 0;
	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.rl_answer_crime_record_query_persons:
			if(mQueriedPerson < 5){
				mQueriedPerson++;
				view = layoutInflater.inflate(R.layout.querier_person_info, null);
				Button button = (Button) view.findViewById(R.id.queried_person_del_info);
				button.setOnClickListener(btnListener);
				ll_answer_add_person_info.addView(view);
			} else {
				ShowToast("添加自然人数已到上线");
			}
			break;
			case R.id.rl_answer_company_found_time:
				ShowToast("请选择预约时间");
				PopupWindowUtils.showCamerPopupWindow(dateSelected,R.layout.answer_crime_record_query, this);
				break;
			case R.id.answer_record_query_add_button:
				// The popup only opens while fewer than three image paths exist.
				if(img_path_list.size()<3){
					getPopupWindowInstance();
				}else{
					ShowToast("最多加载三张图片");
				}
				break;
			case R.id.picture_factory:
				// The popup is open at this point, so this toggle call closes it before the
				// gallery starts with request 101.
				getPopupWindowInstance();
				Intent intent_picture_facture = new Intent();
				//设置选择类型为图片类型  
				intent_picture_facture.setType("image/*");  //打开图片 
				intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent_picture_facture, 101);
				ShowToast("本地图库获取");
				break;
			case R.id.picture_camera:
				//拍照
				Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				String filename = timeStampFormat.format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE,filename);
				photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent1, 102);
				getPopupWindowInstance();
				ShowToast("相机拍照");
				break;
			case R.id.picture_cancel:
				getPopupWindowInstance();
				break;
			case R.id.tv_title_right_text:
				// IdCard.IDCardValidate returns "" for a valid number. Any other result blocks the
				// submit and names the row's position, for example the second row.
				boolean flag = true;
				String personMsg = "";
				for (int i = 0; i < mQueriedPerson; i++) {
					View childView = ll_answer_add_person_info.getChildAt(i);
					String personName = ((EditText)childView.findViewById(R.id.queried_person_name)).getText().toString().trim();
					personMsg += personName + ",";
					String personId = ((EditText)childView.findViewById(R.id.queried_person_id)).getText().toString().trim();
					if (!"".equals(IdCard.IDCardValidate(personId))) {
						flag = false;
						ShowToast("第" + (i + 1) + "个被查询自然人的身份证号有误");
					}
					personMsg += personId +  ",";
				}
				if (flag) {
					rePostData();
				}
				break;
		}
	}
	
	/**
	 * Works out the change flags, URL-encodes name and content as UTF-8 and builds personMsg as
	 * "name,id,name,id,". It parses the date to milliseconds, keeping 0 if parsing fails. Nothing
	 * is sent unless name, org code and content are all non-empty.
	 */
	private void rePostData(){
		isFirstLoad = false;
		recoder_state = isRecoderUpdate();
		img_state = isPicUpdate();
		RequestParams request_text = new RequestParams();
		String name_ = "";
		try {
			name_ = URLEncoder.encode(record_query_answer_name.getText().toString().trim(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String org_code = record_query_answer_org_code.getText().toString().trim();
		String content_ = "";
		String personMsg = "";
		for (int i = 0; i < mQueriedPerson; i++) {
			View childView = ll_answer_add_person_info.getChildAt(i);
			String personName = ((EditText)childView.findViewById(R.id.queried_person_name)).getText().toString().trim();
			personMsg += personName + ",";
			String personId = ((EditText)childView.findViewById(R.id.queried_person_id)).getText().toString().trim();
			personMsg += personId +  ",";
		}
		
		
		String foundTime = answer_company_found_time.getText().toString().trim();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long foundTime_ = 0;
		try {
			Date date = simpleDateFormat.parse(foundTime);
			foundTime_ = date.getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		try {
			content_ = URLEncoder.encode(answer_record_query_opinion.getText().toString().trim(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		String sessionKey = pre.getString("sessionKey", null);
		if(name_.isEmpty() || name_==null  || org_code.isEmpty() || content_.isEmpty()){
			ShowToast("请完善资料");
		}else{
			request_text.put("sessionKey", sessionKey);
			request_text.put("dwmc", name_);
			request_text.put("jgdm", org_code);
			request_text.put("content", content_);
			request_text.put("xhfz_id", title_id);
			request_text.put("clsj",String.valueOf(foundTime_));
			// Drops the trailing comma, so "A,1,B,2," is sent as "A,1,B,2".
			if(!(personMsg.isEmpty()) && personMsg != null) {
				request_text.pug("personMsg", personMsg.substring(0, personMsg.length() - 1));
			}
			// Recordings and images both changed gives 4, only recordings 3, only images 2,
			// neither 1.
			if(recoder_state && img_state){
				update_type = 4;
				Log.v("TAG", update_type+ "");
				request_text.put("update_type", update_type);
			}else if(recoder_state | img_state){
				if(recoder_state){
					update_type = 3;
					Log.v("TAG", update_type+ "");
					request_text.put("update_type", update_type);
				}else if(img_state){
					update_type = 2;
					Log.v("TAG", update_type+ "");
					request_text.put("update_type", update_type);
				}
			}else{
				update_type = 1;
				Log.v("TAG", update_type+ "");
				request_text.put("update_type", update_type);
			}
			// Sent only when preferences hold a sessionKey. Otherwise a login toast shows and no
			// request goes out.
			if(sessionKey != null){
				execApi(ApiType.REPOSTTEXT_BRIBERY_CRIME,request_text);
				showProgressDialog("正在上传文本信息...");
			}else{
				ShowToast("请先登录");
			}
		}
	}
	
	/**
	 * True when the counts differ or any position's file name differs from the server name at that
	 * index, so the order matters. Server [a.wav, b.wav] against local [a.wav] gives true; the
	 * same two in reverse order also gives true.
	 */
	private Boolean isRecoderUpdate(){
		if(recoder_path_list.size() == wavList.size()){
			for(int i = 0;i<recoder_path_list.size();i++){
				File file = new File(recoder_path_list.get(i));
				String name = file.getName();
				if(name.equals(wavList.get(i).getFile_name())){
					continue;
				}else{
					return true;
				}
			}
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Same rule for images. The name is taken from the path that addImageView stored.
	 */
	private Boolean isPicUpdate(){
		if(img_path_list.size() == picList.size()){
			for(int i = 0;i<img_path_list.size();i++){
				File file = new File(img_path_list.get(i));
				String name = file.getName();
				if(name.equals(picList.get(i).getFile_name())){
					continue;
				}else{
					return true;
				}
			}
			return false;
		}else{
			return true;
		}
	}
	
	

	/**
	 * Works as a toggle: a null mPopupWindow means the popup is not showing, so this shows it;
	 * otherwise it dismisses it and clears the field.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,R.layout.crime_record_query, this);
		}
	}
	
	//监听删除用户按钮
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.queried_person_del_info:
				ll_answer_add_person_info.removeView((View) v.getParent());
				mQueriedPerson--;
				break;
			}
		}
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 with result 200 does nothing.
		if(requestCode == 100 && resultCode == 200){
			
		}else if((requestCode == 101) && (resultCode == RESULT_OK)){
			Uri uri = data.getData();
			String img_filepath = BitmapUtilsCompress.getRealFilePath(this,uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = filepath_img+filename+".jpg";
			new File(filepath_img).mkdirs();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG,80,bos);
				bos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}  
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);
			addImageView(bitmap,uri);
			}else if(requestCode == 102 && resultCode == RESULT_OK){
			Uri   mSaveUri = null;
			if (data != null && data.getData()!= null) {
				mSaveUri = data.getData();
			}
			// Camera apps given EXTRA_OUTPUT can return no data URI, so the code falls back to the
			// row inserted before the launch.
			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}
			String filepath = BitmapUtilsCompress.getRealFilePath(this,mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
			String filename = ProduceUUID.getUUID();
			String img_filepath = filepath_img+filename+".jpg";
			new File(filepath_img).mkdirs();
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG,80,bos);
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
		}
	}
	
	/**
	 * The path stored in img_path_list comes from BaseTools.getImageAbsolutePath for the URI.
	 * Click opens ScanPictureActivity with every image path and this one's position; long click
	 * opens the shared delete dialog. Callers add the URI to list_Uris first, so getPosition finds
	 * it.
	 */
	public void addImageView(Bitmap bitmap,Uri uri){
		ImageView img = new ImageView(this);
		String filepath = BaseTools.getImageAbsolutePath(this,uri);
		ImgTager img_tager = new ImgTager(uri,filepath);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		img_path_list.add(filepath);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgTager img_tager = (ImgTager) v.getTag();
				Uri uri = img_tager.getUri();
				int position = getPosition(list_Uris,uri);
				Intent intent = new Intent(MineAnswerBribeCrime.this,ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for(int i = 0;i<list_Uris.size();i++){
					String filepath = BaseTools.getImageAbsolutePath(MineAnswerBribeCrime.this,list_Uris.get(i));
					filepath_list.add(filepath);
				}
				intent.putStringArrayListExtra("filepath_list",filepath_list);
				intent.putExtra("total_index",list_Uris.size());
				intent.putExtra("current_index",position);
				startActivity(intent);
			}
		});
		
		img.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				//长按弹出删除对话框
				current_long_click_view = v;
				img_dialog.show();
				return true;
			}
		});
		answer_record_query_img_container.addView(img);
		conut_img++;
	}
	
	/**
	 * Returns the index of the first equal URI, or list.size() when there is none.
	 */
	public int getPosition(ArrayList<Uri> list,Uri uri){
		int i = 0;
		for(i=0;i<list.size();i++){
			if(list.get(i).equals(uri)){
				break;
			}
		}
		return i;
	}
	
	
	@Override
	public void onResponsed(Request req) {
		if(isFirstLoad){
			if(req.getApi() == ApiType.BRIBERY_CRIME_DETAIL_INFO){
				BriberyCrimeDetailInfo bcData = (BriberyCrimeDetailInfo) req.getData();
				// Only the first element of the returned list is used.
				BriberyCrimeInfoBean data = bcData.getData().get(0);
				//判断该受贿犯罪已答复
				if(data.getRecontent() != null){
					mine_bribery_crime_answered.setVisibility(View.VISIBLE);
					SimpleDateFormat format = new SimpleDateFormat("yy.MM.dd");
					String date = format.format(Long.parseLong(data.getSubtime()));
					bribery_crime__answer_date.setText(date);
					String recontent = data.getRecontent();
					bribery_crime__answer_recontent.setText(recontent);
				}else{
					mine_bribery_crime_answered.setVisibility(View.GONE);
				}
				
				String dwmc = data.getDwmc();
				String jgdm = data.getJgdm();
				
				//获取被查询自然成员信息，进行适配
				ArrayList<Person> personList = data.getPerList();
				LayoutInflater inflater = LayoutInflater.from(this);
				for (int i = 0; i < personList.size(); i++) {
					View v = inflater.inflate(R.layout.querier_person_info, null);
					EditText personName = (EditText) v.findViewById(R.id.queried_person_name);
					personName.setText(personList.get(i).getPerson_name());
					EditText personId = (EditText) v.findViewById(R.id.queried_person_id);
					personId.setText(personList.get(i).getPerson_idcode());

					//注册删除按钮事件
					Button button = (Button) v.findViewById(R.id.queried_person_del_info);
					button.setOnClickListener(btnListener);
					ll_answer_add_person_info.addView(v);
				}
				
				// Brings the counter in line with the rows just added, so the submit loops cover
				// exactly these rows.
				mQueriedPerson = personList.size();
				
				record_query_answer_name.setText(dwmc);
				record_query_answer_org_code.setText(jgdm);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// clsj is a millisecond timestamp string shown as yyyy-MM-dd, the same pattern
				// rePostData parses back.
				Date date = new Date(Long.parseLong(data.getClsj()));
				String clsj  = format.format(date);
				answer_company_found_time.setText(clsj);
				String content = data.getContent();
				answer_record_query_opinion.setText(content);
				wavList = data.getWavList();
				picList = data.getPicList();
				Log.v("TAG", wavList.size()+"");
				Log.v("TAG", picList.size()+"");
				// Each server clip uses a local copy under filepath_recoder with the same file
				// name if there is one, and is downloaded otherwise. Local copies are added right
				// away and downloads when they finish, so recoder_path_list can end up in a
				// different order from wavList.
				for(int i = 0;i<wavList.size();i++){
					File file = new File(filepath_recoder+wavList.get(i).getFile_name());
					if(file.exists()){
						try {
							MediaPlayer media = new MediaPlayer();
							media.setDataSource(file.getAbsolutePath());
							media.prepare();
							Log.v("TAG", media.getDuration()+"----------------"+file.getAbsolutePath()+"++++++++++");	
							// Integer division runs before the conversion to double: 65,400 ms
							// gives 65 s, then 65 / 60 gives about 1.08 minutes.
							double duration = media.getDuration()/1000;
							Log.v("TAG", duration+"local");
							media.release();
							addViewContainer(file.getAbsolutePath(), duration/60, (int) duration);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}else{
						showProgressDialog("正在加载音频文件");
						getRecoderFile(wavList.get(i).getFile_path(),wavList.get(i).getFile_name());
					}
				}
				picList = data.getPicList();
				for(int i = 0;i<picList.size();i++){
					File file = new File(filepath_img+picList.get(i).getFile_name());
					if(file.exists()){
						Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
						Uri uri = Uri.fromFile(file);
						list_Uris.add(uri);
						addImageView(bitmap, uri);
					}else{
						showProgressDialog("正在加载图片");
						getImageFile(picList.get(i).getFile_path(),picList.get(i).getFile_name());
					}
				}
				// Closes the progress dialog while downloads started above may still be running;
				// each download callback closes it again when it ends.
				disMissDialog();
				return;
			}
		}else{
			if(req.getApi() == ApiType.REPOSTTEXT_BRIBERY_CRIME){
				// For type 2 with no images, the text reply's code decides whether to finish. With
				// images, the uploads start without checking that code.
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
					// When both kinds exist both loops run, and is_post_count adds them up, so
					// finishing waits for every reply.
					if (recoder_path_list.size() != 0 && img_path_list.size() != 0) {
						postImage();
						postRecoder();
					} else if (recoder_path_list.size() == 0 && img_path_list.size() != 0) {
						postImage();
					} else if (recoder_path_list.size() != 0 && img_path_list.size() == 0) {
						postRecoder();
					} else {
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
			// Each "1" reply counts one upload. With 2 images and 1 clip, is_post_count is 3 and
			// the activity finishes on the third success. A failed reply clears both counters.
			if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
				if (req.getData().getCode().equals("1")) {
					have_receive_count++;
					if (have_receive_count == is_post_count) {
						disMissDialog();
						finish();
						ShowToast("图片上传成功");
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
	 * One FILE request per image path, carrying kstId and sessionKey. is_post_count goes up once
	 * per request sent.
	 */
	public void postImage(){
		for(int i = 0;i<img_path_list.size();i++){
			RequestParams request = new RequestParams();
			request.put("kstId",title_id);
			request.pug("sessionKey",sessionKey);
			request.putFile("upfile",img_path_list.get(i));
			Log.v("TAG", img_path_list.get(i));
			execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE),request);
			is_post_count++;
		}
	}
	
	public void postRecoder(){
		for(int i = 0;i<recoder_path_list.size();i++){
			RequestParams request = new RequestParams();
			request.put("kstId",title_id);
			request.pug("sessionKey",sessionKey);
			request.putFile("upfile",recoder_path_list.get(i));
			execApi(ApiType.CHARGE_FILE_RECODER.setMethod(ApiType.RequestMethod.FILE),request);
			is_post_count++;
		}
	}
	
	/**
	 * Downloads ApiType.my_host + fileurl into the recording folder under the server file name. It
	 * then reads the length with a MediaPlayer and adds a voice row, so the clip shows once the
	 * download finishes.
	 */
	public void getRecoderFile(String fileurl,String filename){
        final String path = ApiType.my_host+fileurl;
        Log.v("TAG", path);
        HttpUtils http = new HttpUtils();
        Log.v("TAG", filepath_recoder+filename+"----------");
        http.download(path, filepath_recoder+filename, new RequestCallBack<File>(){
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File file = responseInfo.result;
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
				double duration = media.getDuration()/1000;
				media.release();
				addViewContainer(file.getAbsolutePath(), duration/60, (int) duration);
				disMissDialog();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				disMissDialog();
				ShowToast("图片下载失败请检查网络");
			}
        });
	}
	
	@Override
	public void getImageFile(String fileurl,String filename) {
        final String path = ApiType.my_host+fileurl;
        Log.v("TAG", path);
        ShowToast(path);
        HttpUtils http = new HttpUtils();
        filePath_xutil = filepath_img+filename;
        http.download(path, filePath_xutil, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File file = responseInfo.result;
				Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
				Uri uri = Uri.fromFile(file);
				list_Uris.add(uri);
				addImageView(bitmap,uri);
				disMissDialog();
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				disMissDialog();
				ShowToast("图片下载失败请检查网络");
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		if(mediaPlayer != null){
			mediaPlayer.release();
		}
		if(RECODE_STATE == RECORD_ING){
			RECODE_STATE = RECORD_NO;
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			stopRecord(mr);
		}
		super.onDestroy();
	}
}
