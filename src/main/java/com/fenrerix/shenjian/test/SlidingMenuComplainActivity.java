/*
 * Runs a complaint form that collects the complainant's name and phone, the respondent's name, a
 * reason picked in ChargeReason, free text and up to three photos. Photos come from the gallery or
 * the camera. Each one is downscaled, saved as a JPEG copy on external storage and shown as a
 * thumbnail. A tap on a thumbnail opens a preview and a long press offers deletion. Committing
 * validates the form and sends a CHARGE request, and its response supplies an id that is attached
 * to one CHARGE_FILE_IMG upload per photo.
 */
package com.fenrerix.shenjian.test;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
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

/*
 * 侧滑投诉页面
 */
public class SlidingMenuComplainActivity extends BaseActivity {
	/**
	 * Category code handed to ChargeReason as the "index" extra; postData sends the matching
	 * literal "3" as the "type" field.
	 */
	private final int type = 3;
	private LinearLayout linearLayout, img_container;
	private TextView charge_name, charge_tel, charged_name, charge_reason_titile, charge_reason;
	private EditText charge_name_for, charge_tel_for, charge_name_to, et_charge_content;
	private Button btn_commit, picture_cancel, picture_factory, picture_camera;
	private ImageView add_button;
	private PopupWindow mPopupWindow;
	private View popup_view, current_long_click_view;
	/**
	 * MediaStore row created just before each camera launch; onActivityResult falls back to it
	 * when the result Intent has no Uri, and deletes it when the capture is not confirmed.
	 */
	private static Uri photoUri;
	/**
	 * Folder holding the re-encoded JPEG copies; every thumbnail's Uri points into it.
	 */
	private static String static_file_path;
	/**
	 * Stays -1 until ChargeReason returns a reason, and is passed back to ChargeReason on each
	 * launch.
	 */
	private int reason_type = -1;
	/**
	 * title_id is the id returned by the CHARGE response and must be non-null before any image
	 * upload is issued.
	 */
	private String filepath, title_id, uuid;
	/**
	 * Nothing in this class adds to recoder_path_list, so it stays empty; img_path_list holds
	 * absolute image paths and is rebuilt on each commit.
	 */
	private ArrayList<String> recoder_path_list, img_path_list;
	/**
	 * One Uri per thumbnail, in display order; previews index into it and deletion removes from
	 * it.
	 */
	private ArrayList<Uri> list_Uris;
	private Context mContext;
	private Dialog img_dialog, dialog;
	/**
	 * conut_img counts thumbnails shown, capped at three by the add button; count_img counts
	 * upload requests issued; count counts upload responses received.
	 */
	private int conut_img, count_img, count;
	/**
	 * Opened under the "state_code" name, and the login sessionKey is read from it.
	 */
	private PreferenceUtil pre;

	@Override
	public int getLayout() {
		return R.layout.test_slidingmenu_charge;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		mContext = this;
		setTitle("投诉");
		setLeftImage(R.drawable.sliding_menu, this);
		setViewClick(R.id.charge_for_reason);

		pre = new PreferenceUtil();
		pre.init(this, "state_code");

		// mkdirs creates the whole chain, including the parent folder, which lets initView create
		// the sibling recorder folder with a plain single-level mkdir.
		static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gaojianyuan/img/";
		File filepath_img = new File(static_file_path);
		if (!filepath_img.exists()) {
			filepath_img.mkdirs();
		}

		initView();
	}

	private void initView() {
		// Built before any thumbnail can exist, since every long press shows this single dialog
		// instance.
		createBigDiaglog();
		filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gaojianyuan/recoder/";
		File filepath_file = new File(filepath);
		if (!filepath_file.exists()) {
			filepath_file.mkdir();
		}

		charge_name = (TextView) findViewById(R.id.charge_name);
		charge_name.setText("投诉人姓名");
		charge_tel = (TextView) findViewById(R.id.charge_tel);
		charge_tel.setText("投诉人电话");
		charged_name = (TextView) findViewById(R.id.charged_name);
		charged_name.setText("被投诉人姓名");
		charge_reason_titile = (TextView) findViewById(R.id.charge_reason_titile);
		charge_reason_titile.setText("投诉事由");
		charge_name_for = (EditText) findViewById(R.id.charge_name_for);
		charge_tel_for = (EditText) findViewById(R.id.charge_tel_for);
		charge_name_to = (EditText) findViewById(R.id.charge_name_to);
		et_charge_content = (EditText) findViewById(R.id.et_charge_content);
		et_charge_content.setHint("投诉事由");
		charge_reason = (TextView) findViewById(R.id.charge_reason);
		linearLayout = (LinearLayout) findViewById(R.id.add_record_voice);
		img_container = (LinearLayout) findViewById(R.id.img_container);
		add_button = (ImageView) findViewById(R.id.add_button);
		// 133 px square with 12 px margins, the same size addImageView gives each thumbnail, so
		// the add button lines up with them.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);
		setViewClick(R.id.add_button);

		// Inflated once and reused for every popup; its three buttons route back to OnViewClick.
		popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);

		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		list_Uris = new ArrayList<Uri>();
		img_path_list = new ArrayList<String>();
		recoder_path_list = new ArrayList<String>();

	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit:
				postData();
				break;
			case R.id.charge_for_reason:
				Intent intent = new Intent(this, ChargeReason.class);
				intent.putExtra("index", type);
				intent.putExtra("reason_type", reason_type);
				startActivityForResult(intent, 100);
				break;
			case R.id.add_button:
				// conut_img reflects the current thumbnails, so deleting one re-enables adding.
				if (conut_img < 3) {
					getPopupWindowInstance();
				} else {
					ShowToast("最多加载三张图片");
				}
				break;
			case R.id.picture_factory:
				// The popup is still showing here, so this toggle closes it before the gallery
				// starts.
				getPopupWindowInstance();
				Intent intent_picture_facture = new Intent();
				intent_picture_facture.setType("image/*");
				intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent_picture_facture, 101);
				break;
			case R.id.picture_camera:
			    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The timestamp only titles the new MediaStore row; the stored copy is named with
                // a UUID later.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//更改系统默认存储路径
				startActivityForResult(intent1, 102);
				// Toggles the popup closed after the capture activity is launched.
				getPopupWindowInstance();
				break;
			case R.id.picture_cancel:
				getPopupWindowInstance();
				break;
			default:
				break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the code ChargeReason returns along with a "reason" text and an "index" code; -1
		// in the other branches is Activity.RESULT_OK.
		if (requestCode == 100 && resultCode == 200) {
			charge_reason.setText(data.getStringExtra("reason"));
			reason_type = data.getIntExtra("index", -1);
			Log.v("TAG", reason_type + "");
		} else if (requestCode == 101 && resultCode == -1) {
			Uri uri = data.getData();
			// The picked image is resolved to a file path, downscaled and written as a quality-100
			// JPEG under a UUID name, so the thumbnail and the later upload use this copy instead
			// of the original.
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				// A failed encode or open returns before the Uri is stored or a thumbnail is
				// added, leaving the counters unchanged; finally still closes the stream.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
					ShowToast("图片保存失败");
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ShowToast("图片保存失败");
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
			// The list and the thumbnail tag share this file Uri, which later preview and deletion
			// look up by equality.
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);
			addImageView(bitmap, uri);
		} else if (requestCode == 102 && resultCode == -1) {
			Uri mSaveUri = null;
			// The result Intent's Uri takes precedence, and photoUri, the row created at launch,
			// is the fallback.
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
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)) {
					ShowToast("图片保存失败");
					return;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ShowToast("图片保存失败");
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
	 * Works as a toggle: a shown popup is dismissed and forgotten, otherwise a new one is shown,
	 * so two calls in a row open and then close it.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout, this);
		}
	}

	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		// The tag carries the Uri so both listeners can find this image in list_Uris after others
		// are added or deleted.
		ImgTager img_tager = new ImgTager(uri);
		LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
		img_params.setMargins(12, 12, 12, 12);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(img_params);
		img.setTag(img_tager);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImgTager img_tager = (ImgTager) v.getTag();
				Uri uri = img_tager.getUri();
				// position comes from matching this Uri in list_Uris, and the path list is rebuilt
				// on every tap so the preview sees the current set.
				int position = RecoderUtils.getPosition(list_Uris, uri);
				Intent intent = new Intent(SlidingMenuComplainActivity.this, ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(SlidingMenuComplainActivity.this, list_Uris.get(i));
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
				// The shared dialog acts on whichever thumbnail was long-pressed last.
				current_long_click_view = v;
				img_dialog.show();
				// Returning true consumes the long press, so on release the click listener
				// above does not run.
				return true;
			}
		});
		img_container.addView(img);
		conut_img++;
	}

	/**
	 * Sends CHARGE only when both names are 1 to 5 characters, a reason is chosen, phone and
	 * content are non-blank, a sessionKey is stored and ToolUtil.isMobileNO accepts the phone. For
	 * example, a six-character name fails the main test and gets the length message, while short
	 * names with empty content get "请完善资料".
	 */
	public void postData() {
		RequestParams pm = new RequestParams();
		String name = charge_name_for.getText().toString();
		String bName = charge_name_to.getText().toString();
		String phone = charge_tel_for.getText().toString().trim();
		// reason_type stays -1 until ChargeReason returns a reason; the reason is then empty.
		String reason = reason_type == -1 ? "" : "" + reason_type;
		String content = et_charge_content.getText().toString().trim();
		String sessionKey = pre.getString("sessionKey", null);
		if (name != null && bName != null && !name.isEmpty() && !bName.isEmpty() && !reason.isEmpty()
				&& !phone.isEmpty() && !reason.isEmpty() && !content.isEmpty() && name.length() < 6
				&& bName.length() < 6) {
			pm.put("name", name);
			pm.put("bName", bName);
			pm.put("phone", phone);
			pm.put("reason", reason);
			pm.put("type", "3");
			pm.put("content", content);
			pm.put("sessionKey", sessionKey);
			// Params are filled first, but a missing sessionKey stops before any request is made.
			if (sessionKey == null) {
				ShowToast("请先登录");
				return;
			}
			if (ToolUtil.isMobileNO(phone)) {
				execApi(ApiType.CHARGE, pm);
				showProgressDialog("正在上传文本信息...");
			} else {
				ShowToast("请输入正确的手机号码");
			}

		} else {
			if (name.length() > 5) {
				ShowToast("姓名不能长于5个字符");
			} else
				if (bName.length() > 5) {
					ShowToast("被投诉人姓名不能长于5个字符");
				} else {
					ShowToast("请完善资料");
				}
		}
		// Rebuilt on every commit, even when validation fails; onResponsed uploads from this list
		// after the CHARGE response.
		img_path_list.clear();
		for (int i = 0; i < list_Uris.size(); i++) {
			String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
			img_path_list.add(filepath);
		}
	}

	@Override
	public void onResponsed(Request req) {
		String sessionKey = pre.getString("sessionKey", null);
		if (req.getApi() == ApiType.CHARGE) {
			ChargeResult chargeResult = (ChargeResult) req.getData();
			title_id = chargeResult.getData();
			disMissDialog();
			// With images or recordings to send, the screen stays open for the uploads below;
			// otherwise it opens MyselfAnswerActivity and finishes.
			if (img_path_list.size() != 0 || recoder_path_list.size() != 0) {
			} else {
				Intent intent = new Intent(this, MyselfAnswerActivity.class);
				startActivity(intent);
				finish();
			}
		} else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
			count++;
			Toast.makeText(this, req.getData().getMessage(), Toast.LENGTH_SHORT).show();
			disMissDialog();
			// Waits until responses received equal uploads issued; with two photos, the first
			// response leaves count at 1 of 2 and the second moves on.
			if (count_img != count || recoder_path_list.size() != 0) {
			} else {
				Intent intent = new Intent(this, MyselfAnswerActivity.class);
				startActivity(intent);
				finish();
			}
		}
		// Uploads run once: after the CHARGE response count_img is 0, so with two paths the loop
		// issues two uploads and raises count_img to 2, and later CHARGE_FILE_IMG responses fail
		// this test.
		if (title_id != null && count_img < img_path_list.size()) {
			showProgressDialog("正在上传图片...");
			if (sessionKey != null) {
				for (int i = 0; i < img_path_list.size(); i++) {
					final RequestParams request = new RequestParams();
					request.pug("kstId", title_id);
					request.pug("sessionKey", sessionKey);
					// Each request carries the complaint id, the session key and one image file
					// under "upfile".
					request.putFile("upfile", img_path_list.get(i));
					Log.v("TAG", img_path_list.get(i));
					execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE), request);
					count_img++;
				}
			} else {
				ShowToast("请先登录");
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void createBigDiaglog() {
		img_dialog = new Dialog(mContext, R.style.custom_dialog);
		View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);
		final TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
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
				// Removes both the view and its Uri, and lowers the count so the add button
				// accepts another image.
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
