/*
 * Collects a name, workplace, phone number and exactly two photos, then submits them in two
 * stages. Photos come from the gallery (request 101) or the camera (request 102) through a toggled
 * popup. Each photo is downsampled, saved again as a JPEG under the app's external img folder and
 * shown as a thumbnail whose tag holds its file Uri, and list_Uris and conut_img are kept in step
 * on add and delete. postData sends the text fields and records the photo paths; when the server
 * returns an id, onResponsed uploads each photo against it and shows the success dialog once the
 * last upload reply arrives.
 */
package com.fenrerix.shenjian.convenice_service;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.ChargeResult;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.news.activity.NewsActivity;
import com.fenrerix.shenjian.personal.activity.MyselfAnswerActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;
import com.fenrerix.shenjian.util.PopupWindowUtils;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ProduceUUID;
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

public class LawerDataCommitActivity extends BaseActivity {

	private PopupWindow mPopupWindow;
	private Button picture_cancel;
	private Button picture_factory;
	private Button picture_camera;
	private ImageView add_button;
	/**
	 * Content Uri reserved in MediaStore before the camera launches, read back in onActivityResult
	 * when the result intent carries no Uri; being static, it is shared by all instances of this
	 * class.
	 */
	private static Uri photoUri;
	/**
	 * Ends with a slash, so file names are appended directly to build full paths.
	 */
	private static String static_file_path;
	private View popup_view;
	private String filepath;
	private ArrayList<String> recoder_path_list;
	/**
	 * File Uris of the saved JPEG copies in thumbnail order, used to build the preview list and
	 * the upload paths.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Number of thumbnails shown: adding is allowed only below 2 and submitting only at exactly 2.
	 */
	private int conut_img = 0;
	private Button btn_commit;
	private EditText et_tel;
	private EditText et_name;
	private EditText et_address;
	/**
	 * Absolute paths rebuilt from list_Uris on each postData call; onResponsed sends one upload
	 * per entry.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * Upload replies received since the last successful data submission, whatever their result
	 * code.
	 */
	private int count;
	/**
	 * Id returned by a successful ADDLAWERPWER reply; once it is non-null, onResponsed starts the
	 * photo uploads.
	 */
	private String title_id;
	/**
	 * Uploads dispatched for the current id; the success dialog appears when count catches up to
	 * it.
	 */
	private int count_img;
	private int have_upfile_recoder;
	private int upfile_recorder_count;
	private PreferenceUtil preferenceUtil;
	private String uuid;
	private LinearLayout img_container;
	private Dialog img_dialog;
	/**
	 * Thumbnail last long-pressed; the delete dialog removes this view and its Uri.
	 */
	private View current_long_click_view;
	private ImageView current_play_imageView;

	@Override
	public int getLayout() {
		return R.layout.test_lawer_data_commit;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("律师资料审核");
		setLeftLayoutBlack();
		// The folder is created up front because the FileOutputStream in onActivityResult does not
		// create missing directories.
		static_file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/shenjian/img/";
		File f = new File(static_file_path);
		if (!f.exists()) {
			f.mkdirs();
		}

		initView();
	}

	private void initView() {
		preferenceUtil = new PreferenceUtil();
		// The "state_code" preferences hold the sessionKey that postData and onResponsed both
		// read.
		preferenceUtil.init(mContext, "state_code");
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_address = (EditText) findViewById(R.id.et_address);
		et_tel = (EditText) findViewById(R.id.et_tel);
		// The delete dialog is built once and reused for every thumbnail, acting on
		// current_long_click_view.
		createBigDiaglog();

		img_container = (LinearLayout) findViewById(R.id.img_container);

		add_button = (ImageView) findViewById(R.id.add_button);
		// Uses the same 133 px square and 12 px margins as the thumbnails in addImageView, so the
		// add button lines up with them.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(
				133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);
		setViewClick(R.id.add_button);

		// The popup view is inflated once; its three buttons route through OnViewClick because
		// this activity is their listener.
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
		case R.id.btn_commit:
			if (conut_img == 2) {
				postData();
			} else {
				ShowToast("必须上传两张照片");
			}

			break;
		case R.id.add_button:
			if (conut_img < 2) {

				int width = add_button.getWidth();
				int height = add_button.getHeight();
				Log.v("TAG", width + "" + height);
				getPopupWindowInstance();

			} else {
				ShowToast("最多加载二张图片");
			}
			break;

		case R.id.picture_factory: {
			// getPopupWindowInstance toggles the popup, so here it closes the open popup before
			// the gallery opens.
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);

			break;

		}
		case R.id.picture_camera: {

			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			// Inserting an entry first yields a Uri that the camera writes the full-size photo
			// into.
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent1, 102);
			getPopupWindowInstance();

			break;
		}
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101
				&& resultCode == Activity.RESULT_OK) {
			Uri uri = data.getData();

			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);

			// Only a downsampled bitmap is kept; the source image is left alone and a copy is
			// written under a fresh UUID name.
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();

			img_filepath = static_file_path + filename + ".jpg";

			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				// Writes at JPEG quality 80; if the file cannot be opened the method returns
				// before any thumbnail is added.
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

			// The stored Uri points at the saved copy, not the picked image.
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);
			addImageView(bitmap, uri);

		} else if (requestCode == 102
				&& resultCode == Activity.RESULT_OK) {
			Uri mSaveUri = null;
			// Uses the Uri from the result intent when one is present, otherwise the one reserved
			// before launching the camera.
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

		}

	}

	/**
	 * Builds a 133 px thumbnail for a saved photo, tagging it with its Uri so click and long-press
	 * handlers can find its entry in list_Uris, then raises conut_img.
	 */
	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		ImgTager img_tager = new ImgTager(uri);

		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
				133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);

		img.setTag(img_tager);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The Uri is looked up rather than a stored index, because positions shift after a
				// deletion.
				ImgTager img_tager = (ImgTager) v.getTag();
				Uri uri = img_tager.getUri();

				// For example, with two photos, tapping the second gives position 1, sent as
				// current_index with total_index 2.
				int position = getPosition(list_Uris, uri);
				Intent intent = new Intent(LawerDataCommitActivity.this,
						ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();

				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(
							LawerDataCommitActivity.this, list_Uris.get(i));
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

				// Returning true consumes the long press, so the click handler does not also open
				// the preview.
				return true;
			}
		});

		img_container.addView(img);
		conut_img++;

	}

	/**
	 * Validates the fields, sends them as ADDLAWERPWER, then rebuilds img_path_list from list_Uris
	 * for onResponsed to upload.
	 */
	private void postData() {
		RequestParams pm = new RequestParams();

		String name = et_name.getText().toString().trim();
		String workname = et_address.getText().toString().trim();
		String tel = et_tel.getText().toString().trim();
		String sessionKey = preferenceUtil.getString("sessionKey", null);

		if (sessionKey == null || sessionKey.length() <= 0) {
			ShowToast("您还未登陆，请先登录！");
		} else {
			// Rejects an empty field or a name of 6 or more characters; a 6-character name gets
			// the length message, any other failure gets the generic one.
			if (name == null || name.length() <= 0 || name.length() >= 6
					|| workname == null || workname.length() <= 0 || tel == null
					|| tel.length() <= 0) {
				if (name.length() > 5) {
					ShowToast("姓名不能长于5个字符");
				} else {
					ShowToast("请完善资料");
				}

			} else {
				pm.put("name", name);
				pm.put("workname", workname);
				pm.put("tel", tel);
				pm.put("sessionKey", sessionKey);

				// When both checks fail, the name message wins because it is tested first.
				if (ToolUtil.isMobileNO(tel) && ToolUtil.isChinese(name)) {
					execApi(ApiType.ADDLAWERPWER, pm);
					showProgressDialog("正在上传信息...");
				} else {
					if (!(ToolUtil.isChinese(name))) {
						ShowToast("名字必须是汉字!");
					} else {
						ShowToast("请输入正确的手机号码!");

					}
				}
			}

			// Runs whenever a sessionKey exists, even if validation stopped the request.
			img_path_list.clear();
			// 上传图片路径

			for (int i = 0; i < list_Uris.size(); i++) {
				String filepath = BaseTools.getImageAbsolutePath(this,
						list_Uris.get(i));
				img_path_list.add(filepath);
			}
		}

	}

	@Override
	public void onResponsed(Request req) {
		String sessionKey = preferenceUtil.getString("sessionKey", null);

		if (ApiType.ADDLAWERPWER == req.getApi()) {
			// Code "1" marks success; the data holds the new id that links the photo uploads.
			if (req.getData().getCode().equals("1")) {
				ChargeResult chargeResult = (ChargeResult) req.getData();
				title_id = chargeResult.getData();
				// Resets both counters so the upload batch for this id starts from zero.
				count = 0;
				count_img = 0;
				Log.v("TAG",
						"" + req.getData().getCode() + req.getData().getMessage());

				// With photos to send, the dialog waits for the last upload reply.
				if (img_path_list.size() == 0) {
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext,
						listener_login, listener_cancel);
				}
			}
		} else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {
			count++;
			Log.v("TAG", req.getData().getMessage());

			if ("1".equals(req.getData().getCode())) {
				// With two photos count_img is 2: the first reply makes count 1 and shows nothing,
				// the second makes count 2 and shows the dialog.
				if (count_img == count) {
					Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext,
							listener_login, listener_cancel);
				}
			} else if ("2".equals(req.getData().getCode())) {
				ShowToast("上传失败，请重新上传!");
			}

		}

		// Runs after every response; after the upload loop count_img equals the list size, so
		// later upload replies do not send the files again.
		if ((title_id != null)) {
			if (count_img < img_path_list.size()) {
				showProgressDialog("正在上传图片...");

				if (sessionKey == null) {
					ShowToast("请先登录");
					return;
				}

				System.out.println("--img_path_list--" + img_path_list.toString());
				// Sends one file request per path in a single pass, each tagged with module 17,
				// the returned id and the sessionKey.
				for (int i = 0; i < img_path_list.size(); i++) {
					RequestParams request = new RequestParams();
					request.pug("moduleId", "17");
					request.pug("kstId", title_id);
					request.pug("sessionKey", sessionKey);
					request.putFile("upfile", img_path_list.get(i));
					Log.v("TAG", img_path_list.get(i));
					execApi(ApiType.CHARGE_FILE_IMG
							.setMethod(ApiType.RequestMethod.FILE), request);
					count_img++;

				}

			}
		}

		// Closes the progress dialog after every response, including the one just shown for
		// uploads.
		disMissDialog();
	}

	/**
	 * The "查看" button of the success dialog opens MyselfAnswerActivity and closes this screen.
	 */
	View.OnClickListener listener_login = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyselfAnswerActivity.class);
			startActivity(intent);
			LawerDataCommitActivity.this.finish();
		}
	};
	/**
	 * Reacts only to cancel_tv: opens NewsActivity, dismisses the shared Util.dialog and finishes.
	 */
	View.OnClickListener listener_cancel = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.cancel_tv:
				intent.setClass(LawerDataCommitActivity.this,
						NewsActivity.class);
				startActivity(intent);
				Util.dialog.dismiss();
				finish();
				break;

			}

		}
	};
	/**
	 * Reacts only to look_tv with the same navigation to NewsActivity.
	 */
	View.OnClickListener dialogLisntener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {

			case R.id.look_tv:
				intent.setClass(LawerDataCommitActivity.this,
						NewsActivity.class);
				startActivity(intent);
				Util.dialog.dismiss();
				finish();
				break;

			}

		}

	};

	/**
	 * 获得PopupWindow
	 */
	private void getPopupWindowInstance() {
		// Acts as a toggle: a call dismisses an open popup, otherwise it shows a new one.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			int layoutid = R.layout.charge_layout;
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,
					layoutid, this);
		}
	}

	/**
	 * Builds the delete confirmation, 70 wide by Util.setDialogWidth, which closes on outside
	 * touch.
	 */
	public void createBigDiaglog() {
		img_dialog = new Dialog(mContext, R.style.custom_dialog); 
		View view = View.inflate(mContext,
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

				// Removes the view, its first equal Uri and one from conut_img together, keeping
				// the thumbnails, list_Uris and the count in step.
				img_container.removeView(current_long_click_view);
				ImgTager tag = (ImgTager) current_long_click_view.getTag();
				Uri uri = tag.getUri();
				list_Uris.remove(uri);
				conut_img = conut_img - 1;
			}
		});

		img_dialog.setCanceledOnTouchOutside(true);
		img_dialog.setContentView(view);
		Util.setDialogWidth(img_dialog, mContext, 70);

	}

	/**
	 * Linear search for the first equal Uri; returns list.size() when none matches, e.g. 2 for a
	 * two-item list.
	 */
	public int getPosition(ArrayList<Uri> list, Uri uri) {
		int i;
		for (i = 0; i < list.size(); i++) {
			if (list.get(i).equals(uri)) {
				break;
			}

		}
		return i;

	}

}
