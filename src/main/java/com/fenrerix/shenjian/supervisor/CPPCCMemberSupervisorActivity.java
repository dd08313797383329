/*
 * Collects a supervision report from a logged-in user: contact fields, complaint text and up to
 * three photos taken with the camera or picked from storage. Each chosen photo is downscaled,
 * saved again as a JPEG under the app's image folder, and then tracked twice: by its file Uri in
 * list_Uris and as a thumbnail in img_container, with conut_img counting the thumbnails.
 * Committing checks the session key and the fields, sends the form, and copies the photo paths
 * into img_path_list. onResponsed then uses the record id the server returns to queue one file
 * upload per path, and shows the success dialog once the responses counted in count equal the
 * uploads counted in count_img, or at once when there are no photos. Long-pressing a thumbnail
 * opens a confirm dialog that removes it.
 */
package com.fenrerix.shenjian.supervisor;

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
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.net.util.Util;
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

/**
 * 政协委员监督
 */
public class CPPCCMemberSupervisorActivity extends BaseActivity{

	/** 每次标识符+1 */
	private int count;
	/** 每次标识符+1 */
	private int count_img;
	/** 已添加的图片数量，删除时-1 */
	private int conut_img;

	/**
	 * upfile_recorder_count, have_upfile_recoder, filepath, uuid, recoder_path_list, btn_commit
	 * and the EditText field for the supervised person are not read in this class.
	 */
	private int upfile_recorder_count;

	private int have_upfile_recoder;

	/** 选择图片和调用系统拍照的请求码 */
	private final int FROM_SD_CARD = 101, FROM_CARMER = 102;
	/** 上传图片的路径集合 */
	private ArrayList<String> img_path_list;
	/**
	 * Holds the Uris of the saved JPEG copies in the order they were added; this order sets the
	 * indexes passed to the picture viewer and the order of the paths that get uploaded.
	 */
	private ArrayList<Uri> list_Uris;

	/** 专门保存文件集合 */
	private ArrayList<String> recoder_path_list;

	private String filepath;

	/**
	 * Holds the thumbnail that was long-pressed last; it is set before the delete dialog shows, so
	 * the dialog's confirm button acts on that thumbnail.
	 */
	private View current_long_click_view;

	private String uuid;

	/** 存放photo的地址 */
	private static String static_file_path;
	private EditText et_unit_name;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_unit_name_to;
	private EditText et_name_to;
	private EditText et_charge_content;
	private Button btn_commit;

	/** row_type默认为1 */
	private int row_type = 1;
	private PreferenceUtil preferenceUtil;
	private LinearLayout img_container;
	private Dialog img_dialog;

	/** 服务器返回的记录id */
	private String title_id;
	private View popup_view;
	private PopupWindow mPopupWindow;

	private Button picture_cancel;
	private Button picture_factory;
	private Button picture_camera;
	private ImageView add_button;

	/**
	 * Static, so the Uri set just before launching the camera can still be read in
	 * onActivityResult even if this activity instance is recreated while the process lives.
	 */
	private static Uri photoUri;

	@Override
	public int getLayout() {
		return R.layout.npc_member_supervision_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("政协委员监督");
		setLeftImage(R.drawable.sliding_menu, this);
		
		 // The folder is created here at startup; both result branches write their compressed
		 // copies into it, named with a UUID plus ".jpg".
		 static_file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/shenjian/img/";
		File file = new File(static_file_path);
		if (!file.exists()) {
			file.mkdirs();
		}
		initView();
	}

	private void initView() {
		createBigDiaglog();
		preferenceUtil = new PreferenceUtil();
		preferenceUtil.init(mContext, "state_code");
		et_unit_name = (EditText) findViewById(R.id.et_unit_name);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_unit_name_to = (EditText) findViewById(R.id.et_unit_name_to);
		et_name_to = (EditText) findViewById(R.id.et_name_to);
		et_charge_content = (EditText) findViewById(R.id.et_charge_content);
		setViewClick(R.id.btn_commit, this);

		img_container = (LinearLayout) findViewById(R.id.img_container);
		add_button = (ImageView) findViewById(R.id.add_button);

		/** 代码修改图片布局 */
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(
				133, 133);
		// 133 pixels square with 12-pixel margins, the same size addImageView gives each
		// thumbnail, so the add button lines up with the photos.
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);

		setViewClick(R.id.add_button);
		// The popup view is inflated once and reused; its three buttons send their clicks back to
		// OnViewClick.
		popup_view = LayoutInflater.from(this).inflate(
				R.layout.camera_popupwindow, null);
		picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
		picture_cancel.setOnClickListener(this);
		picture_factory = (Button) popup_view
				.findViewById(R.id.picture_factory);
		picture_factory.setOnClickListener(this);
		picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
		picture_camera.setOnClickListener(this);

		// These lists are created here; onActivityResult, addImageView and postData all assume
		// they are not null.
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
		case R.id.add_button:
			// conut_img counts the thumbnails on screen. With two shown, the popup still opens;
			// once a third is added, the next tap only shows the toast.
			if (conut_img < 3) {
				int width = add_button.getWidth();
				int height = add_button.getHeight();
				Log.v("TAG", width + "" + height + "");
				// getPopupWindowInstance toggles the popup, so here it opens it, and the calls in
				// the picture branches close it again.
				getPopupWindowInstance();
			} else {
				ShowToast("最多加载三张图片");
			}
			break;
		case R.id.picture_factory:
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, FROM_SD_CARD);
			break;
		case R.id.picture_camera:
			// Inserts an empty MediaStore row named by a timestamp and passes its Uri as
			// EXTRA_OUTPUT so the camera writes the photo there. The result Intent may then carry
			// no Uri, which is why the Uri is also kept in photoUri.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");

			String filename = timeStampFormat.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, FROM_CARMER);
			getPopupWindowInstance();
			break;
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
		if (requestCode == FROM_SD_CARD && resultCode == RESULT_OK) {
			// The gallery branch resolves the picked item to a path, downscales it, and writes a
			// copy at JPEG quality 80; the list tracks the copy, not the picked item.
			Uri uri = data.getData();

			// 自定义的方法，将uri转换成绝对路径
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(
						img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the copy cannot be opened, the method returns before anything is added, so no
				// thumbnail appears; the finally block still runs.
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
		} else if (requestCode == FROM_CARMER && resultCode == RESULT_OK) {
			// Uses the Uri from the result Intent first and falls back to photoUri; if neither
			// exists, nothing is added.
			Uri mSaveUri = null;
			if (data != null && data.getData() != null) {
				mSaveUri = data.getData();
			}
			if (mSaveUri == null && photoUri != null) {
				mSaveUri = photoUri;
			}
			if (mSaveUri == null) {
				return;
			}

			// This follows the same copy-and-track steps as the gallery branch, so camera and
			// gallery photos end up alike.
			String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
			String filename = ProduceUUID.getUUID();
			String img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(
						img_filepath));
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
	 * Builds a 133-pixel thumbnail whose tag carries its Uri. A tap opens the viewer and a long
	 * press arms deletion. This is the only place conut_img is increased, so the count follows the
	 * thumbnails that were added.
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
			public void onClick(View arg0) {
				// The paths are rebuilt from list_Uris at tap time, so deleted photos are left
				// out. For example, with Uris [a, b, c] and b tapped, current_index is 1 and
				// total_index is 3.
				ImgTager img_tager = (ImgTager) arg0.getTag();
				Uri uri = img_tager.getUri();
				int position;
				position = getPosition(list_Uris, uri);
				Intent intent = new Intent(CPPCCMemberSupervisorActivity.this,
						ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(
							CPPCCMemberSupervisorActivity.this, list_Uris.get(i));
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
			public boolean onLongClick(View arg0) {
				current_long_click_view = arg0;
				img_dialog.show();
				return true;
			}
		});
		img_container.addView(img);
		conut_img++;
	}



	/** 根据uri 判断 当前图片的下标位置 */
	public int getPosition(ArrayList<Uri> uri_list, Uri uri1) {
		// Scans the list with Uri.equals and stops at the first match. If nothing matches, the
		// result equals the list size, for example 3 for a three-element list.
		int pro_index = 0;
		for (Uri uri : uri_list) {
			if (uri.equals(uri1)) {
				break;
			} else {
				pro_index++;
			}
		}
		return pro_index;
	}

	private void postData() {
		RequestParams pm = new RequestParams();
		String linkman = et_name.getText().toString().trim();
		String link_tel = et_phone.getText().toString().trim();
		String content = et_charge_content.getText().toString().trim();
		String sessionKey = preferenceUtil.getString("sessionKey", null);
		// With no stored session key, or an empty one, only the login toast is shown; nothing is
		// sent and no paths are collected.
		if (sessionKey != null && sessionKey.length() > 0) {
			// Empty fields and names of six or more characters both enter this branch. A name
			// longer than five characters gets its own toast, and any other gap shows the
			// "complete the data" toast and returns. For example, a two-character name with a
			// phone number and content goes on to the else branch.
			if (linkman == null || linkman.isEmpty() || link_tel.isEmpty()
					|| content.isEmpty() || !(linkman.length() < 6)) {
				if (linkman.length() > 5) {
					ShowToast("联系人姓名不能长于5个字符");
				} else {
					ShowToast("请完善资料");
					return;
				}
			} else {
				pm.put("linkman", linkman);
				pm.put("link_tel", link_tel);
				pm.put("content", content);
				pm.put("own_company", et_unit_name.getText().toString().trim());
				pm.put("opposite_company", et_unit_name_to.getText().toString().trim());
				pm.put("row_type", row_type);
				pm.put("sessionKey", sessionKey);
				// The phone number must match either ToolUtil's mobile pattern or its landline
				// pattern before the request is sent; pm is filled in either way.
				if (!ToolUtil.isMobileNO(link_tel)
						&& !ToolUtil.isTelNum(link_tel)) {
					ShowToast("请输入正确的联系方式");
				} else {
					execApi(ApiType.SUPERVISOR, pm);
					showProgressDialog("正在上传信息...");
				}
			}
			// img_path_list is rebuilt from list_Uris on each commit that gets this far;
			// onResponsed reads this snapshot to decide how many uploads to queue.
			img_path_list.clear();
			for (int i = 0; i < list_Uris.size(); i++) {
				String filepath = BaseTools.getImageAbsolutePath(this,
						list_Uris.get(i));
				img_path_list.add(filepath);
			}
		} else {
			ShowToast("您还未登陆，请先登录！");
			return;
		}
	}

	@Override
	public void onResponsed(Request req) {
		String sessionKey = preferenceUtil.getString("sessionKey", null);
		if (ApiType.SUPERVISOR == req.getApi()) {

			/** 服务器返回的记录id */
			ChargeResult chargeResult = (ChargeResult) req.getData();
			// The record id is kept because each photo upload sends it as kstId.
			title_id = chargeResult.getData();
			Log.v("TAG",
					req.getData().getCode() + "" + req.getData().getMessage());
			disMissDialog();
			// With no photos, the success dialog shows right away; otherwise it waits until the
			// last upload response comes back.
			if (img_path_list.size() == 0) {
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext,
						listener_login, listener_cancel);
			}

		} else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {
			// count counts upload responses, while count_img counts queued uploads; the dialog
			// shows when the two are equal.
			count++;
			Log.v("TAG", req.getData().getMessage());
			disMissDialog();
			/** 照片全部上传成功后，弹出提示 */
			if (count_img == count) {
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext,
						listener_login, listener_cancel);
			}
		}
		// Runs after every response. Starting from count_img 0 with two paths, the loop queues two
		// uploads and leaves count_img at 2, so later upload responses don't queue them again.
		// When count then reaches 2, the success dialog is shown.
		if (title_id != null && (count_img < img_path_list.size())) {
			showProgressDialog("正在上传图片...");
			for (int i = 0; i < img_path_list.size(); i++) {
				RequestParams request = new RequestParams();
				request.pug("moduleId", "20");
				request.pug("kstId", title_id);
				request.pug("sessionKey", sessionKey);
				request.putFile("upfile", img_path_list.get(i));
				Log.v("TAG", img_path_list.get(i));
				// Each upload is sent through CHARGE_FILE_IMG with its method set to FILE, so the
				// path given to putFile goes along as the "upfile" part.
				execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE),
						request);
				count_img++;
			}
		}
	}

	// =============查看================
	View.OnClickListener listener_login = new View.OnClickListener() {
		// Opens the inbox and finishes this form, so going back does not return to a report that
		// was already submitted.
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyInboxActivity.class);
			startActivity(intent);
			CPPCCMemberSupervisorActivity.this.finish();
		}
	};

	View.OnClickListener listener_cancel = new View.OnClickListener() {
		// 返回
		@Override
		public void onClick(View arg0) {
			// Closes the shared dialog that Util.createBigDialog opened, then finishes the form.
			Util.dialog.dismiss();
			CPPCCMemberSupervisorActivity.this.finish();
		}
	};

	/**
	 * Toggles the popup: if one is open, it is dismissed and the field is set back to null, which
	 * marks it closed; otherwise a new popup is shown.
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

	/** 自定义dialog */
	public void createBigDiaglog() {
		// Built once in initView and reused for every long press; current_long_click_view tells it
		// which thumbnail to delete.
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
				// Removes the thumbnail, then the first Uri in list_Uris equal to its tag's Uri,
				// then lowers conut_img so another photo can be added. img_path_list is left alone
				// here and is rebuilt on the next commit.
				img_container.removeView(current_long_click_view);
				ImgTager tag = (ImgTager) current_long_click_view.getTag();
				Uri uri = tag.getUri();
				list_Uris.remove(uri);
				conut_img--;
			}
		});

		img_dialog.setCanceledOnTouchOutside(true);// 点击外部可取消
		img_dialog.setContentView(view);// 展示的界面的view

		Util.setDialogWidth(img_dialog, mContext, 70);
	}

}
