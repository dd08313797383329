/*
 * Runs a complaint form screen. The user enters their own name and phone, the accused person's
 * name, a reason picked on another screen and free text, and may attach up to three photos from
 * the gallery or the camera. Each photo is downscaled with BitmapUtilsCompress and saved again as
 * a JPEG under a folder on external storage. The saved file Uris are kept in list_Uris, which
 * drives both the thumbnail row and the later upload. Submission has two stages: postData sends
 * the text through the CHARGE api, then onResponsed takes the returned id as title_id and sends
 * one CHARGE_FILE_IMG file upload per image path. Once nothing is left to upload, the screen opens
 * MyselfAnswerActivity and finishes.
 */
package com.fenrerix.shenjian.test;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.charge.ChargeReason;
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
import com.fenrerix.shenjian.util.RecoderUtils;
import com.fenrerix.shenjian.util.ToolUtil;
import com.fenrerix.shenjian.util.tag.ImgTager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SlidingMenuChargeActivity extends BaseActivity {

	private EditText et_charge_content;

	/**
	 * Folder for the saved photo copies. OnActCreate sets it before initView, and onActivityResult
	 * builds every new image file name from it.
	 */
	private static String static_file_path;
	/**
	 * Number of thumbnails now shown. addImageView raises it, the delete dialog lowers it, and the
	 * add button refuses to open the picker once it reaches 3.
	 */
	private int conut_img;
	/**
	 * Number of image uploads already sent. onResponsed compares it with img_path_list to decide
	 * whether uploads still need starting, and with count to tell when all of them have answered.
	 */
	private int count_img;

	private static int MAX_TIME = 60 * 10;
	private static int MIX_TIME = 1;
	private static int RECORD_NO = 0;// 不在录音
	private static int RECORD_ING = 1;// 正在录音
	private static int RECODE_ED = 2;// 完成录音

	private Button btn_commit;

	private ExtAudioRecorder mr;

	private static int RECODE_STATE = 0;

	private static float recodeTime = 0.0f;// 录音的时间
	private static double voiceValue = 0.0;// 麦克风获取的音量大小

	private TextView charge_name;
	private TextView charge_tel;
	private TextView charged_name;
	private TextView charge_reason_titile;
	private TextView charge_reason;

	private int linear_index;

	/**
	 * Absolute paths of the attached photos, rebuilt from list_Uris on each postData call and read
	 * by onResponsed when it starts the uploads.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * File Uris of the saved JPEGs, in display order. Preview positions and deletion both look up
	 * entries here by Uri.
	 */
	private ArrayList<Uri> list_Uris;
	
	/**
	 * Created empty in initView. onResponsed only finishes the screen while it is empty.
	 */
	private ArrayList<String>  recoder_path_list;
	
	/**
	 * Number of CHARGE_FILE_IMG responses received so far.
	 */
	private int count;

	private String filepath;
	private PreferenceUtil pre;
	private static boolean playState = false;// 播放状态

	private View popup_view;

	private EditText charge_name_for;

	private EditText charge_tel_for;

	private EditText charge_name_to;

	private PopupWindow mPopupWindow;

	private Button picture_cancel;

	private Button picture_factory;

	private Button picture_camera;

	private ImageView add_button;

	private LinearLayout img_container;

	private Context mContext;

	private Dialog img_dialog;

	private View current_long_click_view;

	private LinearLayout linearLayout;
	/**
	 * Always 1. It is sent as the "type" parameter and passed to ChargeReason as "index".
	 */
	private final int type = 1;// 控告类型
	private int have_upfile_recoder;
	private int upfile_recorder_count;
	

	private ImageView current_play_imageView;
	private int current_play_id;// 当前正在播放view 的ID
	private View current_click_view;// 正在播放的view
	private Dialog dialog;
	private ImageView dialog_img;
	private Dialog deleteDialog;
	private Thread recordThread;
	private String uuid;
	private MediaPlayer mediaPlayer;

	/**
	 * MediaStore row created just before the camera launches. It is the fallback when the camera
	 * result carries no data Uri, and it is deleted when the capture does not return RESULT_OK.
	 */
	private static Uri photoUri;
	private String title_id;
	/**
	 * Stays -1 until ChargeReason returns an index. postData treats -1 as "no reason chosen".
	 */
	private int reason_type = -1;

	@Override
	public int getLayout() {
		return R.layout.test_slidingmenu_charge;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = SlidingMenuChargeActivity.this;
		setTitle("控告");
		setLeftImage(R.drawable.sliding_menu, this);
		// Clicks on the reason row reach OnViewClick, which opens ChargeReason.
		setViewClick(R.id.charge_for_reason);

		pre = new PreferenceUtil();
		// This preference store holds the sessionKey that postData and onResponsed read to check
		// for a login.
		pre.init(this, "state_code");

		// mkdirs also creates the missing parent folders, so the gaojianyuan folder exists before
		// initView makes the recorder folder.
		static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gaojianyuan/img/";
		File file1 = new File(static_file_path);
		if (!file1.exists()) {
			file1.mkdirs();
		}

		initView();
	}

	private void initView() {
		// Needs mContext, which OnActCreate sets before calling initView.
		createBigDiaglog();

		filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gaojianyuan/recoder/";

		File file = new File(filepath);
		if (!file.exists()) {
			// mkdir creates only the last folder level. It works here because OnActCreate has
			// already created the gaojianyuan parent folder.
			file.mkdir();
		}

		charge_name = (TextView) findViewById(R.id.charge_name);
		charge_name.setText("控告人姓名");
		charge_tel = (TextView) findViewById(R.id.charge_tel);
		charge_tel.setText("控告人电话");
		charged_name = (TextView) findViewById(R.id.charged_name);
		charged_name.setText("被控告人姓名");
		charge_reason_titile = (TextView) findViewById(R.id.charge_reason_titile);
		charge_reason_titile.setText("控告事由");
		charge_reason = (TextView) this.findViewById(R.id.charge_reason);

		charge_name_for = (EditText) this.findViewById(R.id.charge_name_for);
		charge_tel_for = (EditText) this.findViewById(R.id.charge_tel_for);
		charge_name_to = (EditText) this.findViewById(R.id.charge_name_to);
		et_charge_content = (EditText) this.findViewById(R.id.et_charge_content);
		et_charge_content.setHint("控告事由");
		linearLayout = (LinearLayout) this.findViewById(R.id.add_record_voice);
		img_container = (LinearLayout) this.findViewById(R.id.img_container);

		add_button = (ImageView) this.findViewById(R.id.add_button);

		// 133 by 133 with 12 margins, the same as the thumbnails made in addImageView, so the add
		// button lines up with them.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);
		this.setViewClick(R.id.add_button);

		// Inflated once and reused each time the popup is shown. Its three buttons report back to
		// OnViewClick through this activity.
		popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);
		btn_commit = (Button) this.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		// These lists must exist before any picker result or submit can reach them.
		list_Uris = new ArrayList<Uri>();
		
		img_path_list = new ArrayList<String>();

		recoder_path_list = new ArrayList<String>();
	}

	@Override
	public void OnViewClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_commit:
			postData();
			break;
		case R.id.charge_for_reason:
			Intent intent = new Intent(this, ChargeReason.class);
			intent.putExtra("index", type);
			intent.putExtra("reason_type", reason_type);
			// Request code 100. onActivityResult expects result code 200 with "reason" and "index"
			// extras from this screen.
			startActivityForResult(intent, 100);
			break;
		case R.id.add_button:
			if (conut_img < 3) {
				getPopupWindowInstance();
			} else {
				ShowToast("最多加载三张图片");
			}
			break;
		case R.id.picture_factory:
			// getPopupWindowInstance toggles the popup, so this call closes it before the gallery
			// opens.
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);
			break;
		case R.id.picture_camera:
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The MediaStore title is taken from the current time, with underscores between the
			// fields.
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			// Inserting creates an empty image row whose Uri is given to the camera as the output
			// target. It is kept in the static photoUri so the result handler can find it.
			photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent1, 102);
			// Here the toggle closes the popup after the camera has been started.
			getPopupWindowInstance();
			break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles three request codes: 100 for the reason picker, 101 for the gallery and 102 for the
	 * camera.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BufferedOutputStream bos = null;
		// ChargeReason signals success with the custom code 200, not RESULT_OK.
		if (requestCode == 100 && resultCode == 200) {
			charge_reason.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
			Log.v("TAG", reason_type+"");
		} else if (requestCode == 101 && resultCode == RESULT_OK) {
			// The gallery image is resolved to a path, downscaled, and saved under a fresh UUID
			// name, so preview and upload use the copy rather than the original file.
			Uri uri = data.getData();
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the copy cannot be opened, no thumbnail is added. The finally block still
				// runs first.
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
			// From here on the Uri points at the saved copy, not the gallery source.
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);
			addImageView(bitmap, uri);
		} else if (requestCode == 102 && resultCode == RESULT_OK) {
			Uri mSaveUri = null;
			// Uses the result's data Uri when there is one, and otherwise falls back to photoUri,
			// which was handed to the camera as EXTRA_OUTPUT.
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
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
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
		} else if (requestCode == 102 && photoUri != null) {
			getContentResolver().delete(photoUri, null, null);
			photoUri = null;
		}
	}

	/**
	 * Each call flips the popup: if it is showing, it is dismissed and cleared; otherwise it is
	 * shown through PopupWindowUtils. Callers must pair open and close calls.
	 */
	private void getPopupWindowInstance() {
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
			return;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout,
					SlidingMenuChargeActivity.this);
		}
	}

	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		// The tag ties this thumbnail to its entry in list_Uris, which both the preview and the
		// deletion look up.
		ImgTager img_tager = new ImgTager(uri);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImgTager img_tager = (ImgTager) view.getTag();
				Uri uri = img_tager.getUri();
				// Finds the tapped image's index in list_Uris, so the viewer opens on that image.
				int position = RecoderUtils.getPosition(list_Uris, uri);
				Intent intent = new Intent(SlidingMenuChargeActivity.this, ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				
				// Paths are rebuilt for every attached Uri so the viewer can page through all of
				// them.
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath  = BaseTools.getImageAbsolutePath(SlidingMenuChargeActivity.this,list_Uris.get(i));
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
				// The delete dialog acts on current_long_click_view, so the view must be stored
				// before the dialog shows.
				img_dialog.show();
				// Returning true consumes the long press, so the click listener does not run on
				// release.
				return true;
			}
		});
		img_container.addView(img);
		conut_img++;
	}

	public void postData() {
		/**
		 * 提交参数：控告人姓名、被控告人姓名、电话/手机（校验是否为手机号）、控告事由、type（1 为控告）、反馈内容、sessionKey
		 * */

		RequestParams pm = new RequestParams();

		// If any field is empty, the length checks still choose the message. For example, name
		// "abcdef" with empty content shows the name-length toast, not "请完善资料".
		String name = charge_name_for.getText().toString();
		String bName = charge_name_to.getText().toString();
		String phone = charge_tel_for.getText().toString().trim();
		// Sent as decimal text, e.g. "3" for index 3; empty until a reason is picked.
		String reason = reason_type == -1 ? "" : reason_type + "";
		String content = et_charge_content.getText().toString().trim();
		String sessionKey = pre.getString("sessionKey", null);
		Log.v("TAG", String.valueOf(sessionKey != null));
				
		if (name == null || bName == null || name.isEmpty() || bName.isEmpty() || reason.isEmpty() || phone.isEmpty()
				|| reason.isEmpty() || content.isEmpty()) {
			if (name.length() > 5) {
				ShowToast("姓名不能长于5个字符");
			} else if (bName.length() > 5) {
				ShowToast("被控告人姓名不能长于5个字符");
			} else {
				ShowToast("请完善资料");
			}
		} else {
			// Names longer than 5 characters are rejected; a 6-character name fails here.
			if (name.length() > 5) {
				ShowToast("姓名不能长于5个字符");
			} else if (bName.length() > 5) {
				ShowToast("被控告人姓名不能长于5个字符");
			} else {
				pm.put("name", name);
				pm.put("bName", bName);
				pm.put("phone", phone);
				pm.put("reason", reason);
				pm.put("type", type + "");
				pm.put("content", content);
				pm.put("sessionKey", sessionKey);
				// The parameters are filled before this check, but a missing login returns here,
				// before the request is sent and before img_path_list is refreshed.
				if(sessionKey==null){
					ShowToast("请先登录");
					return;
				}
				// The phone number is checked last. If it passes, the CHARGE request is sent and
				// onResponsed continues the flow.
				if (ToolUtil.isMobileNO(phone)) {
					execApi(ApiType.CHARGE, pm);
					showProgressDialog("正在上传文本信息...");
				} else {
					ShowToast("请输入正确的手机号码");
				}
			}
		}
		
		
		// Refreshed on every call that gets past the login check, so onResponsed sees the current
		// attachments when the CHARGE response arrives.
		img_path_list.clear();
		for(int i = 0; i<list_Uris.size();i++){
			String filepath  = BaseTools.getImageAbsolutePath(this,list_Uris.get(i));
			img_path_list.add(filepath);
		}

	}

	@Override
	public void onResponsed(Request req) {

		String sessionKey = pre.getString("sessionKey", null);

		if (req.getApi() == ApiType.CHARGE) {
			// The CHARGE response carries the new record id, which every image upload sends as
			// kstId.
			ChargeResult chargeResult = (ChargeResult) req.getData();
			title_id = chargeResult.getData();
			disMissDialog();
			// With no attachments, the submission is already complete at this point.
			if(img_path_list.size()==0&&recoder_path_list.size()==0){
				Intent intent = new Intent(this,MyselfAnswerActivity.class);
				startActivity(intent);
				this.finish();
				}
		} else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
			count++;
			Toast.makeText(this, req.getData().getMessage(), Toast.LENGTH_SHORT).show();	
			disMissDialog();
			// All uploads are done when the responses received equal the uploads sent.
			if(count_img==count&&recoder_path_list.size()==0){
				Intent intent = new Intent(this,MyselfAnswerActivity.class);
				startActivity(intent);
				this.finish();
			}			
		}
		
		// This runs after either kind of response. The loop raises count_img by the full list
		// size, so later image responses do not send again. Example: with 2 images, count_img goes
		// from 0 to 2 and two uploads are sent; the responses take count to 1, then 2, and the
		// screen finishes.
		if (title_id != null && count_img<img_path_list.size()) {
			showProgressDialog("正在上传图片...");
          if(sessionKey!=null){
        	  for (int i = 0; i< img_path_list.size(); i++) {

  				RequestParams request = new RequestParams();
  				request.pug("kstId", title_id);
  				request.pug("sessionKey", sessionKey);
  				request.putFile("upfile", img_path_list.get(i));
  				Log.v("TAG", img_path_list.get(i));
  				// setMethod switches this api type to a file request before it is run.
  				execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE), request);
  				
  				count_img++;
        	  }
          }else{
        	  ShowToast("请先登录");
          }
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds the delete confirmation dialog once. Long-pressing a thumbnail records the view and
	 * shows this dialog.
	 */
	public void createBigDiaglog(){
		
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);
		TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
		TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
		TextView confirm_tv = (TextView) view.findViewById(R.id.look_tv);
		confirm_tv.setText("确认");
		message_tv.setText("删除照片");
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
				// Removes the view, then its Uri from list_Uris, then lowers conut_img, so another
				// photo can be added in its place.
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

}
