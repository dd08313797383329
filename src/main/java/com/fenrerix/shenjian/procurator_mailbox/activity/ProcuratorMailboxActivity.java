/*
 * Collects a letter to the procurator (name, phone, email, opinion), up to three photos and up to
 * three voice recordings, then submits them. Holding the record button starts an ExtAudioRecorder
 * that writes a WAV file, while a background ImgThread counts elapsed time and posts amplitude
 * updates to a Handler that redraws the level dialog. Releasing the button, a cancelled touch or
 * the time limit stops the recording and adds a row that can be played or deleted. Photos from the
 * gallery or camera are recompressed to JPEG and shown as thumbnails. Submitting sends the text
 * first, and onResponsed then uses the returned id to upload images and after them recordings. The
 * static RECODE_STATE, recodeTime and voiceValue are shared by the UI thread, the ticking thread
 * and the handler.
 */
package com.fenrerix.shenjian.procurator_mailbox.activity;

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
import com.fenrerix.shenjian.bean.ProcuratorMailBoxBean;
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
import com.fenrerix.shenjian.util.RecoderUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProcuratorMailboxActivity extends BaseActivity {
	private ImageView add_image;
	private PopupWindow mPopupWindow;
	private View popup_view;
	private TextView picture_cancel;
	private TextView picture_camera;
	private TextView picture_factory;
	/**
	 * MediaStore row created just before the camera is launched; request 102 falls back to it when
	 * the returned intent carries no data Uri.
	 */
	private static Uri photoUri;
	/**
	 * Latest peak amplitude, written by the ticking thread and read by setDialogImage; reset to 0
	 * whenever a recording stops.
	 */
	private static double voiceValue = 0.0;
	private ExtAudioRecorder mr;
	private MediaPlayer mediaPlayer;
	private static boolean playState = false;
	/**
	 * Recording state, one of RECORD_NO, RECORD_ING or RECODE_ED. ImgThread keeps looping only
	 * while it equals RECORD_ING, so changing it ends the loop.
	 */
	private static int RECODE_STATE = 0;
	private static int RECORD_NO = 0;
	private static int RECORD_ING = 1;
	private static int RECODE_ED = 2;
	private ImageView dialog_img;
	private ImageView current_play_imageView;
	private int current_play_id;
	/**
	 * Seconds recorded so far, in 0.2 steps from ImgThread. It is reset when each thread starts
	 * and drives the minimum-length check, the row width and the duration label.
	 */
	private static float recodeTime = 0.0F;
	/**
	 * Upper limit in seconds; once recodeTime reaches it, ImgThread posts message 0, which stops
	 * the recording the same way a button release does.
	 */
	private static int MAX_TIME = 600;
	/**
	 * Minimum length in seconds; shorter recordings get no row.
	 */
	private static int MIX_TIME = 1;
	private Dialog dialog;
	private Button record;
	private LinearLayout linearLayout;
	/**
	 * Folder for the recompressed JPEG copies; each file gets a UUID name.
	 */
	private static String static_file_path;
	/**
	 * Folder for WAV recordings, each named uuid + ".wav". Paths are built by plain concatenation,
	 * so the trailing slash is needed.
	 */
	private String filepath;
	/**
	 * Number of recording rows on screen. The touch handler refuses a new recording at 3, and a
	 * confirmed delete lowers it.
	 */
	private int count;
	/**
	 * Id given to each new recording row. It only grows, so ids stay distinct after deletions, and
	 * playback compares it with current_play_id.
	 */
	private int linear_index;
	/**
	 * Name of the recording in progress. addViewContainer rebuilds the path from it, so it must
	 * stay the same between start and stop.
	 */
	private String uuid;
	private EditText procurator_mail;
	private EditText procurator_mailbox_opinion;
	private EditText procurator_mailbox_tel_num;
	private EditText procurator_mailbox_name;
	private PreferenceUtil pre;
	/**
	 * Absolute image paths, rebuilt from list_Uris at the end of postData and read by onResponsed
	 * to queue uploads.
	 */
	private ArrayList<String> img_path_list;
	private LinearLayout img_container;
	/**
	 * File Uris of the saved JPEG copies, in thumbnail order; ImgTager Uris are the keys for
	 * removal and position lookup.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Thumbnails currently shown; the add button stops offering the picker at 3.
	 */
	private int conut_img;
	/**
	 * Image upload requests already issued; the guard in onResponsed uses it so the batch is sent
	 * only once.
	 */
	private int count_img;
	/**
	 * CHARGE_FILE_IMG replies received; recordings are queued only once this reaches the image
	 * count.
	 */
	private int img_reply_count;
	/**
	 * Id from the PROCURATOR_MAILBOX reply, sent as kstId with every file upload. While null, no
	 * file is uploaded.
	 */
	private String title_id;
	/**
	 * CHARGE_FILE_RECODER replies received; reaching the recording count moves on to
	 * MyselfAnswerActivity.
	 */
	private int upfile_recorder_count;
	private ArrayList<String> recoder_path_list;
	private final int type = 1;
	/**
	 * Delete button whose confirmation dialog is open; the confirm handler reads its Tager and
	 * removes its parent row.
	 */
	private View current_click_view;
	private Dialog deleteDialog;
	private Dialog img_dialog;
	/**
	 * Recordings already queued, so later replies do not queue them again.
	 */
	private int have_upfile_recoder;
	/**
	 * Thumbnail that was long-pressed last; the img_dialog confirm button removes it.
	 */
	private View current_long_click_view;

	@SuppressLint({ "NewApi", "HandlerLeak" })
	@Override
	public int getLayout() {

		return R.layout.procurator_mailbox;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		inintView();

	}

	/**
	 * The photo-delete dialog is built first, so it exists before any thumbnail can be
	 * long-pressed. Both storage folders are created if missing before anything is written to
	 * them.
	 */
	private void inintView() {
		createBigDiaglog();
		setTitle("检察长信箱");
		setLeftLayoutBlack();
		setRightText("提交", this);
		pre = new PreferenceUtil();
		pre.init(this, "state_code");
		procurator_mailbox_name = (EditText) findViewById(R.id.et_procurator_mailbox_name);
		procurator_mailbox_tel_num = (EditText) findViewById(R.id.et_procurator_mailbox_tel_num);
		procurator_mailbox_opinion = (EditText) findViewById(R.id.et_procurator_mailbox_opinion);
		procurator_mail = (EditText) findViewById(R.id.et_procurator_mailbox_email);
		linearLayout = (LinearLayout) findViewById(R.id.pro_mailbox_add_record_voice);
		static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
		File file_image = new File(static_file_path);
		if (!file_image.exists()) {
			file_image.mkdirs();
		}
		filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/recoder/";
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdir();
		}
		record = (Button) findViewById(R.id.procurator_mailbox_charge_record);
		// Returning false leaves the Button's own touch handling in place, so the UP and CANCEL
		// events for the same gesture still arrive.
		record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:

					if (count < 3) {
						if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
							// Refuses to start a second recorder while one is running, for example
							// on a second finger's DOWN.
							if (RECODE_STATE != RECORD_ING) {
								mr = ExtAudioRecorder.getInstanse(false);
								// The state must be RECORD_ING before mythread starts ImgThread,
								// whose loop ends at once otherwise. uuid is set before recordChat
								// so addViewContainer later finds the same file.
								RECODE_STATE = RECORD_ING;
								showVoiceDialog();
								uuid = ProduceUUID.getUUID();
								recordChat(mr, filepath, uuid + ".wav");
								mythread();
							}
						} else {
							Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦", "确认", mContext);
						}
					} else {
						ShowToast("只能录制三条语音，每条最长录制六分");
					}
					break;
				case MotionEvent.ACTION_UP:
					// Setting RECODE_ED first ends the ticking loop before the recorder is
					// stopped. Example: a release after four ticks (about 0.8 s) shows the toast,
					// resets the state to RECORD_NO and adds no row.
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						stopRecord(mr);
						voiceValue = 0.0;
						if (recodeTime < MIX_TIME) {
							Toast.makeText(ProcuratorMailboxActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
							RECODE_STATE = RECORD_NO;

						} else {
							addViewContainer();
						}

					}
					break;
				// 意外中断
				case MotionEvent.ACTION_CANCEL:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						stopRecord(mr);
						voiceValue = 0.0;
						if (recodeTime < MIX_TIME) {
							Toast.makeText(ProcuratorMailboxActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
							RECODE_STATE = RECORD_NO;

						} else {
							addViewContainer();
						}

					}
					break;
				default:
					break;
				}
				return false;
			}
		});

		img_container = (LinearLayout) findViewById(R.id.procurator_mailbox_img_container);
		recoder_path_list = new ArrayList<String>();
		img_path_list = new ArrayList<String>();
		list_Uris = new ArrayList<Uri>();
		add_image = (ImageView) findViewById(R.id.procurator_mailbox_add_button);
		popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
		picture_factory = (TextView) popup_view.findViewById(R.id.picture_factory);
		picture_camera = (TextView) popup_view.findViewById(R.id.picture_camera);
		picture_cancel = (TextView) popup_view.findViewById(R.id.picture_cancel);
		picture_factory.setOnClickListener(this);
		picture_camera.setOnClickListener(this);
		picture_cancel.setOnClickListener(this);
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_image.setLayoutParams(add_button_params);
		setViewClick(R.id.procurator_mailbox_add_button);

	}

	@SuppressWarnings("deprecation")
    Button.OnClickListener btnListener = new Button.OnClickListener() {
		public void onClick(View v) {

		}
	};

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// getPopupWindowInstance toggles, so calling it here closes the open chooser before the
		// gallery opens; the result comes back under request code 101.
		case R.id.picture_factory:// 来自图库
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);
			ShowToast("本地图库获取");
			break;
		case R.id.picture_camera:
			// A MediaStore row named by timestamp is inserted and passed as EXTRA_OUTPUT so the
			// camera writes the full-size photo there; the result comes back under 102.
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent1, 102);
			getPopupWindowInstance();
			ShowToast("相机拍照");
			break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
		case R.id.procurator_mailbox_add_button:
			if (conut_img < 3) {
				getPopupWindowInstance();
			} else {
				ShowToast("最多加载三张图片");
			}
			break;
		case R.id.tv_title_right_text:
			postData();
			break;
		}

	}

	/**
	 * A fresh dialog is made for each recording; dialog_img is the view setDialogImage swaps level
	 * images into.
	 */
	void showVoiceDialog() {
		dialog = new Dialog(ProcuratorMailboxActivity.this, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.my_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		dialog.show();
	}

	/**
	 * Runs on its own thread for one recording. Every 200 ms it adds 0.2 s and posts the latest
	 * amplitude. It exits when the state leaves RECORD_ING or when recordThread no longer points
	 * at it, which stops an older thread once mythread replaces it.
	 */
	class ImgThread implements Runnable {

		@Override
		public void run() {
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING && recordThread == Thread.currentThread()) {
				// At the limit, stopping is posted to the UI thread because it touches the dialog
				// and the views.
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);
				} else {

					try {
						Thread.sleep(200);
						// Checked again after the sleep, so a thread replaced during its sleep
						// neither adds time nor posts an update.
						if (recordThread != Thread.currentThread()) {
							break;
						}
						recodeTime += 0.2;
						if (RECODE_STATE == RECORD_ING && recordThread == Thread.currentThread()) {
							voiceValue = mr.getMaxAmplitude();
							imgHandle.sendEmptyMessage(1);

						}
					} catch (InterruptedException e) {

						e.printStackTrace();
					}

				}
			}
		}

		@SuppressLint("HandlerLeak")
		Handler imgHandle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 means the time limit was reached. The state check makes it act only
				// once, even though the loop may post it more than once before the state changes.
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}

						stopRecord(mr);
						voiceValue = 0.0;
						if (recodeTime < 1.0) {
							Toast.makeText(ProcuratorMailboxActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
							RECODE_STATE = RECORD_NO;

						} else {
							addViewContainer();

						}

					}
					break;
				case 1:
					setDialogImage();
					break;
				}
			}

		};

	}

	/**
	 * Upload chain. The PROCURATOR_MAILBOX reply carries the id that every file upload sends as
	 * kstId. Each later reply may queue the next batch. Images go first, all at once. Recordings
	 * follow once every image has answered. With no files at all, the screen moves on to
	 * MyselfAnswerActivity straight away.
	 */
	@Override
	public void onResponsed(Request req) {
		// Read on every reply, so a login made after submitting is picked up by the uploads.
		String sessionKey = pre.getString("sessionKey", null);
		if (req.getApi() == ApiType.PROCURATOR_MAILBOX) {
			ProcuratorMailBoxBean chargeResult = (ProcuratorMailBoxBean) req.getData();
			title_id = chargeResult.getData();
			Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
			disMissDialog();
			// With nothing to attach, the text reply ends the screen at once.
			if (img_path_list.size() == 0 && recoder_path_list.size() == 0) {
				Intent intent = new Intent(ProcuratorMailboxActivity.this, MyselfAnswerActivity.class);
				startActivity(intent);
				finish();
			}

		} else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
			img_reply_count++;
			Log.v("TAG", req.getData().getMessage());
			Toast.makeText(this, req.getData().getMessage(), Toast.LENGTH_SHORT).show();
			disMissDialog();
			// All image replies are in; with no recordings this is the last reply.
			if (count_img == img_reply_count) {
				if (recoder_path_list.size() == 0) {
					Intent intent = new Intent(ProcuratorMailboxActivity.this, MyselfAnswerActivity.class);
					startActivity(intent);
					finish();
				}
			}
		} else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
			upfile_recorder_count++;
			if (upfile_recorder_count >= recoder_path_list.size()) {
				Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
				disMissDialog();
				if (upfile_recorder_count == recoder_path_list.size()) {
					Intent intent = new Intent(ProcuratorMailboxActivity.this, MyselfAnswerActivity.class);
					startActivity(intent);
					finish();

				}
			}
		}
		// Queues every image right after the text reply. count_img grows to the list size, so
		// later replies skip this. Example: with 2 images the text reply sends 2 requests and
		// count_img becomes 2.
		if (title_id != null && count_img < img_path_list.size()) {
			showProgressDialog("正在上传图片...");
			if (sessionKey != null) {
				for (int i = 0; i < img_path_list.size(); i++) {
					Log.v("TAG", i + "" + img_path_list.size());
					RequestParams request = new RequestParams();
					request.pug("kstId", title_id);
					request.pug("sessionKey", sessionKey);
					request.putFile("upfile", img_path_list.get(i));
					Log.v("TAG", img_path_list.get(i));
					execApi(ApiType.CHARGE_FILE_IMG.setMethod(RequestMethod.FILE), request);
					count_img++;
				}
			} else {
				ShowToast("请先登录");
			}

		}
		// Recordings go out once image replies have caught up. Example: 2 images and 1 recording.
		// The first image reply finds 1 < 2 and waits. The second finds 2 >= 2 and queues the
		// recording. That recording's reply makes 1 == 1 and finishes. With no images this happens
		// on the text reply itself.
		if (title_id != null && img_reply_count >= img_path_list.size()) {
			if (have_upfile_recoder < recoder_path_list.size()) {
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
				have_upfile_recoder = recoder_path_list.size();
			}
		}

	}

	/**
	 * Maps the peak amplitude to eight level images. For example, 3000 shows voice_height3 and
	 * 12000 shows voice_height6. A value exactly on a boundary, such as 400, falls into the band
	 * that starts there.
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
		} else if (voiceValue >= 7000.0 && voiceValue < 10000) {
			dialog_img.setImageResource(R.drawable.voice_height5);
		} else if (voiceValue >= 10000.0 && voiceValue < 14000) {
			dialog_img.setImageResource(R.drawable.voice_height6);
		} else if (voiceValue >= 14000.0 && voiceValue < 17000) {
			dialog_img.setImageResource(R.drawable.voice_height6);
		} else if (voiceValue >= 17000.0 && voiceValue < 20000) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 20000.0 && voiceValue < 24000) {
			dialog_img.setImageResource(R.drawable.voice_height7);
		} else if (voiceValue >= 24000.0 && voiceValue < 28000) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		} else if (voiceValue >= 28000.0) {
			dialog_img.setImageResource(R.drawable.voice_height8);
		}
	}

	/**
	 * Points the recorder at savePath + fileName, then prepares and starts it in that order. The
	 * folder is created when list() returns null, which happens when it is missing. The returned
	 * File only wraps the path.
	 */
	public static File recordChat(ExtAudioRecorder extAudioRecorder, String savePath, String fileName) {

		// 构建文件
		File dir = new File(savePath);
		File file = null;
		if (dir.list() == null) {
			dir.mkdirs();
		}
		file = new File(savePath + fileName);
		extAudioRecorder.setOutputFile(savePath + fileName);
		extAudioRecorder.prepare();
		extAudioRecorder.start();
		return file;
	}

	/**
	 * volatile so the assignment in mythread is seen by ImgThread instances running on other
	 * threads.
	 */
	private volatile Thread recordThread;

	/**
	 * recordThread is assigned before start, so the new thread passes its own identity check on
	 * its first iteration.
	 */
	void mythread() {
		ImgThread imgThread1 = new ImgThread();
		recordThread = new Thread(imgThread1);
		recordThread.start();
	}

	/**
	 * The recorder is released after stopping; the touch handler gets a new instance from
	 * ExtAudioRecorder.getInstanse before each recording.
	 */
	public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}

	/**
	 * Adds one recording row: a bubble holding the animated icon, a spacer and the duration, with
	 * a delete button beside it. It also appends the WAV path to recoder_path_list, the list
	 * onResponsed uploads. Bubble width is 20% of the screen plus 60% scaled by minutes, capped at
	 * 80% from one minute on. Example: on a 1080 px screen, 30 s gives 216 + 648 × 0.5 = 540 px.
	 */
	@SuppressLint("ResourceAsColor")
	public void addViewContainer() {
		linearLayout.setPadding(20, 20, 20, 20);
		LinearLayout linearLayout_second = new LinearLayout(this);
		double minutes = recodeTime / 60;
		LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout_second.setLayoutParams(linearLayout_second_params);
		LinearLayout button_LinearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params;
		if (minutes >= 1) {
			params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(this) * 0.8),
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new LinearLayout.LayoutParams(
					(int) (ToolUtil.getWindowsWidth(this) * 0.2 + ToolUtil.getWindowsWidth(this) * 0.6 * (recodeTime / 60)),
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		button_LinearLayout.setLayoutParams(params);
		button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
		button_LinearLayout.setPadding(20, 20, 20, 20);
		String path = filepath + uuid + ".wav";
		Tager tag = new Tager(linear_index, path);
		recoder_path_list.add(path);
		button_LinearLayout.setTag(tag);
		// Stops and resets the icon of a different row that is playing before this row plays. A
		// tap on the same row goes straight to playRecord, which toggles it off.
		button_LinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout vv = (LinearLayout) v;
				Tager click_tag = (Tager) v.getTag();
				int index = click_tag.getIndex();
				String path = click_tag.getPath();
				if (ProcuratorMailboxActivity.this.mediaPlayer != null) {
					if (current_play_id != index) {
						ProcuratorMailboxActivity.this.mediaPlayer.stop();
						ProcuratorMailboxActivity.playState = false;
						stopAni(current_play_imageView);
					}
				}
				current_play_imageView = (ImageView) vv.getChildAt(0);
				playRecord(index, path, (ImageView) vv.getChildAt(0));

			}
		});
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.play_animation);
		button_LinearLayout.addView(img, 0);
		LinearLayout extends_linear = new LinearLayout(this);
		// Zero size with weight 1 takes up the spare width, pushing the duration label to the
		// right edge.
		LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(0, 0, 1.0f);
		extends_linear.setLayoutParams(extends_linear_params);
		button_LinearLayout.addView(extends_linear);
		TextView time_text = new TextView(this);
		time_text.setBackgroundColor(Color.TRANSPARENT);
		time_text.setTextColor(getResources().getColor(R.color.black_lable));
		time_text.setTextSize(14);
		time_text.setText(getReturnString());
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
		// Shares the bubble's Tager, so the confirm handler knows which file and path to remove.
		button_delete.setTag(tag);
		button_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				current_click_view = v;
				deleteDialog = new Dialog(ProcuratorMailboxActivity.this, R.style.DialogStyle);
				deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);
				TextView message_tv = (TextView) deleteDialog.findViewById(R.id.message_tv);
				message_tv.setText("您确定要删除么");
				TextView dialog_sure = (TextView) deleteDialog.findViewById(R.id.look_tv);
				
				// Removes the whole row (the delete button's parent) and lowers count so another
				// recording is allowed. It deletes the WAV file and drops its path from the upload
				// list; a failed delete only shows a toast.
				dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Tager click_tag = (Tager) current_click_view.getTag();
						String path = click_tag.getPath();
						linearLayout.removeView((View) current_click_view.getParent());
						count--;
						File file = new File(path);
						boolean result = file.delete();
						if (!result) {
							ShowToast("文件删除失败请手动删除");
						}
						recoder_path_list.remove(path);
						deleteDialog.dismiss();
					}
				});
				TextView dialog_cancel = (TextView) deleteDialog.findViewById(R.id.cancel_tv);
				dialog_cancel.setOnClickListener(new View.OnClickListener() {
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

	/**
	 * Toggles playback through the static playState. When idle, it releases any old player, then
	 * creates, prepares and starts a new one on the file and starts the icon animation. When
	 * playing, it stops and resets the icon. If setup throws, the exception is printed and
	 * playState stays false.
	 */
	public void playRecord(int index, String path, final ImageView img) {

		current_play_id = index;
		if (!playState) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(path);// 指定音频文件路径
				mediaPlayer.prepare();// 让MediaPlayer进入到准备状态
				mediaPlayer.start();
				startAni(img);
				playState = true;
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// The completion listener resets current_play_imageView, which the row
						// click handler sets to the row that started playing.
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
	 * The icon's background must be the AnimationDrawable from play_animation, or the cast fails.
	 */
	public void startAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.start();
	}

	/**
	 * play_animation is set as the background again after stopping, so the icon returns to its
	 * first frame and the next startAni gets a fresh AnimationDrawable.
	 */
	public void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.stop();
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);
	}

	/**
	 * Formats recodeTime as minutes and seconds, dropping fractions. Examples: 75.4 gives 1'15"
	 * and 42.6 gives 42".
	 */
	private String getReturnString() {

		int second = (int) (recodeTime % 60);
		int min = (int) (recodeTime / 60);
		String str;
		if (min > 0) {
			str = min + "'" + second + "\"";
		} else {
			str = second + "\"";
		}
		return str;
	}

	/**
	 * Toggles the picker popup: dismisses and clears it when it is shown, otherwise shows it.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.procurator_mailbox,
					ProcuratorMailboxActivity.this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == 200) {
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String img_filepath = BitmapUtilsCompress.getRealFilePath(ProcuratorMailboxActivity.this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);// 压缩一下图片这样就小点
				bos.close();
				if (!written) {
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			} finally {
				if (bos != null) {
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);
			addImageView(bitmap, uri);
		} else if (requestCode == 102 && resultCode == RESULT_OK) {
			// A Uri in the result intent wins; otherwise the MediaStore row created before launch
			// holds the photo. With neither, nothing is added.
			Uri mSaveUri = null;
			if (data != null && data.getData() != null) {
				// 没有指定特定存储路径的时候
				mSaveUri = data.getData();
			}

			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}
			if (mSaveUri == null) {
				return;
			}

			String filepath = BitmapUtilsCompress.getRealFilePath(ProcuratorMailboxActivity.this, mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);

			String filename = ProduceUUID.getUUID();
			String img_filepath = static_file_path + filename + ".jpg";
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);// 压缩一下图片这样就小点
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
	 * Adds a 133 px thumbnail tagged with its copy's Uri. A tap opens ScanPictureActivity with
	 * every image path and the index of the tapped one. A long press remembers the view and opens
	 * the delete dialog built in createBigDiaglog.
	 */
	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		ImgTager img_tager = new ImgTager(uri);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ImgTager img_tager = (ImgTager) view.getTag();
				Uri uri = img_tager.getUri();
				int position = RecoderUtils.getPosition(list_Uris, uri);
				Intent intent = new Intent(ProcuratorMailboxActivity.this, ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BitmapUtilsCompress.getRealFilePath(ProcuratorMailboxActivity.this,
							list_Uris.get(i));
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
			public boolean onLongClick(View view) {
				current_long_click_view = view;
				img_dialog.show();
				return true;
			}
		});
		img_container.addView(img);
		conut_img++;
	}

	/**
	 * Returns the index of the first Uri equal to uri. If none matches it returns list.size(), for
	 * example 3 for a list of 3.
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

	@SuppressWarnings("deprecation")
	public void createBigDiaglog() {
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);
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
				img_container.removeView(current_long_click_view);
				ImgTager tag = (ImgTager) current_long_click_view.getTag();
				Uri uri = tag.getUri();
				list_Uris.remove(uri);
				conut_img--;
			}
		});
		img_dialog.setCanceledOnTouchOutside(true);
		img_dialog.setContentView(view);
		Util.setDialogWidth(img_dialog, mContext, 70);
	}

	@Override
	protected void onDestroy() {

		// If a recording is running, the state is reset first, so the ticking thread leaves its
		// loop, and then the recorder is stopped and released.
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

	/**
	 * Recording row tag: the row id compared with current_play_id and the WAV path used for
	 * playback, deletion and upload.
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
	 * Thumbnail tag: the Uri used to find and remove the image in list_Uris.
	 */
	class ImgTager {
		private Uri uri;

		public ImgTager(Uri uri) {
			this.uri = uri;
		}

		public Uri getUri() {
			return uri;
		}

		public void setUri(Uri uri) {
			this.uri = uri;
		}

	}

	/**
	 * Checks the form and sends the text part. The name may have at most 8 characters after
	 * trimming. Name and content are URL-encoded as UTF-8, email may be empty, the phone must pass
	 * isMobileNO and a sessionKey must exist. On success the PROCURATOR_MAILBOX request starts the
	 * upload chain in onResponsed.
	 */
	public void postData() {
		RequestParams pm = new RequestParams();
		String name = null;
		if (procurator_mailbox_name.getText().toString().trim().length() > 8) {
			ShowToast("姓名最长为8个汉字");
			return;
		} else {
			try {
				name = URLEncoder.encode(procurator_mailbox_name.getText().toString().trim(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String phone = procurator_mailbox_tel_num.getText().toString().trim();
		String email = procurator_mail.getText().toString().trim();
		String content = null;
		try {
			content = URLEncoder.encode(procurator_mailbox_opinion.getText().toString().trim(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sessionKey = pre.getString("sessionKey", null);
		Log.v("TAG", sessionKey + "");
		// The check uses the encoded name and content, which are empty only when the trimmed input
		// is empty.
		if (name == null || name.isEmpty() || phone.isEmpty() || content.isEmpty()) {
			ShowToast("请完善资料");
		} else {

			pm.put("name", name);
			pm.put("phone", phone);
			pm.put("appId", "1");
			pm.put("content", content);
			pm.put("sessionKey", sessionKey);
			pm.put("email", email);
			if (sessionKey != null) {
				if (com.fenrerix.shenjian.util.ToolUtil.isMobileNO(phone)) {
					execApi(ApiType.PROCURATOR_MAILBOX, pm);
					showProgressDialog("正在上传文本信息...");
				} else {
					ShowToast("请输入正确的手机号码");
				}
			} else {
				ShowToast("请先登录");
				return;
			}
		}
		// Rebuilt from list_Uris on each call that gets past the name-length and login returns, so
		// onResponsed uploads the current thumbnails as absolute paths.
		img_path_list.clear();
		for (int i = 0; i < list_Uris.size(); i++) {
			String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
			img_path_list.add(filepath);
		}
	}
}
