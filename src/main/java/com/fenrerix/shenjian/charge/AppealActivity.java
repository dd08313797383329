/*
 * Drives an appeal form where the user enters names, phone and content, picks a reason in
 * ChargeReason, records up to three voice clips by holding a button, and attaches up to three
 * images from the gallery or camera. Pressing the record button starts an ExtAudioRecorder and a
 * polling thread; the thread counts elapsed time and samples amplitude, then posts to a
 * main-thread Handler that animates a volume dialog or stops at the time cap. Each finished clip
 * becomes a playable row with a delete button. Submitting sends the text fields first, and
 * onResponsed uses the returned id to upload images and then recordings, leaving for
 * MyselfAnswerActivity once its counters match. Recording state, elapsed time and amplitude sit in
 * static fields shared by the touch listener, the polling thread and the Handler.
 */
package com.fenrerix.shenjian.charge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvedor.tool.BaseTools;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Overrides BaseActivity's hooks: getLayout supplies the content layout, OnActCreate performs
 * setup, OnViewClick handles the clicks routed to it, and onResponsed receives the results of
 * execApi calls.
 */
public class AppealActivity extends BaseActivity {

	private LinearLayout linearLayout;
	private LinearLayout img_container;
	private EditText charge_name_for, charge_tel, charge_name_to,
			et_charge_content;
	private TextView charge_reason;
	private ImageButton record;
	/**
	 * Cap on recodeTime in seconds; when it is reached the polling thread sends message 0 so the
	 * UI thread stops the clip. A value of 0 disables the cap.
	 */
	private static int MAX_TIME = 600;
	/**
	 * Minimum clip length in seconds; shorter clips get a toast and no row.
	 */
	private static int MIX_TIME = 1;
	/**
	 * RECORD_NO, RECORD_ING and RECODE_ED are the values RECODE_STATE moves between; only
	 * RECORD_ING blocks a new press.
	 */
	private static int RECORD_NO = 0;
	private static int RECORD_ING = 1;
	private static int RECODE_ED = 2;
	/**
	 * Static, so every instance of the activity shares it; the polling loop runs only while it
	 * equals RECORD_ING.
	 */
	private static int RECODE_STATE = 0;
	/**
	 * Seconds elapsed in the current clip, raised by 0.2 on each 200 ms tick; addViewContainer and
	 * getReturnString read it after the stop.
	 */
	private static float recodeTime = 0.0f;
	/**
	 * Latest getMaxAmplitude sample, read by setDialogImage and reset to 0 on every stop.
	 */
	private static double voiceValue = 0.0;
	/**
	 * Volatile so a running loop sees a replacement; a loop whose thread no longer matches this
	 * field exits.
	 */
	private volatile Thread recordThread;

	private ImageView dialog_img;
	private Dialog dialog;

	/**
	 * Recorder for the clip in progress, fetched fresh on each press because stopRecord releases
	 * it.
	 */
	private ExtAudioRecorder mr;
	/**
	 * Directory for recordings, ending in a slash so "<uuid>.wav" can be appended directly.
	 */
	private String filepath;

	/**
	 * Index stored in each clip's Tager; it only increases, so indexes stay distinct after rows
	 * are deleted.
	 */
	private int linear_index;
	/**
	 * Name of the clip in progress; addViewContainer rebuilds the same path from it, so it must
	 * not change between start and stop.
	 */
	private String uuid;

	private Context mContext;
	private Dialog deleteDialog;
	/**
	 * Delete button whose confirm dialog is open; the confirm listener reads the row and path from
	 * it.
	 */
	private View current_click_view;
	private TextView charge_lable_bei, lable_charge_reason;
	private PopupWindow mPopupWindow;
	private View popup_view;
	private Button picture_camera;
	private Button picture_factory;
	private Button picture_cancel;
	private ImageView add_button;

	// 存放拍照后照片的路径
	private static String static_file_path;

	/**
	 * File URIs of the compressed image copies, in thumbnail order; the viewer and postData both
	 * read from it.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Absolute image paths rebuilt from list_Uris in postData; onResponsed uploads from this list.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * Paths of the recordings currently listed; deleting a row removes its entry so it is not
	 * uploaded.
	 */
	private ArrayList<String> recoder_path_list;

	private Dialog img_dialog;
	/**
	 * MediaStore row inserted before the camera starts; it is deleted again if the capture does
	 * not return RESULT_OK.
	 */
	private static Uri photoUri;

	/**
	 * Thumbnail that img_dialog's confirm button removes.
	 */
	private View current_long_click_view;
	private PreferenceUtil pre;
	/**
	 * Number of thumbnails shown; OnViewClick refuses to open the picker at 3.
	 */
	private int conut_img;
	/**
	 * Sent to ChargeReason as "index"; postData sends the literal "2" as "type".
	 */
	private final int type = 2;
	/**
	 * Id returned by the CHARGE response; no file upload is issued while it is null.
	 */
	private String title_id;
	/**
	 * count is the number of listed recordings (limit 3); count_img is the number of image upload
	 * requests already issued.
	 */
	private int count = 0, count_img = 0;
	/**
	 * Image upload responses; recordings go out once it reaches img_path_list.size().
	 */
	private int upfile_img_count;
	/**
	 * Icon whose animation is running; the completion listener and clip switching stop it.
	 */
	private ImageView current_play_imageView;
	private int current_play_id;
	private MediaPlayer mediaPlayer;
	/**
	 * True while a clip is treated as playing; playRecord toggles on it.
	 */
	private static boolean playState = false;

	/**
	 * have_upfile_recoder is how many recordings have had upload requests issued, so later
	 * responses do not send them again; upfile_recorder_count counts recording upload responses.
	 */
	private int have_upfile_recoder, upfile_recorder_count;
	/**
	 * -1 means no reason chosen yet; postData turns it into an empty string and refuses to submit.
	 */
	private int reason_type = -1;

	@Override
	public int getLayout() {
		return R.layout.charge_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// initView's createBigDiaglog builds its dialog from mContext, so this assignment must
		// come before initView.
		mContext = this;
		setLeftLayoutBlack();
		setTitle("申诉");
		setLeftText("返回首页");
		setRightText("提交", this);
		setViewClick(R.id.charge_for_reason);
		pre = new PreferenceUtil();
		// The "state_code" preferences hold the sessionKey that postData and onResponsed require.
		pre.init(this, "state_code");
		// Compressed copies of picked and captured images are written here; mkdirs also creates
		// the parent shenjian directory.
		static_file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/shenjian/img/";
		File file = new File(static_file_path);
		if (!file.exists()) {
			file.mkdirs();
		}
		initView();
	}


	/**
	 * Wires up the form fields, the hold-to-record button, the image add button and the
	 * camera/gallery popup, and creates the lists that track attachments.
	 */
	private void initView() {
		createBigDiaglog();
		charge_lable_bei = (TextView) findViewById(R.id.charge_lable_bei);
		charge_lable_bei.setText("被申诉人的姓名");
		lable_charge_reason = (TextView) findViewById(R.id.lable_charge_reason);
		lable_charge_reason.setText("申诉事由");
		lable_charge_reason = (TextView) findViewById(R.id.lable_charge_reason);
		filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/shenjian/recoder/";
		File file = new File(filepath);
		if (!file.exists()) {
			// mkdir creates only the last level; it works because OnActCreate has already created
			// the shared shenjian parent with mkdirs.
			file.mkdir();
		}

		charge_name_for = (EditText) findViewById(R.id.charge_name_for);
		charge_tel = (EditText) findViewById(R.id.charge_tel);
		charge_name_to = (EditText) findViewById(R.id.charge_name_to);
		et_charge_content = (EditText) findViewById(R.id.et_charge_content);
		et_charge_content.setHint("申诉内容");
		charge_reason = (TextView) findViewById(R.id.charge_reason);

		linearLayout = (LinearLayout) findViewById(R.id.add_record_voice);
		record = (ImageButton) findViewById(R.id.charge_record);
		// Press starts a clip and release or cancel ends it; returning false leaves the event
		// unconsumed.
		record.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (count < 3) {
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							// Ignores a second press while a clip is already recording.
							if (RECODE_STATE != RECORD_ING) {
								mr = ExtAudioRecorder.getInstanse(false);
								// The state must be RECORD_ING before mythread starts, or the
								// polling loop's condition fails at once and the thread exits.
								RECODE_STATE = RECORD_ING;
								showVoiceDialog();
								// A new uuid per clip names the file; addViewContainer later uses
								// the same value for the row's path.
								uuid = ProduceUUID.getUUID();
								AppealActivity.recordChat(mr, filepath, uuid
										+ ".wav");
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
					// If the Handler already stopped the clip at MAX_TIME the state is RECODE_ED,
					// so a late release does nothing.
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						AppealActivity.stopRecord(mr);
						voiceValue = 0.0;
						// For example, releasing after three ticks leaves recodeTime at about 0.6,
						// below 1, so the clip is dropped and the state returns to RECORD_NO.
						if (recodeTime < MIX_TIME) {
							Toast.makeText(AppealActivity.this, "录音时间不能短于一秒",
									0).show();
							RECODE_STATE = RECORD_NO;
						} else {
							addViewContainer();
						}
					}
					break;
				// Handles a cancelled gesture exactly like a release, so the recorder is never
				// left running.
				case MotionEvent.ACTION_CANCEL:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						AppealActivity.stopRecord(mr);
						voiceValue = 0.0;
						if (recodeTime < MIX_TIME) {
							Toast.makeText(AppealActivity.this, "录音时间不能短于一秒",
									0).show();
							RECODE_STATE = RECORD_NO;
						} else {
							addViewContainer();
						}
					}
				}
				return false;
			}
		});

		img_container = (LinearLayout) findViewById(R.id.img_container);
		add_button = (ImageView) findViewById(R.id.add_button);
		// 133 px square with 12 px margins, the same as each thumbnail from addImageView, so the
		// add button lines up with them.
		LayoutParams add_button_params = new LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);
		setViewClick(R.id.add_button);
		// Inflated once and reused each time the popup is shown.
		popup_view = LayoutInflater.from(this).inflate(
				R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view
				.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);
		list_Uris = new ArrayList<Uri>();
		img_path_list = new ArrayList<String>();
		recoder_path_list = new ArrayList<String>();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.charge_for_reason:
			// Request code 100; onActivityResult expects result code 200 carrying "reason" and
			// "index", and the current choice is passed in.
			Intent intent = new Intent(this, ChargeReason.class);
			intent.putExtra("index", type);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent, 100);
			break;
		case R.id.add_button:
			if (conut_img < 3) {
				int width = add_button.getWidth();
				int height = add_button.getHeight();
				Log.v("TAG", width + "" + height);
				// Opens the popup, since getPopupWindowInstance shows it when none is open.
				getPopupWindowInstance();
			} else {
				ShowToast("最多加载三张图片");
			}

			break;

		case R.id.picture_factory:
			// The popup is open while its button is tapped, so this call closes it before the
			// gallery (request 101) starts.
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);
			break;
		case R.id.picture_camera:// 拍照
			// The camera writes to a new MediaStore row named by timestamp, passed as
			// EXTRA_OUTPUT; onActivityResult falls back to photoUri when the camera returns no
			// data URI.
			Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
			// 指定图片路径
			// 可以设置图片的路径根据路径读取bitmap
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");

			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent1, 102);
			getPopupWindowInstance();
			break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
		case R.id.tv_title_right_text:
			postData();
			break;
		}
	}

	/**
	 * A new dialog is built on each press; dialog_img is the view setDialogImage changes.
	 */
	void showVoiceDialog() {
		dialog = new Dialog(this, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.my_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
		dialog.show();
	}

	/**
	 * Builds a centered custom toast with one white text line on the record_bg background.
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
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Replacing recordThread makes any older loop see a mismatch and end.
	 */
	void mythread() {
		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	// 根据音量更新录音Dialog中的图片
	void setDialogImage() {
		// Maps the latest amplitude to one of eight images.
		if (voiceValue < 200.0) {
			// Bands are tested from quiet to loud; for example an amplitude of 4500 falls in
			// [3200, 5000) and shows voice_height4, and anything from 24000 up shows
			// voice_height8.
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
	};

	// 录音开始
	public static File recordChat(ExtAudioRecorder extAudioRecorder,
			String savePath, String fileName) {
		File dir = new File(savePath);
		// list() returns null when the path is missing or not a directory, which triggers
		// creation.
		if (dir.list() == null) {
			dir.mkdirs();
		}
		File file = new File(savePath + fileName);
		// The file is only named here; prepare and start make the recorder write into it, and the
		// returned File is not checked.
		extAudioRecorder.setOutputFile(savePath + fileName);
		extAudioRecorder.prepare();
		extAudioRecorder.start();
		return file;
	}

	// 停止录音
	public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
		// Stop comes before release; after release the instance is finished, which is why each
		// press fetches a new one.
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}

	/**
	 * Builds the row for the clip that just stopped, with a play bar sized by duration, a time
	 * label and a delete button. It reads uuid and recodeTime, so it must run before the next
	 * press overwrites them.
	 */
	@SuppressLint("ResourceAsColor")
	public void addViewContainer() {
		linearLayout.setPadding(20, 20, 20, 20);
		final LinearLayout linearLayout_second = new LinearLayout(this);
		double i = (recodeTime / 60);
		LayoutParams linearLayout_second_params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout_second.setLayoutParams(linearLayout_second_params);

		LinearLayout button_LinearLayout = new LinearLayout(this);
		LayoutParams params;
		// One minute or more gives 80% of the window width; shorter clips get 20% plus 60% scaled
		// by t/60. On a 1080 px window a 30 s clip gets 216 + 648 × 0.5 = 540 px.
		if (i >= 1) {
			params = new LayoutParams((int) (ToolUtil
					.getWindowsWidth(this) * 0.8), LayoutParams.WRAP_CONTENT);
		} else {
			params = new LayoutParams((int) ((ToolUtil.getWindowsWidth(this) * 0.2) + (ToolUtil
					.getWindowsWidth(this) * 0.6) * (recodeTime / 60)),
					LayoutParams.WRAP_CONTENT);
		}
		button_LinearLayout.setLayoutParams(params);
		button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
		button_LinearLayout.setPadding(20, 20, 20, 20);
		String path = filepath + uuid + ".wav";
		// The bar and the delete button share one Tager, so both resolve the same index and path.
		final Tager tag = new Tager(linear_index, path);
		recoder_path_list.add(path);
		button_LinearLayout.setTag(tag);

		button_LinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LinearLayout vv = (LinearLayout) v;
				Tager click_tag = (Tager) v.getTag();
				int index = click_tag.getIndex();
				String path = click_tag.getPath();
				// Clicking another clip stops the current one and clears playState, so playRecord
				// starts the new clip instead of toggling.
				if (mediaPlayer != null && current_play_id != index) {
					mediaPlayer.stop();
					playState = false;
					stopAni(current_play_imageView);
				}
				// Child 0 is the animated icon added at index 0 below.
				current_play_imageView = (ImageView) vv.getChildAt(0);
				playRecord(index, path, (ImageView) vv.getChildAt(0));
			}

		});

		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.play_animation);
		button_LinearLayout.addView(img, 0);

		LinearLayout extends_linear = new LinearLayout(this);
		// Weight 1 with zero size makes this spacer push the time label to the right end of the
		// bar.
		LayoutParams extends_linear_params = new LayoutParams(0, 0, 1.0f);
		extends_linear.setLayoutParams(extends_linear_params);
		button_LinearLayout.addView(extends_linear);

		TextView time_text = new TextView(this);
		time_text.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		time_text.setTextColor(getResources().getColor(R.color.black_lable));
		time_text.setTextSize(14);
		time_text.setText(getReturnString());
		button_LinearLayout.addView(time_text);

		linearLayout_second.addView(button_LinearLayout, 0);

		Button button_delete = new Button(this);

		LayoutParams button_delete_params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		button_delete.setLayoutParams(button_delete_params);
		button_delete.setText("删除");
		button_delete.setTextSize(14);
		button_delete.setPadding(20, 25, 20, 20);
		button_delete.setTextColor(getResources().getColor(R.color.title_layout_bg));
		button_delete.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		button_delete.setTag(tag);
		button_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in a field because the confirm listener runs later and needs this
				// button's row and tag.
				current_click_view = v;
				deleteDialog = new Dialog(AppealActivity.this,
						R.style.DialogStyle);
				deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				deleteDialog
						.setContentView(R.layout.activity_two_operation_bt_dialog);
				TextView messageTV = (TextView) deleteDialog
						.findViewById(R.id.message_tv);
				messageTV.setText("您确定要删除么");
				TextView dialog_sure = (TextView) deleteDialog
						.findViewById(R.id.look_tv);
				dialog_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Tager click_tag = (Tager) current_click_view.getTag();
						String path = click_tag.getPath();
						// The delete button's parent is linearLayout_second, so the whole row
						// goes.
						linearLayout.removeView((View) current_click_view
								.getParent());
						// Frees one of the three recording slots.
						count--;
						File file = new File(path);
						if (!file.delete()) {
							ShowToast("文件删除失败请手动删除");
						}
						// Removal by path happens even when the file deletion failed, so the clip
						// is never uploaded.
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

	/**
	 * Polling loop for the clip in progress: every 200 ms it adds 0.2 s, samples amplitude and
	 * sends message 1; at MAX_TIME it sends message 0 instead. It ends when the state leaves
	 * RECORD_ING or another thread replaces recordThread.
	 */
	private Runnable ImgThread = new Runnable() {
		@Override
		public void run() {
			// Each clip counts from zero.
			recodeTime = 0.0f;
			while ((RECODE_STATE == RECORD_ING) && Thread.currentThread() == recordThread) {
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);
				} else {
					try {
						Thread.sleep(200);
						// After the sleep it checks again so a replaced thread does not add time
						// to the new clip.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						recodeTime += 0.2;
						// The state may have changed during the sleep, and by then mr may be
						// released, so sampling happens only while still recording.
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mr.getMaxAmplitude();
							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Created during activity construction on the main thread, so messages from the polling
		// thread are handled where views may be changed.
		Handler imgHandle = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Same stop sequence as a release; the RECORD_ING check stops it from running
				// twice against a release.
				case 0:
					if (RECODE_STATE == RECORD_ING) {
						RECODE_STATE = RECODE_ED;
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						AppealActivity.stopRecord(mr);
						voiceValue = 0.0;
						if (recodeTime < 1.0) {
							Toast.makeText(AppealActivity.this, "录音时间不能短于一秒",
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
				}
			}
		};
	};

	/**
	 * Formats recodeTime as minutes and seconds, e.g. 75.4 gives 1'15" and 42.0 gives 42".
	 */
	private String getReturnString() {
		int second = (int) (recodeTime % 60);
		int min = (int) (recodeTime / 60);
		String str = null;
		if (min > 0) {
			str = min + "'" + second + "\"";
		} else {
			str = second + "\"";
		}
		return str;
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg0 == 100 && arg1 == 200) {
			charge_reason.setText(arg2.getStringExtra("reason"));
			reason_type = arg2.getIntExtra("index", -1);
			Log.v("TAG", reason_type + "");
		} else if (arg0 == 101 && arg1 == RESULT_OK) {// 图库选
			// Resolves the picked file, downscales it and writes a JPEG at quality 80 under
			// static_file_path; the list keeps the copy's URI, so later uploads send the copy.
			Uri uri = arg2.getData();
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the copy cannot be opened, no thumbnail is added; the finally block still
				// closes any stream.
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
		} else if (arg0 == 102 && arg1 == RESULT_OK) {
			Uri mSaveUri = null;
			// Some camera apps return a data URI; otherwise the EXTRA_OUTPUT row from photoUri is
			// used.
			if (arg2 != null && arg2.getData() != null) {
				mSaveUri = arg2.getData();
			}
			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}
			String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
			String filename = ProduceUUID.getUUID();
			String img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			} catch (FileNotFoundException e) {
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
	 * Toggles playback: when idle it releases any old player, prepares a new one synchronously on
	 * path, starts it and the icon animation; when playing it stops and resets the animation.
	 * Completion resets playState through the listener.
	 */
	public void playRecord(int index, String path, ImageView img) {
		current_play_id = index;
		if (!playState) {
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
						.setOnCompletionListener(new OnCompletionListener() {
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
			// A paused or finished player also resets here, so the next click starts over.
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
	 * The icon's background must be an AnimationDrawable; addViewContainer and stopAni set
	 * play_animation for this.
	 */
	public void startAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.start();
	}

	/**
	 * Reassigning play_animation after stopping gives a fresh drawable, so the icon returns to its
	 * first frame.
	 */
	public void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.stop();
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);
	}

	/**
	 * Toggles the picker popup: dismisses and clears it when open, otherwise shows it and keeps
	 * the reference for the next call.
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
	 * Adds a 133 px thumbnail tagged with its URI; a tap opens ScanPictureActivity over every
	 * attached image at this one's position, and a long press opens img_dialog for removal.
	 */
	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		ImgTager img_tager = new ImgTager(uri);
		LayoutParams img_params = new LayoutParams(133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ImgTager img_tager = (ImgTager) arg0.getTag();
				Uri uri = img_tager.getUri();
				// Position is found by URI, since earlier deletions shift indexes.
				int position = getPosition(list_Uris, uri);
				Intent intent = new Intent(AppealActivity.this,
						ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(
							AppealActivity.this, list_Uris.get(i));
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
			public boolean onLongClick(View arg0) {
				current_long_click_view = arg0;
				img_dialog.show();
				return true;
			}
		});
		img_container.addView(img);
		conut_img++;
	}

	/**
	 * Checks the form, then sends the text fields as ApiType.CHARGE; file uploads wait for that
	 * response in onResponsed.
	 */
	public void postData() {
		RequestParams pm = new RequestParams();
		String name = charge_name_for.getText().toString().trim();
		String bName = charge_name_to.getText().toString().trim();
		String phone = charge_tel.getText().toString().trim();
		// An unchosen reason (-1) becomes "", which fails the non-empty check below.
		String reason = reason_type == -1 ? "" : reason_type + "";
		String content = et_charge_content.getText().toString().trim();
		String sessionKey = pre.getString("sessionKey", null);
		// Names must be 1 to 5 characters after trimming; a 6-character name fails here and the
		// else branch names the length problem.
		if (name != null && bName != null && !name.isEmpty()
				&& !bName.isEmpty() && !reason.isEmpty() && !phone.isEmpty()
				&& !reason.isEmpty() && !content.isEmpty() && name.length() < 6
				&& bName.length() < 6) {
			pm.put("name", name);
			pm.put("bName", bName);
			pm.put("phone", phone);
			pm.put("reason", reason);
			pm.put("type", "2");
			pm.put("content", content);
			pm.put("sessionKey", sessionKey);

			// Checked after the params are filled, but a missing sessionKey still stops the
			// request.
			if (sessionKey == null) {
				ShowToast("请先登录");
				return;
			}
			if (com.fenrerix.shenjian.util.ToolUtil.isMobileNO(phone)) {
				execApi(ApiType.CHARGE, pm);
				showProgressDialog("正在上传文本信息...");
			} else {
				ShowToast("请输入正确的手机号码");
			}
		} else {

			// Length errors are reported before the generic incomplete-form message.
			if (name.length() > 5) {
				ShowToast("姓名不能长于5个字符");
			} else if (bName.length() > 5) {
				ShowToast("被申诉人姓名不能长于5个字符");
			} else {
				ShowToast("请完善资料");
			}
		}
		// Rebuilt on every submit attempt, valid or not, so it mirrors the current thumbnails.
		img_path_list.clear();
		for (int i = 0; i < list_Uris.size(); i++) {
			String filepath = BaseTools.getImageAbsolutePath(this,
					list_Uris.get(i));
			img_path_list.add(filepath);
		}
	}

	@Override
	public void onResponsed(Request req) {
		String sessionKey = pre.getString("sessionKey", null);
		if (req.getApi() == ApiType.CHARGE) {
			ChargeResult chargeResult = (ChargeResult) req.getData();
			// This id is sent as "kstId" with every file upload.
			title_id = chargeResult.getData();
			Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
			disMissDialog();
			// With no attachments there is nothing more to wait for.
			if (img_path_list.size() == 0 && recoder_path_list.size() == 0) {
				Intent intent = new Intent(this, MyselfAnswerActivity.class);
				startActivity(intent);
				this.finish();
			}
		} else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
			upfile_img_count++;
			Log.v("TAG", req.getData().getMessage());
			Toast.makeText(this, req.getData().getMessage(), Toast.LENGTH_SHORT)
					.show();
			disMissDialog();
			// count_img is the number of image requests issued, so equality means every issued
			// image has answered.
			if (count_img == upfile_img_count) {
				if (recoder_path_list.size() == 0) {
					Intent intent = new Intent(this, MyselfAnswerActivity.class);
					startActivity(intent);
					this.finish();
				}
			}
		} else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
			upfile_recorder_count++;
			// With two recordings the first response gives 1 < 2 and waits; the second gives 2 and
			// finishes.
			if (upfile_recorder_count >= recoder_path_list.size()) {
				Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
				disMissDialog();
				if (upfile_recorder_count == recoder_path_list.size()) {
					Intent intent = new Intent(this, MyselfAnswerActivity.class);
					startActivity(intent);
					this.finish();
				}
			}
		}
		// The loop raises count_img to the list size, so later responses do not resend; e.g. two
		// images after CHARGE give two requests and count_img 2.
		if (title_id != null && count_img < img_path_list.size()) {
			showProgressDialog("正在上传图片...");
			if (sessionKey != null) {
				for (int i = 0; i < img_path_list.size(); i++) {
					RequestParams request = new RequestParams();
					request.pug("kstId", title_id);
					request.pug("sessionKey", sessionKey);
					request.putFile("upfile", img_path_list.get(i));
					Log.v("TAG", img_path_list.get(i));
					execApi(
							ApiType.CHARGE_FILE_IMG
									.setMethod(ApiType.RequestMethod.FILE),
							request);
					count_img++;
				}
			} else {
				ShowToast("请先登录");
			}
		}
		// With no images 0 ≥ 0 holds, so recordings are sent straight after the CHARGE response.
		if (title_id != null && upfile_img_count >= img_path_list.size()) {
			if (have_upfile_recoder < recoder_path_list.size()) {
				disMissDialog();
				showProgressDialog("正在上传语音...");
				for (int i = 0; i < recoder_path_list.size(); i++) {
					RequestParams request = new RequestParams();
					request.pug("kstId", title_id);
					request.pug("sessionKey", sessionKey);
					request.putFile("upfile", recoder_path_list.get(i));
					Log.v("TAG", recoder_path_list.get(i));
					if (sessionKey != null) {
						execApi(
								ApiType.CHARGE_FILE_RECODER
										.setMethod(ApiType.RequestMethod.FILE),
								request);
					} else {
						ShowToast("请先登录");
					}
				}
				// Marks all current recordings as issued so later responses skip this block.
				have_upfile_recoder = recoder_path_list.size();
			}
		}
	}

	/**
	 * Releases the player; if a clip is still recording, clears the shared state, closes the
	 * dialog and stops the recorder, which also ends the polling loop.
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

	public void createBigDiaglog() {
		// Built once in initView and reused for every long press.
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext,
				R.layout.activity_two_operation_bt_dialog, null);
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

			// Removes the long-pressed thumbnail and its URI and frees one of the three image
			// slots.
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

	/**
	 * Linear search by equals; returns list.size() when the URI is absent, e.g. a match at index 1
	 * of three returns 1.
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
}
