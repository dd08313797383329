/*
 * Collects an appointment request, made of a name, phone number, opinion text and date-time,
 * together with up to three voice clips and up to three photos, and submits them in stages.
 * Holding the record button starts an ExtAudioRecorder writing a WAV file, while a background
 * thread samples amplitude every 200 ms and posts to a Handler that updates the volume dialog.
 * Releasing the button either discards a clip under one second or adds a row that can be played or
 * deleted. Gallery or camera photos are downscaled, saved as JPEG copies and shown as thumbnails.
 * Submitting sends the text first; onResponsed then uses the returned id to send each image and,
 * once all image replies are counted, each recording, opening MyselfAnswerActivity when the last
 * expected reply arrives.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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

import com.calvedor.tool.BaseTools;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.VideoInterViewResult;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.ApiType.RequestMethod;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;
import com.fenrerix.shenjian.util.ExtAudioRecorder;
import com.fenrerix.shenjian.util.PopupWindowUtils;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ProduceUUID;
import com.fenrerix.shenjian.view.PickerView;
import com.fenrerix.shenjian.view.PickerView.onSelectListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MeetProcuratorActivity extends BaseActivity{

	/**
	 * Folder for the downscaled JPEG copies of chosen photos, set in OnActCreate from external
	 * storage; being static, it is shared by every instance in the process.
	 */
	private static String static_file_path;
	/**
	 * MediaStore entry created before launching the camera with request 102; onActivityResult
	 * falls back to it when the result intent has no data, and deletes it when the capture is not
	 * confirmed.
	 */
	private static Uri photoUri;
	/**
	 * 获得最大录音时长
	 */
	private static int MAX_TIME = 10 * 60;
	/**
	 * 获得最短录音时间
	 */
	private static int MIX_TIME = 1;
	/*
	 * 未开始录音
	 */
	private static int RECORD_NO = 0;
	/*
	 * 录音中
	 */
	private static int RECORD_ING = 1;
	/*
	 * 录音完毕
	 */
	private static int RECODE_ED = 2;
	/**
	 * Current recording state, one of RECORD_NO, RECORD_ING or RECODE_ED. The touch handler, the
	 * polling thread, its Handler and onDestroy all read or set it, and as a static it carries
	 * over to a later instance of this activity.
	 */
	private static int RECODE_STATE = 0;
	/*
	 * 录音时间
	 */
	private static float recodeTime = 0.0f;
	/**
	 * Latest getMaxAmplitude reading taken by the polling thread, read by setDialogImage and reset
	 * to 0 whenever a recording stops.
	 */
	private static double voiceValue = 0.0;
	/*
	 * 录音音频的保存路径
	 */
	private String filepath;
	/*
	 * 当点击播放语音的时候,用来标记播放音频的状态
	 */
	private static boolean playState = false;
	private EditText et_meet_procurator_name;
	private EditText et_meet_procurator_tel_num;
	private EditText et_meet_procurator_opinion;
	/**
	 * Paths of recorded WAV files in row order; onResponsed compares its size with the upload
	 * counters, so deleting a row also removes its path here.
	 */
	private ArrayList<String> recoder_path_list;
	/**
	 * Absolute paths resolved from list_Uris on each submit attempt; its size is the number of
	 * image uploads onResponsed sends.
	 */
	private ArrayList<String> img_path_list;
	/*
	 * 上传语音条数
	 */
	private int count;
	/**
	 * Recording upload replies counted so far; once it reaches the size of recoder_path_list, the
	 * reply that gets it there opens MyselfAnswerActivity.
	 */
	private int upfile_recorder_count;
	/**
	 * Number of image upload responses received so far.
	 */
	private int upfile_img_count;
	/*
	 * 已经上传语音的条数
	 */
	private int have_upfile_recoder;
	/*
	 * 语音序号
	 */
	private int linear_index;
	/**
	 * Image upload requests sent so far. The send loop in onResponsed raises it, and it is
	 * compared with upfile_img_count to tell when every image reply has come back.
	 */
	private int count_img;
	/**
	 * Thumbnails currently shown; the add button opens the picker only while it is below 3, and
	 * deleting a thumbnail lowers it.
	 */
	private int conut_img;
	/* 录制语音对象的实例 */
	private ExtAudioRecorder mr;
	/* 语 音 */
	private Button record;
	/**
	 * Volume dialog shown while recording; showVoiceDialog replaces it each time a recording
	 * starts.
	 */
	private Dialog dialog;
	private ImageView dialog_img;
	/**
	 * Base file name of the latest recording; addViewContainer rebuilds the same path from
	 * filepath, this name and ".wav".
	 */
	private String uuid;
	private LinearLayout linearLayout;
	/* 当前点击的播放语音控件 */
	private int current_play_id;
	private ImageView current_play_imageView;
	private MediaPlayer mediaPlayer;
	/**
	 * Thread that owns the polling loop. The loop exits once this field points to another thread,
	 * so only the newest poller keeps running. Volatile makes the reassignment done on the UI
	 * thread visible to the polling thread.
	 */
	private volatile Thread recordThread;
	/* 选择时间组件 */
	private TextView selected_date;
	private PickerView date_year;
	private PickerView date_month;
	private PickerView date_day;
	private PickerView date_hour;
	private PickerView date_minute;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private LayoutInflater layoutInflater;
	private View dateSelected;
	private List<String> years;
	private List<String> months;
	private List<String> days_b;
	private List<String> days_m;
	private List<String> days_s;
	private List<String> days_ss;
	private List<String> hours;
	private List<String> minutes;
    /* 系统接口*/
	private PreferenceUtil pre;
	/**
	 * Id returned by the text submission and sent as kstId with each file. It stays null until
	 * that reply succeeds, and both upload blocks in onResponsed wait for it.
	 */
	private String title_id;
    /* 图片部分 */
	private LinearLayout img_container;
	private ImageView add_image;
	private TextView picture_factory;
	private TextView picture_camera;
	private TextView picture_cancel;
    private PopupWindow  mPopupWindow;
	private View popup_view;
	/**
	 * File Uris of the saved JPEG copies in thumbnail order; preview and delete find entries in it
	 * by equals.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Delete button whose confirmation dialog is open; its tag gives the file path and its parent
	 * is the row to remove.
	 */
	private View current_click_view;
	private Dialog deleteDialog;
	private Dialog img_dialog;
	/**
	 * Thumbnail that was long-pressed, read by the confirm action of the shared img_dialog.
	 */
	private View current_long_click_view;

	// 按钮监听
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every tap on the title bar's submit text goes through postData, which validates the
			// form before anything is sent.
			postData();
		}
	};
	@Override
	public int getLayout() {
		return R.layout.meet_procurator;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Preferences come from the "state_code" store, where postData and onResponsed look up
		// sessionKey.
		pre = new PreferenceUtil();
		pre.init(this, "state_code");
		// The image folder is created before any photo is saved; mkdirs also creates any missing
		// parent folders.
		static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
		new File(static_file_path).mkdirs();
		inintView();
	}

	/**
	 * Builds every part of the form in one pass: photo delete dialog, date picker view, title bar,
	 * text fields, record button, photo popup and pickers. initData must fill the lists before
	 * setData hands them to the pickers, and initDate must set year through minute before setData
	 * selects their indexes.
	 */
	private void inintView() {

		createBigDiaglog();
		layoutInflater=LayoutInflater.from(this);
		dateSelected= layoutInflater.inflate(R.layout.appointment_dateselect_windowview, null);
		setTitle("约见检察官");
		setLeftLayoutBlack();
		setRightText("提交",btnListener);
		
		et_meet_procurator_name = (EditText) findViewById(R.id.et_meet_procurator_name);
		et_meet_procurator_tel_num = (EditText) findViewById(R.id.et_meet_procurator_tel_num);
		et_meet_procurator_opinion = (EditText) findViewById(R.id.et_meet_procurator_opinion);
		
		/* 以下是录音播放部分 */
		linearLayout = (LinearLayout) findViewById(R.id.meet_procurator_add_record_voice);
		filepath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/shenjian/recoder/";
		// mkdir creates only the last folder; the parent shenjian folder exists because
		// OnActCreate has just made the img folder under it. recordChat also uses mkdirs when it
		// cannot list the folder.
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdir();
		}
		record = (Button) findViewById(R.id.meet_procurator_charge_record);	
		record.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Recording is hold-to-talk. DOWN starts a recording; UP and CANCEL run the same
				// stop logic, which Handler message 0 also repeats at the time limit. Returning
				// false leaves the event unconsumed.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:					
					// count is the number of recording rows on screen, so a fourth press is
					// refused until a row is deleted.
					if (count < 3) {
						if (android.os.Environment.getExternalStorageState()
								.equals(android.os.Environment.MEDIA_MOUNTED)) {
							// The state check keeps a second DOWN from starting another recorder
							// while one is running; RECODE_ED left by a finished clip allows a new
							// one.
							if (RECODE_STATE != RECORD_ING) {
								mr = ExtAudioRecorder.getInstanse(false);
								RECODE_STATE = RECORD_ING;
								showVoiceDialog();
								uuid = ProduceUUID.getUUID();
								File mSoundFile = recordChat(mr, filepath,
										uuid + ".wav");
								// The poller starts after recordChat, so mr is already recording
								// when the poller takes its first amplitude reading 200 ms later.
								mythread();
							}

						} else {
							Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦",
									"确认", mContext);
						}
					} else {
						ShowToast("只能录制三条语音，每条最长录制六分");
					}
					break;
				case MotionEvent.ACTION_UP:
					// Only a recording in progress is stopped; a lift that follows a refused press
					// does nothing.
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						stopRecord(mr);
						voiceValue = 0.0;
						// recodeTime grows by 0.2 per 200 ms tick, so a press held for three ticks
						// reaches about 0.6 and is rejected. A rejected clip never reaches
						// recoder_path_list because addViewContainer is not called.
						if (recodeTime < MIX_TIME) {
							Toast.makeText(MeetProcuratorActivity.this, "录音时间不能短于一秒",
									Toast.LENGTH_SHORT).show();
							RECODE_STATE = RECORD_NO;
						} else {
							// addViewContainer reads recodeTime and uuid, which still hold this
							// clip's values because no new recording has started.
							addViewContainer();
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// CANCEL repeats the UP branch, so a gesture taken over by a parent view still
					// stops the recording and then keeps or discards the clip.
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						stopRecord(mr);
						voiceValue = 0.0;
						if (recodeTime < MIX_TIME) {
							Toast.makeText(MeetProcuratorActivity.this, "录音时间不能短于一秒",
									Toast.LENGTH_SHORT).show();
							RECODE_STATE = RECORD_NO;
						} else {
							addViewContainer();
						}
					}
					break;
				}
				return false;
			}
		});
		/* 以下是照片上传部分 */
		img_container = (LinearLayout) findViewById(R.id.meet_procurator_img_container);
		recoder_path_list = new ArrayList<String>();
		img_path_list = new ArrayList<String>();
		list_Uris = new ArrayList<Uri>();
		
		add_image = (ImageView) findViewById(R.id.meet_procurator_add_button);
		// The popup content is inflated once here and reused by every getPopupWindowInstance call.
		popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
		
		picture_factory = (TextView) popup_view.findViewById(R.id.picture_factory);
		picture_camera = (TextView) popup_view.findViewById(R.id.picture_camera);
		picture_cancel = (TextView) popup_view.findViewById(R.id.picture_cancel);
		
		picture_factory.setOnClickListener(this);
		picture_camera.setOnClickListener(this);
		picture_cancel.setOnClickListener(this);
		
		// A 133-pixel square with 12-pixel margins, the same size addImageView gives each
		// thumbnail, so the add button lines up with them.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_image.setLayoutParams(add_button_params);
		setViewClick(R.id.meet_procurator_add_button);
		
		/*时间选择部分*/
		selected_date=(TextView) findViewById(R.id.tv_meet_procurator_time);
		setViewClick(R.id.et_meet_procurator_time);
		date_year=(PickerView) dateSelected.findViewById(R.id.appoint_date_year);
		date_month=(PickerView)dateSelected.findViewById(R.id.appoint_date_month);
		date_day=(PickerView)dateSelected.findViewById(R.id.appoint_date_day);
		date_hour=(PickerView)dateSelected.findViewById(R.id.appoint_date_hour);
		date_minute=(PickerView)dateSelected.findViewById(R.id.appoint_date_minute);
		initData();
		initDate();
		setData();
	}


	@Override
	public void OnViewClick(View v)
	{
		switch(v.getId())
		{
		case R.id.et_meet_procurator_time:
			ShowToast("请选择预约时间");
		// The popup returned here is not stored in mPopupWindow, so getPopupWindowInstance neither
		// tracks nor closes the date picker.
		PopupWindowUtils.showCamerPopupWindow(dateSelected, R.layout.meet_procurator, this);
			break;
	    case R.id.picture_factory:
			// The photo popup is open when this entry is tapped, so the toggle closes it before
			// the gallery opens.
			getPopupWindowInstance();
			Intent intent_picture_facture=new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 101 makes onActivityResult copy and downscale the picked image.
			startActivityForResult(intent_picture_facture, 101);
			ShowToast("本地图库获取");
	    	    break;
	    case R.id.picture_camera:
		    	 Intent intent1 =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				String filename = timeStampFormat.format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE,filename);
				// A MediaStore entry is created first and its Uri is passed as EXTRA_OUTPUT, so
				// the camera app writes the photo there. Request code 102 then reads the photo
				// back, or deletes the entry if capture is not confirmed.
				photoUri= getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				values);
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent1,102);
				getPopupWindowInstance();
				ShowToast("相机拍照");
		    	  break;
	    case R.id.picture_cancel:
				getPopupWindowInstance();
	    	  break;
	    case R.id.meet_procurator_add_button:
	    	// The limit counts thumbnails shown, not images uploaded, so deleting a photo frees a
	    	// slot.
	    	if(conut_img<3){
			getPopupWindowInstance();	    		
	    	}else{
	    	 ShowToast("最多加载三张图片");	
	    	}
	    	break;
		}
	}

	/**
	 * 提交基本信息
	 */  
	protected void postData() {
		
		// Validates the form in this order: a name over 8 characters stops everything; then an
		// empty name, phone or opinion; then isMobileNum; then a name over 5 characters. For
		// example, a 7-character name passes the first check and fails the last, so no request is
		// sent, but img_path_list is still rebuilt.
		RequestParams params = new RequestParams();
		String sessionKey = pre.getString("sessionKey", null);
		
		String name = et_meet_procurator_name.getText().toString().trim();
		if(name.length()>8){
			ShowToast("姓名最长为8个汉字");
		}else{
		String phone = et_meet_procurator_tel_num.getText().toString()
				.trim();
		String content = et_meet_procurator_opinion.getText().toString()
				.trim();		
		// switchTime returns unpadded fields such as Y-3-7 9:5. SimpleDateFormat accepts single
		// digits for numeric fields separated by delimiters, so this pattern still parses it.
		String reserTime=switchTime();	
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String time = null;
		try {
			 Date date=sdf.parse(reserTime);
			 // The wall-clock time is read in the default time zone and sent as milliseconds since
			 // the epoch in decimal. If parsing fails, time stays null and that null is what goes
			 // into reserTime.
			 time=date.getTime()+"";
		} catch (ParseException e) {
			e.printStackTrace();
		}	 
		if (name.isEmpty() || phone.isEmpty() || content.isEmpty()) {
			ShowToast("请完善信息");
		}else if (!isMobileNum(phone)) {
			ShowToast("输入正确的联系方式");
		}else if(name.length()>5){
			ShowToast("名字长度不能长于5字符");
	    }else {
			params.pug("sessionKey", sessionKey);
			params.pug("name", name);
			params.pug("phone", phone);
			params.pug("content", content);
			params.pug("reserTime", time);
			// onResponsed dismisses this progress dialog on a successful INTERVIEWPROCURATOR
			// reply.
			execApi(ApiType.INTERVIEWPROCURATOR, params);
			showProgressDialog("正在提交文字");
		}
		// Rebuilt from list_Uris on every attempt that passes the 8-character check, so photos
		// deleted before submitting are dropped and the list matches what onResponsed will send.
		img_path_list.clear();
		for (int i = 0; i < list_Uris.size(); i++) {
			String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
			img_path_list.add(filepath);
		}
		
		}
		
	}


	/**
	 * 拼接时间
	 * @return
	 */
	public String switchTime(){
		// Fields are joined without zero padding: month 3, hour 9 and minute 5 give "-3-" and
		// "9:5". updateTime, by contrast, pads hour and minute.
		String timeString=year+"-"+month+"-"+day+" "+hour+":"+minute;
		return timeString;
	}

	/**
	 * 更加PopupWindow显示状态进行状态的切换
	 */
	private void getPopupWindowInstance() {
		// The toggle relies only on the field: non-null means shown, so the call closes the popup
		// and clears the field, while null opens a new popup and keeps it. Nothing here clears the
		// field when the window closes some other way, so the next call after that only clears it.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {

			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.meet_procurator, this);
			
				
		}
	}
	
	/**
	 * Drives the staged upload after the text submission. Each branch updates the counters for its
	 * API and may open MyselfAnswerActivity. The two blocks below run on every call, whatever the
	 * API: image uploads start once title_id is known, and recording uploads start once all image
	 * replies are counted.
	 */
	@Override
	public void onResponsed(Request req) {
		String sessionKey = pre.getString("sessionKey", null);
		if (req.getApi() == ApiType.INTERVIEWPROCURATOR
				&& req.getData().getCode().equals("1")) {
			VideoInterViewResult result = (VideoInterViewResult) req.getData();
			title_id = result.getData();
			disMissDialog();
			// With no photos and no recordings nothing more is sent, so this reply is the last one
			// and the form closes.
			if (img_path_list.size() == 0 && recoder_path_list.size() == 0) {
				Intent intent = new Intent(MeetProcuratorActivity.this,
						MyselfAnswerActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
			// Each image reply is counted whatever its code. While recordings are still waiting,
			// the form stays open here and the recording block below sends them.
			upfile_img_count++;
			Log.v("TAG", req.getData().getMessage());
			disMissDialog();
			// Closes only when the replies counted equal the image requests sent and no recording
			// is waiting.
			if (count_img == upfile_img_count && recoder_path_list.size() == 0) {
				Intent intent = new Intent(MeetProcuratorActivity.this,
						MyselfAnswerActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
			upfile_recorder_count++;
			// The dialog is dismissed once the expected number of recording replies is reached;
			// the equality check then opens MyselfAnswerActivity only for that reply, not for any
			// later surplus reply.
			if (upfile_recorder_count >= recoder_path_list.size()) {
				Log.v("TAG", req.getData().getCode()+req.getData().getMessage());
				disMissDialog();
				if (upfile_recorder_count == recoder_path_list.size()) {
					Intent intent = new Intent(MeetProcuratorActivity.this,
							MyselfAnswerActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		
		// count_img starts at 0, and the loop raises it to img_path_list.size(), after which this
		// guard is false. Example with two photos and one recording: the text reply sets title_id,
		// this block sends both images (count_img becomes 2), and the block below waits because
		// upfile_img_count is 0.
		if (title_id != null && count_img < img_path_list.size()) {
            showProgressDialog("正在上传图片...");
			// Without a sessionKey nothing is sent and count_img keeps its value.
			if (sessionKey != null) {
				     for (int i = 0; i < img_path_list.size(); i++) {
					   Log.v("TAG", i+""+img_path_list.size());
					   RequestParams request = new RequestParams();
					   request.pug("kstId", title_id);
					   request.pug("sessionKey", sessionKey);
					   request.putFile("upfile",img_path_list.get(i));
					   Log.v("TAG", img_path_list.get(i));
					   execApi(ApiType.CHARGE_FILE_IMG.setMethod(RequestMethod.FILE), request);
					   count_img++;
				}
			} else {
				ShowToast("请先登录");
			}
		}
		
		// Continuing the example: the second image reply makes upfile_img_count 2, which is at
		// least 2, and have_upfile_recoder 0 is below 1, so the recording is sent. Its reply makes
		// upfile_recorder_count 1 and opens MyselfAnswerActivity. With no photos, the text reply
		// itself passes this check, since 0 >= 0.
		if (title_id != null && upfile_img_count >= img_path_list.size() && have_upfile_recoder < recoder_path_list.size()) {
			disMissDialog();
			showProgressDialog("正在上传语音...");
			for (int i = 0; i < recoder_path_list.size(); i++) {
				RequestParams request = new RequestParams();
				request.pug("kstId", title_id);
				request.pug("sessionKey", sessionKey);
				request.putFile("upfile", recoder_path_list.get(i));
				if (sessionKey != null) {
					execApi(ApiType.CHARGE_FILE_RECODER.setMethod(RequestMethod.FILE), request);
				} else {
					ShowToast("请先登录");
				}
			}
			// Marking every recording as sent keeps later replies from sending them again,
			// including any skipped for a missing sessionKey.
			have_upfile_recoder = recoder_path_list.size();
		}
	}
	
	/**
	 * Called each time a recording starts. requestWindowFeature must come before setContentView,
	 * and dialog_img is the view that setDialogImage updates on each amplitude sample.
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

	/**
	 * Builds a centered toast with white 14sp text on the record_bg drawable in place of the
	 * standard toast look.
	 */
	void showWarnToast() {
		Toast toast = new Toast(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(10, 10, 10, 10);
		ImageView mImageView = new ImageView(this);
		TextView mTv = new TextView(this);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.record_bg);
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);// 设置位置,这里居中显示
		toast.show();// 显示
	}

	/**
	 * A new Thread is created for each recording; assigning it to recordThread makes any earlier
	 * poller see that it is no longer current and stop.
	 */
	void mythread() {
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	/**
	 * Polling loop for one recording. It runs while the state is RECORD_ING and this thread is
	 * still recordThread. Each tick sleeps 200 ms, adds 0.2 s to recodeTime and posts message 1
	 * with a fresh amplitude. Once MAX_TIME is reached (600 s, ten minutes), it posts message 0,
	 * which stops the recording on the UI thread.
	 */
	private Runnable ImgThread = new Runnable() {
		@Override
		public void run() {
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						// A new recording may have replaced recordThread during the sleep; leaving
						// here keeps an old poller from advancing the shared recodeTime.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						recodeTime += 0.2;
						// Uses the same class lock as the static synchronized stopRecord, so the
						// amplitude read cannot overlap stopping and releasing the recorder; the
						// state is checked again inside the lock.
						synchronized (MeetProcuratorActivity.class) {
							if (RECODE_STATE == RECORD_ING) {
								voiceValue = mr.getMaxAmplitude();
								imgHandle.sendEmptyMessage(1);
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Built while the activity instance is constructed, so the no-argument Handler is bound to
		// the main thread's Looper, and its messages update views there instead of on the polling
		// thread.
		Handler imgHandle = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						stopRecord(mr);
						voiceValue = 0.0;
						// The literal 1 here plays the role that MIX_TIME plays in the touch
						// handler.
						if (recodeTime < 1) {
							Toast.makeText(MeetProcuratorActivity.this, "录音时间不能短于一秒",
									Toast.LENGTH_SHORT).show();
							RECODE_STATE = RECORD_NO;
						} else {
							addViewContainer();
						}
					}
					break;
				case 1:
					setDialogImage();
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * 设置成图片的方式显示音量的大小
	 */
	void setDialogImage() {

		// Maps recorder amplitude to eight volume images. A value exactly equal to a boundary
		// (200, 400, ... 28000) takes the branch that starts there.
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
	 * Adds one recording row to linearLayout: a tappable bubble holding an animated icon, a
	 * flexible spacer and the length text, plus a delete button. Both share one Tager with the
	 * row's index and WAV path. The path is appended to recoder_path_list, and linear_index and
	 * count each rise by one.
	 */
	@SuppressLint("ResourceAsColor")
	public void addViewContainer() {
		 {
			linearLayout.setPadding(20, 20, 20, 20);
			LinearLayout linearLayout_second = new LinearLayout(this);
			double recordMinute = recodeTime / 60.0f;
			LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			linearLayout_second.setLayoutParams(linearLayout_second_params);

			LinearLayout button_LinearLayout = new LinearLayout(this);
			LinearLayout.LayoutParams params;
			// Below one minute, bubble width is 0.2 of the window plus 0.6 times the minutes
			// recorded. On a 1080-pixel-wide window a 30-second clip gets 216 + 324 = 540 pixels;
			// any clip of a minute or more gets 864.
			if (recordMinute >= 1) {
				params = new LinearLayout.LayoutParams(
						(int) (ToolUtil.getWindowsWidth(this) * 0.8), LayoutParams.WRAP_CONTENT);
			} else {
				params = new LinearLayout.LayoutParams(
						(int) (ToolUtil.getWindowsWidth(this) * 0.2 + ToolUtil
								.getWindowsWidth(this) * 0.6 * (recodeTime / 60)),
						LayoutParams.WRAP_CONTENT);
			}
			button_LinearLayout.setLayoutParams(params);
			button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
			button_LinearLayout.setPadding(20, 20, 20, 20);
			String path = filepath + uuid + ".wav";
			Tager tag = new Tager(linear_index, path);
			recoder_path_list.add(path);

			button_LinearLayout.setTag(tag);
			button_LinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					LinearLayout layout = (LinearLayout) v;
					Tager click_tag = (Tager) v.getTag();
					int index = click_tag.getIndex();
					String path = click_tag.getPath();
					// If a player exists for a different clip, it is stopped, its animation reset
					// and playState cleared, so playRecord treats this tap as a fresh start.
					if (mediaPlayer != null && current_play_id != index) {
						mediaPlayer.stop();
						playState = false;
						stopAni(current_play_imageView);
					}
					// Child 0 is the animated icon added below; it is remembered so the completion
					// listener and the next switch can stop its animation.
					current_play_imageView = (ImageView) layout.getChildAt(0);
					playRecord(index, path, (ImageView) layout.getChildAt(0));

				}
			});
			ImageView img = new ImageView(this);
			img.setBackgroundResource(R.drawable.play_animation);
			button_LinearLayout.addView(img, 0);

			// 设置左边部分和右边时间之间的空白
			LinearLayout extends_linear = new LinearLayout(this);
			// Zero size with weight 1 takes the leftover width, which pushes the length text to
			// the right edge of the bubble.
			LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(
					0, 0, 1.0f);
			extends_linear.setLayoutParams(extends_linear_params);
			button_LinearLayout.addView(extends_linear);

			// 右边显示时间
			TextView time_text = new TextView(this);
			time_text.setBackgroundColor(Color.TRANSPARENT);
			time_text.setTextColor(getResources().getColor(R.color.black_lable));
			time_text.setTextSize(14);
			time_text.setText(getReturnString());
			button_LinearLayout.addView(time_text);

			linearLayout_second.addView(button_LinearLayout, 0);

			Button button_delete = new Button(this);
			LinearLayout.LayoutParams button_delete_params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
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
					current_click_view = v;
					deleteDialog = new Dialog(MeetProcuratorActivity.this,
							R.style.DialogStyle);
					deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					deleteDialog
							.getWindow()
							.setFlags(
									WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN);
					deleteDialog
							.setContentView(R.layout.activity_two_operation_bt_dialog);
					TextView message_tv = (TextView) deleteDialog
							.findViewById(R.id.message_tv);
					message_tv.setText("您确定要删除么");
					TextView dialog_sure = (TextView) deleteDialog
							.findViewById(R.id.look_tv);
					dialog_sure.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The tag comes from the button whose dialog is open. Its parent is
							// the whole row, so removing the parent takes the bubble and the
							// button together.
							Tager click_tag = (Tager) current_click_view
									.getTag();
							String path = click_tag.getPath();
							linearLayout
									.removeView((View) current_click_view
											.getParent());
							// count drops so the touch handler allows another recording.
							// linear_index is not lowered, so later rows never reuse an index.
							count--;
							boolean delete=(new File(path)).delete();
							if(!delete){
								ShowToast("文件删除失败请手动删除");
							}
							// The path is removed by equals so the upload loop no longer sends it;
							// this also happens when the file delete fails.
							recoder_path_list.remove(path);
							deleteDialog.dismiss();
						}
					});
					TextView dialog_cancel = (TextView) deleteDialog
							.findViewById(R.id.cancel_tv);
					dialog_cancel.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							deleteDialog.dismiss();
						}
					});
					deleteDialog.show();
				}
			});
			linearLayout_second.addView(button_delete, 1);

			linearLayout.addView(linearLayout_second);

			linear_index++;
			count++;
		}
	}

	private String getReturnString() {
		// Splits the length into whole minutes and seconds, both truncated: 75.4 gives 1'15" and
		// 42.6 gives 42".
		int second = (int) (recodeTime % 60);
		int min = (int) (recodeTime / 60);
		String str;
		if (min > 0) {
			str = min + "'" + second + '"';
		} else {
			str = second + "" + '"';
		}
		return str;
	}

	/**
	 * Points the recorder at savePath plus fileName, then calls prepare and start in that order.
	 * File.list returns null when the path is not a readable directory, which triggers mkdirs. The
	 * returned File only names the output path.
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
	 * Static and synchronized on the class, so it shares its lock with the polling thread's
	 * amplitude read; stop comes before release.
	 */
	public static synchronized void stopRecord(ExtAudioRecorder extAudioRecorder) {
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}

	/**
	 * Toggles playback. With no player or with playState false, it releases any old player, plays
	 * path from the start and starts img's animation. Otherwise it stops the player if still
	 * playing, stops the animation and clears playState. current_play_id is set first so the row
	 * click handler can compare against it next time. Errors from setDataSource or prepare are
	 * only logged and leave playState unchanged.
	 */
	public void playRecord(int index, String path, ImageView img) {
		current_play_id = index;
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
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Stops the animation on current_play_imageView, which the row
								// click set just before playback, rather than on the img passed
								// in.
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
	 * The cast requires img's background to be an AnimationDrawable, as play_animation set in
	 * addViewContainer is; any other background throws ClassCastException.
	 */
	public void startAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img
				.getBackground();
		aniDrawable.start();
	}

	/**
	 * After stopping, the background is set to play_animation again, so the icon shows a newly
	 * loaded drawable and the next startAni cast still finds an AnimationDrawable.
	 */
	public void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img
				.getBackground();
		aniDrawable.stop();
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);
	}

	/**
	 * Seeds the picker fields with the current time. The "HH" pattern yields the hour from 00 to
	 * 23, as the hour picker lists it.
	 */
	private void initDate() {
		// Each field is parsed from its own pattern: at 2:05 in the afternoon, hour becomes 14 and
		// minute 5, which are also the indexes setData selects in the hour and minute pickers.
		Date date=new Date();
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd:hh:mm");
        String time=sdf.format(date);
		SimpleDateFormat sdf_year=new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf_moth=new SimpleDateFormat("MM");
		SimpleDateFormat sdf_day=new SimpleDateFormat("dd");
		SimpleDateFormat sdf_hour=new SimpleDateFormat("HH");
		SimpleDateFormat sdf_minute=new SimpleDateFormat("mm");
		year=Integer.parseInt(sdf_year.format(date));
		month=Integer.parseInt(sdf_moth.format(date));
		day=Integer.parseInt(sdf_day.format(date));
		hour=Integer.parseInt(sdf_hour.format(date));
		minute=Integer.parseInt(sdf_minute.format(date));
	}

	/**
	 * Fills the picker lists: years 1949 to 2099 (151 entries), two-digit months 01 to 12, hours
	 * 00 to 23 and minutes 00 to 59. The four day lists hold 31, 30, 29 and 28 days for the month
	 * listener to choose from.
	 */
	private void initData() {
		years = new ArrayList<String>();
		for (int i = 1949; i < 2100; i++) {
			years.add("" + i);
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
		hours = new ArrayList<String>();
		for (int i = 0; i <= 23; i++) {
			hours.add(i < 10 ? "0" + i : "" + i);
		}
		minutes = new ArrayList<String>();
		for (int i = 0; i <= 59; i++) {
			minutes.add(i < 10 ? "0" + i : "" + i);
		}
	}

	/**
	 * Connects each picker to its field and to updateTime, then selects the current date. Picker
	 * indexes are list offsets: year − 1949, month − 1, day − 1, and hour and minute as they are,
	 * since those lists start at 0. The day picker keeps the 31-day list until a month is chosen.
	 */
	private void setData() {
		date_year.setData(years);
		date_year.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				year = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});
		date_month.setData(months);
		date_month.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = Integer.parseInt(text);
				// A year divisible by 4 gets the 29-day February list; the % 400 test adds no
				// case, since every multiple of 400 is a multiple of 4.
				if ((year % 4 == 0) || (year % 400 == 0)) {
					if (month == 2) {
						date_day.setData(days_s);
					} else if ((month == 4) || (month == 6) || (month == 9)
							|| (month == 11)) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				} else {
					if (month == 2) {
						date_day.setData(days_ss);
					} else if ((month == 4) || (month == 6) || (month == 9)
							|| (month == 11)) {
						date_day.setData(days_m);
					} else {
						date_day.setData(days_b);
					}
				}
				// Uses the same month lengths as the lists above. A day that no longer fits is
				// clamped: day 31 followed by April gives 30 and index 29, keeping the selection
				// inside the new list.
				int maxDay = (month == 2) ? (((year % 4 == 0) || (year % 400 == 0)) ? 29 : 28)
						: ((month == 4) || (month == 6) || (month == 9) || (month == 11)) ? 30 : 31;
				if (day > maxDay) {
					day = maxDay;
				}
				date_day.setSelected(day - 1);
				updateTime(selected_date);
			}
		});
		date_day.setData(days_b);
		date_day.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				day = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});
		date_hour.setData(hours);
		date_hour.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				hour = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});
		date_minute.setData(minutes);
		date_minute.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				minute = Integer.parseInt(text);
				updateTime(selected_date);
			}
		});
		date_year.setSelected(year-1949);
		date_month.setSelected(month-1);
		date_day.setSelected(day-1);
		date_hour.setSelected(hour);
		date_minute.setSelected(minute);
	}

	/**
	 * Writes the chosen time into tv with hour and minute padded to two digits and year, month and
	 * day unpadded: month 3, day 7, hour 9 and minute 5 show as "-3-7 09:05" after the year.
	 */
	public void updateTime(TextView tv) {
		String hour_="";
		if(hour<10){
			hour_="0"+hour;
		}else{
			hour_=hour+"";
		}
		String minute_="";
		if(minute<10){
			minute_="0"+minute;
		}else{
			minute_=minute+"";
		}
		
		tv.setText(year + "-" + month + "-" + day+" "+hour_+":"+minute_);
	}

	/**
	 * For gallery and camera results, resolves a file path, downscales it with getSmallBitmap,
	 * writes a JPEG at quality 80 under static_file_path with a UUID name, and stores the file Uri
	 * of that copy rather than the source Uri. A write failure returns before anything is added.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 with result 200 is accepted without action.
		if(requestCode==100&&resultCode==200){
			
		}else if(requestCode==101&&resultCode==Activity.RESULT_OK){
			Uri uri= data.getData();
			String img_filepath=BitmapUtilsCompress.getRealFilePath(this, uri);
			Bitmap bitmap=BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename=ProduceUUID.getUUID();
			img_filepath=static_file_path+filename+".jpg";
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			uri=Uri.fromFile(new File(img_filepath));			
			list_Uris.add(uri);
			addImageView(bitmap,uri);
		}else if(requestCode==102&&resultCode==Activity.RESULT_OK){
		    Uri mSaveUri = null;
	        // Data from the result intent takes precedence; when it carries none, the MediaStore
	        // entry created before the launch is used.
	        if (data != null && data.getData() != null) {
	            mSaveUri = data.getData();
	        }
	        if (mSaveUri == null && photoUri != null) {
	            mSaveUri = photoUri;
	        }
	        
	        String filepath=BitmapUtilsCompress.getRealFilePath(this, mSaveUri);
	        Bitmap bitmap=BitmapUtilsCompress.getSmallBitmap(filepath);
	        String filename=ProduceUUID.getUUID();
	        String img_filepath=static_file_path+filename+".jpg";
			BufferedOutputStream bos;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			Log.v("TAG", img_filepath);
			mSaveUri=Uri.fromFile(new File(img_filepath));
	        list_Uris.add(mSaveUri);
	        addImageView(bitmap,mSaveUri);
		 
		}else if(requestCode==102&&photoUri!=null){
			getContentResolver().delete(photoUri, null, null);
			photoUri=null;
		}
	}
	
	/**
	 * Adds a 133-pixel thumbnail tagged with its Uri. Tapping it opens ScanPictureActivity with
	 * every photo's path and this photo's position; a long press opens the shared img_dialog.
	 * conut_img counts it toward the three-photo limit.
	 */
	public void addImageView(Bitmap bitmap,Uri uri){
		ImageView img=new ImageView(this);
		ImgTager img_tager=new ImgTager(uri);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
		img_params.setMargins(12, 12, 12, 12);	
		img.setScaleType(ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ImgTager img_tager=(ImgTager)view.getTag();
				Uri uri=img_tager.getUri();
				// The position is looked up on each tap because deletions shift the entries in
				// list_Uris.
				int position=getPosition(list_Uris, uri);
				Intent intent=new Intent(MeetProcuratorActivity.this, ScanPictureActivity.class);
				ArrayList<String> filepath_list=new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath=BitmapUtilsCompress.getRealFilePath(MeetProcuratorActivity.this, list_Uris.get(i));
				    filepath_list.add(filepath);
				}
				intent.putStringArrayListExtra("filepath_list", filepath_list);
				intent.putExtra("total_index", list_Uris.size());
				intent.putExtra("current_index", position);
				startActivity(intent);
			}
		});
		img.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View view) {
                       current_long_click_view=view;
                       img_dialog.show(); 			 
				// Returning true consumes the long press, so the click that would open the preview
				// does not also fire.
				return true;
			}
		});
		img_container.addView(img);
		conut_img++;
	}

	/**
	 * Linear search by equals that returns the index of the first match, or list.size() when there
	 * is none, such as 3 for a missing Uri in a three-item list.
	 */
	public int getPosition(ArrayList<Uri> list,Uri uri){
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).equals(uri)) {
				break;
			}		
		}
		return i;
	}
	/**
	 * 带有两个按钮的dialog
	 */
	public void createBigDiaglog() {
		// Built once in inintView and reused for every thumbnail, acting on
		// current_long_click_view set by the long press. Confirming removes the thumbnail and its
		// Uri and lowers conut_img; the JPEG copy stays on disk.
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);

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
				img_container.removeView(current_long_click_view);
				ImgTager tag= (ImgTager) current_long_click_view.getTag();
				Uri uri=tag.getUri();
				list_Uris.remove(uri);
				conut_img--;
			}
		});
		img_dialog.setCanceledOnTouchOutside(true);
		img_dialog.setContentView(view);
		Util.setDialogWidth(img_dialog, mContext, 70);
	}
	
	
	/**
	 * Tag holder pairing a thumbnail with its file Uri in list_Uris.
	 */
	class ImgTager{
		private Uri uri;

		public ImgTager(Uri uri) {
			this.uri=uri;
		}

		public Uri getUri() {
			return uri;
		}
		public void setUri(Uri uri) {
			this.uri = uri;
		}
	}
	
	/**
	 * Tag shared by a recording's bubble and delete button: index identifies the clip for
	 * current_play_id, and path locates its WAV file.
	 */
	class Tager {
		private int index;
		private String path;

		public Tager(int index, String path) {
			this.index = index;
			this.path = path;

		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}
	}
	
	/**
	 * Releases the player and ends any recording in progress. Setting RECORD_NO ends the polling
	 * loop, which checks the state each tick; because RECODE_STATE is static, this also leaves the
	 * next instance free to record.
	 */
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
