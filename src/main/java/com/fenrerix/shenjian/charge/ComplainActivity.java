/*
 * Runs a complaint form: the complainant's and the other person's names, a phone number, a reason
 * picked in ChargeReason, free text, up to three photos and up to three voice recordings. Holding
 * the record button starts an ExtAudioRecorder writing a UUID-named wav, while a background
 * Runnable polls the amplitude every 200 ms and posts to a main-thread Handler that redraws the
 * volume dialog. Releasing the button stops the take and adds a playable row. Submitting sends the
 * text first. The id in its reply is then attached to the image uploads, and the voice uploads go
 * out once every image reply has arrived. After the last upload reply the activity opens
 * MyselfAnswerActivity and finishes.
 */
package com.fenrerix.shenjian.charge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.fenrerix.shenjian.bean.ChargeResult;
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
 * 投诉界面
 */
public class ComplainActivity extends BaseActivity {

	/**
	 * Volume dialog for the current take. showVoiceDialog builds a new one on every press, and it
	 * is dismissed on release, when the time limit is reached, or in onDestroy.
	 */
	private Dialog dialog;
	// 选择图片的布局
	private static String static_file_path;
	/**
	 * Inflated once in initView and handed to PopupWindowUtils each time the photo-source popup is
	 * shown.
	 */
	private View popup_view;
	private Button picture_cancel, picture_factory, picture_camera;
	// 投诉理由布局
	private TextView charge_reason;
	private EditText charge_name_for;
	private EditText charge_name_to;
	private EditText charge_tel;
	private EditText et_charge_content;
	// 录音布局
	private ImageButton record;

	/**
	 * Recorder for the current take, obtained again on every press. After stopRecord it has been
	 * released, so it is never reused for another take.
	 */
	private ExtAudioRecorder mr;
	// 录音模块参数

	private static int MAX_TIME = 600;
	/**
	 * Minimum length of a take in seconds. Shorter takes get a toast and no row.
	 */
	private static int MIX_TIME = 1;

	/**
	 * RECODE_STATE goes RECORD_NO → RECORD_ING on press → RECODE_ED on release or time limit, and
	 * back to RECORD_NO for a take that is too short. It is static so the polling Runnable can
	 * read it; its loop runs only while the state stays RECORD_ING.
	 */
	private static int RECORD_NO = 0;
	private static int RECORD_ING = 1;
	private static int RECODE_ED = 2;
	private static int RECODE_STATE = 0;

	/**
	 * Length of the current take in seconds. ImgThread resets it to 0 and adds 0.2 after each 200
	 * ms sleep, so it moves in 0.2 s steps.
	 */
	private static float recodeTime = 0.0f;
	/**
	 * Last getMaxAmplitude reading, which setDialogImage maps to a volume picture.
	 */
	private static double voiceValue = 0.0;
	/**
	 * True while a recording is playing. playRecord sets and clears it, and the completion
	 * listener clears it as well.
	 */
	private static boolean playState = false;
	private TextView lable_charge_reason;
	private ImageView dialog_img;
	private TextView charge_lable_bei;
	private LinearLayout img_container;
	private LinearLayout linearLayout;
	private ImageView add_button;
	private PopupWindow mPopupWindow;
	private static Uri photoUri;
	private MediaPlayer mediaPlayer;
	/**
	 * Delete button of the row last tapped. The confirm listener reads it to find the row and the
	 * file.
	 */
	private View current_click_view;
	/**
	 * Thumbnail last long-pressed. The shared image dialog removes this view.
	 */
	private View current_long_click_view;

	private Context mContext;
	/**
	 * Name of the current take's wav. addViewContainer rebuilds the path from it, and it changes
	 * only on a new press made while not recording.
	 */
	private String uuid;
	private String filepath;
	/**
	 * Complaint id taken from the CHARGE reply. Every file upload sends it as kstId, and no upload
	 * starts until it is set.
	 */
	private String title_id;
	// 请求参数所需数据
	private int count;
	/**
	 * Image upload requests sent so far. It reaches img_path_list.size() after the send loop,
	 * which keeps later replies from sending the images again.
	 */
	private int count_img;
	// 图片上传的回复数; 全部回复后再传语音
	private int upfile_img_count;
	/**
	 * Number of thumbnails currently shown. The add button allows a new photo only while it is
	 * below 3, and deleting a photo lowers it.
	 */
	private int conut_img;
	/**
	 * Voice upload replies received so far.
	 */
	private int upfile_recorder_count;
	/**
	 * Number of recordings already sent. After the send loop it is set to the list size so later
	 * replies do not resend them.
	 */
	private int have_upfile_recoder;
	/**
	 * File URIs of the compressed JPEG copies, in the order they were added. Each thumbnail's
	 * ImgTager holds the same URI, which lets remove and getPosition match entries by equals.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Snapshot of image file paths that postData builds. onResponsed uploads from this list.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * Paths of the kept recordings. Deleting a row removes its path here, so only remaining takes
	 * are uploaded.
	 */
	private ArrayList<String> recoder_path_list;
	private PreferenceUtil pre;// 读取的缓存
	private ImageView current_play_imageView;
	/**
	 * Tager index of the row last played. Tapping a row with a different index stops the current
	 * player first.
	 */
	private int current_play_id;// 当前播放的录音
	private Dialog deleteDialog;
	/**
	 * Index given to each new recording row's Tager. It only increases, so rows keep distinct
	 * indices even after deletions.
	 */
	private int linear_index;// 录音条目的序号
	private Dialog img_dialog;// 删除图片的Dialog
	/**
	 * Sent to ChargeReason as the "index" extra.
	 */
	private final int type = 3;
	/**
	 * Chosen reason index, or -1 when none is chosen. postData turns -1 into an empty string,
	 * which fails validation.
	 */
	private int reason_type = -1;
	@Override
	public int getLayout() {
		return R.layout.charge_layout;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		// Must be set before initView, because createBigDiaglog builds the image-delete dialog
		// from mContext.
		mContext = this;
		setLeftLayoutBlack();
		setTitle("投诉");
		setLeftText("返回首页");
		setRightText("提交", this);
		setViewClick(R.id.charge_for_reason);
		pre = new PreferenceUtil();
		// The sessionKey that postData and onResponsed check is read from these "state_code"
		// preferences.
		pre.init(this, "state_code");
		// Folder for the compressed photo copies. mkdirs also creates the missing parent folders.
		static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
		File file = new File(static_file_path);

		if(!file.exists()){
			file.mkdirs();
		}

		initView();
	}

	private void initView() {
		createBigDiaglog();
		charge_lable_bei = (TextView) findViewById(R.id.charge_lable_bei);
		charge_lable_bei.setText("被投诉人的姓名");

		lable_charge_reason = (TextView) findViewById(R.id.lable_charge_reason);
		lable_charge_reason.setText("投诉事由");

		lable_charge_reason = (TextView) findViewById(R.id.lable_charge_reason);
		lable_charge_reason.setHint("投诉内容");

		// mkdir creates only the last folder. The /shenjian parent already exists because
		// OnActCreate ran mkdirs for the img folder before calling initView.
		filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/recoder/";
		File file = new File(filepath);

		if(!file.exists()){	
			file.mkdir();
		}

		charge_name_for = (EditText) findViewById(R.id.charge_name_for);
		charge_tel = (EditText) findViewById(R.id.charge_tel);
		charge_name_to = (EditText) findViewById(R.id.charge_name_to);

		et_charge_content = (EditText) findViewById(R.id.et_charge_content);
		et_charge_content.setHint("投诉内容");
		charge_reason = (TextView) findViewById(R.id.charge_reason);
		linearLayout = (LinearLayout) findViewById(R.id.add_record_voice);
		record = (ImageButton) findViewById(R.id.charge_record);
		// Always returns true so the button keeps receiving events and the ACTION_UP that ends a
		// take arrives.
		record.setOnTouchListener(new View.OnTouchListener() {// 按钮的触摸事件注册在活动中

					@Override
					public boolean onTouch(final View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (count < 3) {
								if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
									// Ignores a second down event while a take is running, so a
									// second recorder is not started.
									if (RECODE_STATE != RECORD_ING) {
										mr = ExtAudioRecorder.getInstanse(false);

										// The state is set before mythread so the polling loop's
										// condition holds. The dialog is shown before the thread
										// starts so dialog_img exists when the first amplitude
										// message arrives.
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
						case MotionEvent.ACTION_CANCEL:
							// Acts only if a take is running. A release after a refused press,
							// because of the three-take limit or no SD card, does nothing.
							if (RECODE_STATE == RECORD_ING) {
								// The state changes before stopRecord so the polling loop stops
								// calling getMaxAmplitude on the released recorder.
								RECODE_STATE = RECODE_ED;
								if (dialog.isShowing()) {
									dialog.dismiss();
								}
								stopRecord(mr);
								voiceValue = 0.0;
								// For example, a release after four ticks gives 0.8 s, which is
								// under 1. The take gets a toast, no row, and the state returns to
								// RECORD_NO. Kept takes leave the state at RECODE_ED, which still
								// lets the next press start.
								if (recodeTime < MIX_TIME) {
									Toast.makeText(ComplainActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
									RECODE_STATE = RECORD_NO;
								} else {

									addViewContainer();
								}
							}

							break;

						}
						return true;

					}

				});

		img_container = (LinearLayout) findViewById(R.id.img_container);
		add_button = (ImageView) findViewById(R.id.add_button);
		// 133 px square with 12 px margins, the same size addImageView gives each thumbnail, so
		// the add button lines up with the photos.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);
		setViewClick(R.id.add_button);

		popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);

		list_Uris = new ArrayList<Uri>();
		img_path_list = new ArrayList<String>();
		recoder_path_list = new ArrayList<String>();

	}

	@Override
	public void OnViewClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.charge_for_reason:

			// Request code 100. onActivityResult accepts only result code 200 with "reason" text
			// and an "index" extra.
			Intent intent = new Intent(this, ChargeReason.class);
			intent.putExtra("index", type);
			intent.putExtra("reason_type", reason_type);
			startActivityForResult(intent, 100);

			break;

		case R.id.add_button:
			if (conut_img < 3) {
				int width = add_button.getWidth();
				int height = add_button.getHeight();
				Log.v("TAG", String.valueOf(width) + height);
				// The popup helper toggles: it shows the popup when none is open and dismisses it
				// otherwise.
				getPopupWindowInstance();
			} else {
				ShowToast("最多加载三张图片");
			}

			break;
		case R.id.picture_factory:
			// The popup is open at this point, so this call dismisses it before the picker starts.
			// Request code 101 handles the returned image.
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);
			break;
		case R.id.picture_camera:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp serves only as the MediaStore TITLE of the new image entry.
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			// The camera writes into this MediaStore entry. It is kept in a static field because
			// some camera apps return no data; onActivityResult then falls back to it.
			photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent1, 102);
			// Dismisses the popup after the camera starts. Request code 102 handles the photo.
			getPopupWindowInstance();
			break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
		// The title bar's "提交" text submits the form.
		case R.id.tv_title_right_text:
			postData();
			break;

		default:
			break;
		}

	}

	void showVoiceDialog() {
		// A new dialog is made per take, and dialog_img is refreshed so setDialogImage draws into
		// the dialog now showing.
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
	 * Builds a centered custom toast in code: a vertical layout with an empty ImageView and white
	 * 14 sp text over the record_bg background.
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
		linearLayout.setGravity(Gravity.CENTER);// 内容居中
		linearLayout.setBackgroundResource(R.drawable.record_bg);// 设置自定义toast的背景
		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);// 起点位置为中间
		toast.show();
	}

	private volatile Thread recordThread;

	/**
	 * recordThread is volatile, and replacing it makes any older loop see currentThread() !=
	 * recordThread and exit, so only the newest thread polls.
	 */
	void mythread() {

		recordThread = new Thread(ImgThread);
		recordThread.start();
	}

	/**
	 * Maps the amplitude to eight pictures, with several bands sharing one. For example, 4500
	 * falls in [3200, 5000) and shows voice_height4, and anything below 400 shows voice_height1.
	 * Runs on the main thread through imgHandle.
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

	@SuppressLint("ResourceAsColor")
	public void addViewContainer() {

		linearLayout.setPadding(20, 20, 20, 20);

		// 添加一个水平的view
		LinearLayout linearLayout_second = new LinearLayout(this);
		double i = recodeTime / 60.0f;

		LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout_second.setLayoutParams(linearLayout_second_params);

		LinearLayout button_LinearLayout = new LinearLayout(this);

		LinearLayout.LayoutParams params;

		if (i >= 1) {
			params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(ComplainActivity.this) * 0.8),
					LinearLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(ComplainActivity.this) * 0.2 + ToolUtil.getWindowsWidth(ComplainActivity.this) * 0.6
					* (recodeTime / 60.0f)), LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		button_LinearLayout.setLayoutParams(params);
		button_LinearLayout.setBackgroundResource(R.drawable.vice_background);

		button_LinearLayout.setPadding(20, 20, 20, 20);
		// The same path recordChat wrote to, because uuid has not changed since the press.
		final String path = filepath + uuid + ".wav";
		// The bubble and the delete button share one Tager, so both find the same index and path.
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
				if (mediaPlayer != null && current_play_id != index) {
					mediaPlayer.stop();
					playState = false;
					stopAni(current_play_imageView);

				}
				// Child 0 is the animated ImageView added at position 0 below.
				current_play_imageView = (ImageView) vv.getChildAt(0);
				playRecord(index, path, (ImageView) vv.getChildAt(0));
			}
		});
		ImageView img = new ImageView(this);

		img.setBackgroundResource(R.drawable.play_animation);

		button_LinearLayout.addView(img, 0);

		LinearLayout extends_linear = new LinearLayout(this);
		// Width 0 with weight 1 lets the spacer take the free space and push the duration text to
		// the right end.
		LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(0, 0, 1);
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
		LinearLayout.LayoutParams button_delete_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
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
				// Kept in a field because the confirm listener, created on each tap, reads it
				// after the dialog closes.
				current_click_view = v;
				deleteDialog = new Dialog(ComplainActivity.this, R.style.DialogStyle);

				deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

				WindowManager.LayoutParams.FLAG_FULLSCREEN);
				deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);

				TextView reason_tv = (TextView) deleteDialog.findViewById(R.id.message_tv);
				reason_tv.setText("您确定要删除么");
				TextView dialog_sure = (TextView) deleteDialog.findViewById(R.id.look_tv);

				dialog_sure.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Tager click_tag = (Tager) current_click_view.getTag();

						String path = click_tag.getPath();
						// The parent is the row container, so the bubble and the delete button go
						// together.
						linearLayout.removeView((View) current_click_view.getParent());
						// Frees a slot, so the three-take limit counts only the rows still
						// present.
						count--;
						File file = new File(path);

						// A failed delete only shows a toast, and the path is still dropped from
						// the upload list.
						boolean isSuccess = file.delete();

						if (!isSuccess) {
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

		linearLayout_second.addView(button_delete, 1);
		linearLayout.addView(linearLayout_second);
		// Both counters rise only for kept takes. count drives the three-take limit.
		linear_index++;
		count++;

	}

	private String getReturnString() {
		// For example, 75.4 s gives min 1 and second 15, shown as 1'15"; 42.6 s gives 42".
		int second = (int) (recodeTime % 60);
		String str = "";
		int min = (int) (recodeTime / 60.0f);
		if (min > 0) {
			str = min + "'" + second + "\"";
		} else {
			str = second + "\"";
		}
		return str;
	}

	private Runnable ImgThread = new Runnable() {

		// 定时刷新显示录音的音量大小

		@Override
		public void run() {
			// Reset here rather than on press, so recodeTime keeps the finished take's length
			// until the next thread starts.
			recodeTime = 0.0f;
			while ((RECODE_STATE == RECORD_ING) && Thread.currentThread() == recordThread) {
				// Once the limit is reached, message 0 asks the main thread to stop the take. Its
				// state change ends this loop.
				if (recodeTime >= (float) MAX_TIME && MAX_TIME != 0) {
					imgHandle.sendEmptyMessage(0);

				} else {
					try {
						Thread.sleep(200);
						// Checked again after the sleep, because a newer take may have replaced
						// recordThread during it.
						if (Thread.currentThread() != recordThread) {
							break;
						}
						recodeTime += 0.2;
						// The state is checked again after the sleep so no amplitude is read after
						// a release has stopped the recorder.
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mr.getMaxAmplitude();

							imgHandle.sendEmptyMessage(1);
						}
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}

				// 录音MAX_TIME后强制结束
			}

		}

		 @SuppressLint("HandlerLeak")
		Handler imgHandle = new Handler() {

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

						if (recodeTime < 1) {
							Toast.makeText(ComplainActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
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


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the reason picker: shows the reason text and keeps the index that postData
		// sends.
		if (requestCode == 100 && resultCode == 200) {
			charge_reason.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
			Log.v("TAG", reason_type+"");
		} else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {

			// Resolves the picked image to a file, downscales it with getSmallBitmap, and saves a
			// JPEG copy at quality 80 under a new UUID. If writing fails, the method returns and
			// nothing is added.
			Uri uri = data.getData();
			
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath); 
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";

			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(CompressFormat.JPEG, 80, bos);
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// The list and the thumbnail hold the URI of the copy, not the original image.
			uri = Uri.fromFile(new File(img_filepath));
			
			list_Uris.add(uri);

			addImageView(bitmap, uri);

		} else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {

			Uri mSaveUri = null;

			// Uses the URI the camera returned when there is one, otherwise the MediaStore entry
			// made before launch.
			if (data != null && data.getData() != null) {
				mSaveUri = data.getData();
			}
			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}

			String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);

			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
			String filename = ProduceUUID.getUUID();
			String img_filepath = static_file_path + filename + ".jpg";
			try {
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(CompressFormat.JPEG, 80, bos);
				bos.close();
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
	 * Toggles playback. When nothing is playing it releases any old player, plays the path and
	 * animates the icon; otherwise it stops. Tapping B while A plays: the row's click handler
	 * first stops A and clears playState, so this call then starts B.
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
				// On completion the icon resets and playState clears, so the next tap plays again
				// instead of stopping.
				mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						stopAni(current_play_imageView);
						if (playState == true) {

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
			// Both branches clear playState, whether the player is still running or has already
			// finished.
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

	public void startAni(ImageView img) {
		// The background must be an AnimationDrawable, which addViewContainer sets from
		// play_animation.
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.start();

	}

	public void stopAni(ImageView img) {
		AnimationDrawable aniDrawable = (AnimationDrawable) img.getBackground();
		aniDrawable.stop();

		// Reassigns the background after stopping, so the icon ends with a play_animation
		// background again.
		img.setBackgroundResource(R.drawable.voice_ani3);
		img.setBackgroundResource(R.drawable.play_animation);
	}

	private void getPopupWindowInstance() {
		// A null field means no popup is showing. Each call flips between the two states.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout, this);
		}

	}

	/**
	 * Adds a 133 px thumbnail tagged with its URI. A tap opens ScanPictureActivity with every
	 * image path and this image's position, a long press opens the shared delete dialog, and
	 * conut_img grows by one.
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

		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ImgTager img_tager = (ImgTager) v.getTag();

				Uri uri = img_tager.getUri();
				// Returns list_Uris.size() if the URI is no longer in the list.
				int position = getPosition(list_Uris, uri);

				Intent intent = new Intent(ComplainActivity.this, ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(ComplainActivity.this, list_Uris.get(i));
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
			public boolean onLongClick(View v) {
				current_long_click_view = v;
				img_dialog.show();

				return true;
			}
		});
		img_container.addView(img);

		conut_img++;
	}

	public void postData() {
		RequestParams pm = new RequestParams();
		String name = charge_name_for.getText().toString().trim();
		String bName = charge_name_to.getText().toString().trim();
		String phone = charge_tel.getText().toString().trim();
		String reason = reason_type == -1 ? "" : reason_type + "";
		String content = et_charge_content.getText().toString().trim();
		String sessionKey = pre.getString("sessionKey", null);
		// Requires every field to be filled, a reason to be chosen, and both names to be under 6
		// characters. After this, a session key and a phone number passing isMobileNO are still
		// needed before CHARGE is sent.
		if (name != null && bName != null && !name.isEmpty() && !bName.isEmpty() && !reason.isEmpty() && !phone.isEmpty() && !reason.isEmpty() && !content.isEmpty()
				&& name.length() < 6 && bName.length() < 6) {
			pm.put("name", name);
			pm.put("bName", bName);
			pm.put("phone", phone);
			pm.put("reason", reason);
			pm.put("type", "3");
			pm.put("content", content);
			pm.put("sessionKey", sessionKey);
			if (sessionKey == null) {

				// 如果没有，直接让用户登录
				ShowToast("请先登录");
				return;

			} else {
				if (com.fenrerix.shenjian.util.ToolUtil.isMobileNO(phone)) {
					execApi(ApiType.CHARGE, pm);
					showProgressDialog("正在上传文本信息...");
				} else {
					ShowToast("请输入正确的手机号码");
				}

			}

		} else {
			// Messages are checked in order. A 6-character name gets the first message even if
			// other fields are empty, and only within-limit names fall through to "请完善资料".
			if (name.length() > 5) {
				ShowToast("姓名不能长于5个字符");

			} else if (bName.length() > 5) {

				ShowToast("被投诉人的姓名不能长于5个字符");

			} else
				ShowToast("请完善资料");

		}
		// Rebuilt on every submit, so onResponsed uploads the images that are on screen when the
		// form is last submitted.
		img_path_list.clear();
		for (int i = 0; i < list_Uris.size(); i++) {
			String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
			img_path_list.add(filepath);
		}

	}

	@Override
	public void onResponsed(Request req) {
		String sessionKey = pre.getString("sessionKey", null);

		// Stores the complaint id. With no images and no recordings, the flow ends here.
		if (req.getApi() == ApiType.CHARGE) {
			ChargeResult chargeResult = (ChargeResult) req.getData();
			title_id = chargeResult.getData();

			Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
			disMissDialog();
			// 没有图片和语音
			if (img_path_list.size() == 0 && recoder_path_list.size() == 0) {
				Intent intent = new Intent(this,MyselfAnswerActivity.class);
				startActivity(intent);
				finish();

			}

		} else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
			upfile_img_count++;
			
			Log.v("TAG", req.getData().getMessage());
			Toast.makeText(this, req.getData().getMessage(), 0).show();

			disMissDialog();
			// count_img counts image requests sent and upfile_img_count counts replies, so equality means the
			// last image reply is in. If there are recordings, the voice block below takes over.
			if (count_img == upfile_img_count) {
				if (recoder_path_list.size() == 0) {// 表明用户没有上传语音
					Intent intent = new Intent(this,MyselfAnswerActivity.class);
					startActivity(intent);
					finish();
				}

			}

		} else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
			// Finishes only when the number of replies equals the number of recordings.
			upfile_recorder_count++;

			if (upfile_recorder_count >= recoder_path_list.size()) {
				Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
				disMissDialog();
				if (upfile_recorder_count == recoder_path_list.size()) {
					Intent intent = new Intent(this,MyselfAnswerActivity.class);
					startActivity(intent);
					finish();
				}
			}
		}
		// Sends every image once, right after the CHARGE reply. For example, with 2 images the
		// loop sends 2 requests and leaves count_img at 2, so later replies skip this block.
		if (title_id != null && count_img < img_path_list.size()) {

			showProgressDialog("正在上传图片...");
			if (sessionKey != null) {

				for (int i = 0; i < img_path_list.size(); i++) {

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
		// With no images this runs straight after the CHARGE reply. With 2 images it runs after
		// the second image reply brings upfile_img_count to 2.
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
						execApi(ApiType.CHARGE_FILE_RECODER.setMethod(RequestMethod.FILE), request);
					} else {
						ShowToast("请先登录");
					}
				}
				// Marks every current recording as sent so later image or voice replies do not
				// send them again.
				have_upfile_recoder = recoder_path_list.size();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the player. If a take is still running, the state is cleared first so the
		// polling loop exits, then the dialog is dismissed and the recorder is stopped.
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
	
	//删除图片的dialog初始化
	public void createBigDiaglog() {
		
		// One dialog shared by all thumbnails. Confirm removes the view in current_long_click_view
		// and its URI from list_Uris, and lowers conut_img so another photo can be added.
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
				ImgTager tag = (ImgTager) current_long_click_view.getTag();
				Uri uri = tag.getUri();
				list_Uris.remove(uri);
				conut_img--;

			}
		});

		img_dialog.setCanceledOnTouchOutside(true);
		img_dialog.setContentView(view);
		// Sets the dialog width with Util.setDialogWidth, passing 70.
		Util.setDialogWidth(img_dialog, mContext, 70);

	}
	/**
	 * Linear search by equals. For example, with three URIs and none matching it returns 3, which
	 * ScanPictureActivity receives as current_index.
	 */
	public int getPosition(ArrayList<Uri> list, Uri uri) {

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(uri)) {
				return i;
			}
		}
		return list.size();

	}
	
	public static File recordChat(ExtAudioRecorder extAudioRecorder, String savePath, String fileName) {

		File dir = new File(savePath);
		// list() returns null when the folder is missing or not a directory, and mkdirs then
		// creates it.
		if (dir.list() == null) {
			dir.mkdirs();
		}
		File file = new File(savePath + fileName);
		
		// The output file has to be set before prepare and start. The returned File only names the
		// path the recorder writes to.
		extAudioRecorder.setOutputFile(savePath + fileName);

		extAudioRecorder.prepare();
		extAudioRecorder.start();
		return file;
	}

	/* 停止录音 */
	public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
		// Stops and then releases, which leaves the recorder unusable; the next press obtains a
		// new one.
		extAudioRecorder.stop();
		extAudioRecorder.release();
	}
}
