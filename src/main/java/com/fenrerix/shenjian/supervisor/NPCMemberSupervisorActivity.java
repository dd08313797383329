/*
 * Android screen where a user fills in a supervision report (own unit, contact name, phone, target
 * unit, content), attaches pictures from the gallery or camera, and submits it. Each picture is
 * shrunk, re-saved as a JPEG in a shared image folder, shown as a thumbnail, and tracked by its
 * file Uri in list_Uris. Tapping a thumbnail opens ScanPictureActivity at that picture, and
 * long-pressing asks whether to delete it. Submission has two stages: postData sends the text
 * fields with the stored sessionKey, then onResponsed, once the server returns a record id,
 * uploads each collected image path against that id. A success dialog appears after the text post
 * when there are no images, or after the last image response, and offers to open the inbox or
 * leave.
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

public class NPCMemberSupervisorActivity extends BaseActivity {
	private EditText et_unit_name;
	private EditText et_name;
	private EditText et_phone;
	
	private EditText et_unit_name_to;
	private EditText et_name_to;
	private EditText et_charge_content;
	
	private ImageView add_button; 
	private Button btn_commit;

	/**
	 * Folder on external storage, set in OnActCreate, where every attached picture is re-saved;
	 * being static, it is shared by all instances.
	 */
	private static String static_file_path;

	private String filepath;

	/**
	 * Sent as "row_type" with each report; nothing shown here changes it from 0.
	 */
	private int row_type = 0;

	private LinearLayout img_container;
	private PopupWindow mPopupWindow;
	private Button picture_cancel, picture_factory, picture_camera;
	private View popup_view;
	/**
	 * MediaStore row created before the camera is launched, used as the result location when the
	 * camera returns no data Uri.
	 */
	private static Uri photoUri;
	/**
	 * Incremented in addImageView and decremented on delete; the add button refuses once it
	 * reaches three.
	 */
	private int conut_img; // 图片数量

	private PreferenceUtil preferenceUtil;

	private String title_id;

	/**
	 * Number of image-upload responses received, compared with count_img to know when every upload
	 * has answered.
	 */
	private int count; // 计数监听

	private ArrayList<String> img_path_list;// 图片路径集合

	private ArrayList<String> recoder_path_list;// 录音文件路径集合

	/**
	 * File Uris of the re-saved JPEG copies, in the order added; a thumbnail's index here is the
	 * position the viewer opens at.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * Number of image uploads already started; onResponsed starts uploads only while this is below
	 * img_path_list.size().
	 */
	private int count_img;

	private int upfile_recorder_count;
	private int have_upfile_recoder;

	private Dialog img_dialog;
	/**
	 * Thumbnail last long-pressed, read by the delete dialog's confirm button to know which view
	 * and Uri to remove.
	 */
	private View current_long_click_view;

	private String uuid;

	@Override
	public int getLayout() {
		return R.layout.npc_member_supervision_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		this.setTitle("人大代表监督");
		setLeftImage(R.drawable.sliding_menu, this);
		// The path ends with a slash because names are appended directly, as in static_file_path +
		// uuid + ".jpg".
		static_file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/shenjian/img/";

		File f = new File(static_file_path);
		// mkdirs also creates missing parents; without the folder the JPEG writes in
		// onActivityResult fail with FileNotFoundException.
		if (!f.exists()) {
			f.mkdirs();
		}
		initView();

	}

	private void initView() {
		// The delete dialog is built first so it exists before any thumbnail can be long-pressed.
		createBigDiaglog();

		preferenceUtil = new PreferenceUtil();
		// postData and onResponsed both read sessionKey from this "state_code" preference store.
		preferenceUtil.init(mContext, "state_code");

		this.et_unit_name = (EditText) findViewById(R.id.et_unit_name);
		this.et_name = (EditText) findViewById(R.id.et_name);
		this.et_phone = (EditText) findViewById(R.id.et_phone);
		this.et_unit_name_to = (EditText) findViewById(R.id.et_unit_name_to);
		this.et_name_to = (EditText) findViewById(R.id.et_name_to);
		this.et_charge_content = (EditText) findViewById(R.id.et_charge_content);

		setViewClick(R.id.btn_commit, this);

		img_container = (LinearLayout) findViewById(R.id.img_container);
		add_button = (ImageView) findViewById(R.id.add_button);

		// 133 by 133 with 12 margins matches the thumbnails made in addImageView, so the add
		// button lines up with the pictures.
		LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(
				133, 133);
		add_button_params.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(add_button_params);

		setViewClick(R.id.add_button);
		// The popup view is inflated once and reused; its three buttons send their clicks to
		// OnViewClick.
		popup_view = LayoutInflater.from(NPCMemberSupervisorActivity.this)
				.inflate(R.layout.camera_popupwindow, null);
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
			postData();
			break;
		case R.id.add_button:
			// Because conut_img counts shown thumbnails, the popup stays closed after three until
			// one is deleted.
			if (conut_img < 3) {
				int width = add_button.getWidth();
				int height = add_button.getHeight();
				Log.v("TAG", width + "" + height);
				getPopupWindowInstance();

			} else {
				ShowToast("最多加载三张图片");
			}
			break;
		case R.id.picture_factory:
			// The popup is open when this button is pressed, so this call closes it before the
			// gallery opens.
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent_picture_facture, 101);

			break;
		case R.id.picture_camera:
			Intent intent_picture_camera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			String filename = format.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);

			// The camera writes into this new MediaStore row; the Uri is kept in photoUri because
			// the result may carry no data.
			photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent_picture_camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent_picture_camera, 102);
			// Closes the popup after the camera has been started.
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

		// 101: picked from gallery, 102: taken with camera
		if (requestCode == 101
				&& resultCode == RESULT_OK) {
			// The gallery item is resolved to a file path, shrunk, and written as a new JPEG at
			// quality 80, so the attachment is a copy in static_file_path.
			Uri dataUri = data.getData();
			String img_filepath = BaseTools.getImageAbsolutePath(this, dataUri);

			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);

			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// When the file cannot be opened, nothing is added, which keeps list_Uris and the
				// shown thumbnails in step.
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

			// The stored Uri points to the copy, not the gallery item; later lookups turn it back
			// into this path.
			dataUri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(dataUri);
			addImageView(bitmap, dataUri);

		} else if (requestCode == 102
				&& resultCode == RESULT_OK) {

			Uri mSaveUri = null;
			// data.getData() is used when the camera supplies it, otherwise photoUri; with
			// neither, the result is dropped.
			if (data != null && data.getData() != null)
				mSaveUri = data.getData();
			if (mSaveUri == null && photoUri != null)
				mSaveUri = photoUri;
			if (mSaveUri == null)
				return;
			String img_filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);

			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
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

	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);
		// The tag carries the Uri so the click and delete handlers can find the matching entry in
		// list_Uris.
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
			public void onClick(View view) {

				ImgTager img_tager = (ImgTager) view.getTag();
				Uri uri = img_tager.getUri();
				// getPosition gives this Uri's index, e.g. the second of three pictures gives 1,
				// and the viewer opens there.
				int position = getPosition(list_Uris, uri);
				Intent intent = new Intent(NPCMemberSupervisorActivity.this,
						ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				String filepath;
				// Every current attachment is passed as a path so the viewer can page through all
				// of them.
				for (int i = 0; i < list_Uris.size(); i++) {

					filepath = BaseTools.getImageAbsolutePath(
							NPCMemberSupervisorActivity.this, list_Uris.get(i));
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

				// Returning true consumes the long press so the normal click does not also open
				// the viewer.
				return true;
			}
		});

		img_container.addView(img);
		conut_img++;

	}

	private void postData() {
		RequestParams pm = new RequestParams();

		String linkman = this.et_name.getText().toString().trim();
		String link_tel = this.et_phone.getText().toString().trim();
		String content = this.et_charge_content.getText().toString().trim();
		// A null or empty sessionKey means the user is not logged in, and the post stops before
		// any field checks.
		String sessionKey = this.preferenceUtil.getString("sessionKey", null);

		if (sessionKey == null || sessionKey.length() <= 0) {
			ShowToast("您还未登陆，请先登录！");
			return;
		}

		// A name longer than five characters shows its message without returning, so no request is
		// sent but the path list below is still rebuilt; empty fields return at once.
		if (linkman == null || linkman.isEmpty() || link_tel.isEmpty()
				|| content.isEmpty()||linkman.length()>5) {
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
			pm.put("own_company", this.et_unit_name.getText().toString().trim());
			pm.put("opposite_company", this.et_unit_name_to.getText().toString().trim());
			pm.put("row_type", row_type);
			pm.put("sessionKey", sessionKey);

			// The report is sent only if the number passes the mobile or the landline check;
			// otherwise only a message is shown.
			if (ToolUtil.isMobileNO(link_tel) || ToolUtil.isTelNum(link_tel)) {
				execApi(ApiType.SUPERVISOR, pm);
				showProgressDialog("正在上传信息...");
			} else {
				ShowToast("请输入正确的联系方式");
			}
		}

		// Rebuilt from list_Uris on each press; onResponsed uploads from this list, and an empty
		// list means the text post alone completes the submission.
		img_path_list.clear();
		for (int i = 0; i < list_Uris.size(); i++) {
			String filepath = BaseTools.getImageAbsolutePath(this,
					list_Uris.get(i));

			img_path_list.add(filepath);
		}
	}

	@Override
	public void onResponsed(Request req) {

		String sessionKey = this.preferenceUtil.getString("sessionKey", null);

		if (ApiType.SUPERVISOR == req.getApi()) {
			ChargeResult chargeResult = (ChargeResult) req.getData();
			// The returned data string is the report id; the image uploads send it as "kstId".
			title_id = chargeResult.getData();

			Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
			disMissDialog();
			if (img_path_list.size() == 0) {
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext,
						listener_login, listener_cancel);
			}
		} else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {

			count++;
			Log.v("TAG", req.getData().getMessage());
			disMissDialog();
			// The dialog appears once the responses received equal the uploads started, e.g. after
			// the third of three.
			if (count_img == count) {
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext,
						listener_login, listener_cancel);
			}
		}

		// Uploads start only after a report id exists and while count_img is below the path count;
		// the loop raises count_img to that count, so later upload responses reach the return
		// instead.
		if (title_id != null && count_img < img_path_list.size()) {
			showProgressDialog("正在上传图片...");
			for (int i = 0; i < img_path_list.size(); i++) {
				RequestParams request = new RequestParams();
				request.pug("moduleId", "20");
				request.pug("kstId", title_id);
				request.pug("sessionKey", sessionKey);
				request.putFile("upfile", img_path_list.get(i));
				Log.v("TAG", img_path_list.get(i));
				// The api is switched to the FILE request method before each upload is executed.
				execApi(ApiType.CHARGE_FILE_IMG
						.setMethod(ApiType.RequestMethod.FILE), request);
				count_img++;

			}
		} else {
			return;
		}

	}

	View.OnClickListener listener_login = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyInboxActivity.class);
			startActivity(intent);
			// finish closes this form, so going back from the inbox does not return to it.
			finish();
		}
	};

	View.OnClickListener listener_cancel = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Util.dialog is the dialog opened by Util.createBigDialog in onResponsed.
			Util.dialog.dismiss();
			finish();
		}
	};

	/**
	 * Toggles the camera popup: if it is set, it is dismissed and cleared; otherwise it is shown.
	 * The add button relies on this to open it, and the popup buttons rely on it to close it.
	 */
	private void getPopupWindowInstance() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,
					R.layout.charge_layout, NPCMemberSupervisorActivity.this);
		}
	}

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

				// The view, its Uri and one from conut_img are removed together, so the count, the
				// list and the shown thumbnails still match.
				img_container.removeView(current_long_click_view);

				ImgTager imgTager = (ImgTager) current_long_click_view
						.getTag();
				Uri uri = imgTager.getUri();
				list_Uris.remove(uri);
				conut_img--;

			}
		});

		// Touching outside dismisses the dialog without deleting anything, the same as the cancel
		// button.
		img_dialog.setCanceledOnTouchOutside(true);
		img_dialog.setContentView(view);
		Util.setDialogWidth(img_dialog, mContext, 70);
	}

	/**
	 * Linear search using equals; if the Uri is absent the loop runs out and list.size() is
	 * returned, one past the last index.
	 */
	public int getPosition(ArrayList<Uri> list, Uri uri) {
		int position;
		for (position = 0; position < list.size(); position++)
			if (list.get(position).equals(uri)) {
				break;
			}
		return position;
	}

}
