/*
 * Collects a booking form for a record query: up to five queried persons (a name and ID number
 * each), text fields, and exactly three photos taken from the gallery or camera. Each photo is
 * shrunk, saved as a new JPEG under a folder on external storage, shown as a thumbnail and tracked
 * by its file Uri in list_Uris, while conut_img counts the thumbnails. Submitting validates the
 * IDs and posts the form as BRIBERY_CRIME_ADD. When that answers, onResponsed takes the returned
 * id and sends each saved image as CHARGE_FILE_IMG, then shows a success dialog once every image
 * request has answered.
 */
package com.fenrerix.shenjian.crime_record.activity;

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
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;
import com.fenrerix.shenjian.util.IdCard;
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
 * 档案查询预约
 * 
 */
public class CrimeRecordQuery2Activity extends BaseActivity {
	
	/**
	 * Number of person rows in linearLayout_p; the add handler caps it at five and each row's
	 * delete button lowers it.
	 */
	private int mQueriedPerson = 0;
	private LayoutInflater layoutInflater;
	private EditText et_content;
	private EditText et_search_time;
	private EditText et_submitter_name;
	private EditText et_submitter_tel;
	
	private ImageView add_button;
	private PopupWindow mPopupWindow;
	private View popup_view;
	private Button picture_factory;
	private Button picture_cancel;
	private Button picture_camera;
	/**
	 * Absolute paths of the images to upload, rebuilt from list_Uris in postData and read by
	 * onResponsed.
	 */
	private ArrayList<String> img_path_list;
	/**
	 * File Uris of the saved JPEG copies in thumbnail order, used for viewer positions and removed
	 * on delete.
	 */
	private ArrayList<Uri> list_Uris;
	/**
	 * MediaStore entry created just before the camera starts; used when the camera result carries
	 * no Uri of its own.
	 */
	private static Uri photoUri;
	/**
	 * Number of image uploads started, reset to zero when the form post answers.
	 */
	private int count_img;
	/**
	 * Number of image upload responses received, compared with count_img to spot the last one.
	 */
	private int count;
	private PreferenceUtil pre;
	private LinearLayout linearLayout_p;
	private View view;
	private LinearLayout img_container;
	private Dialog img_dialog;
	/**
	 * Thumbnails currently shown: addImageView raises it and the delete dialog lowers it; adding
	 * stops at three and submitting needs exactly three.
	 */
	private int conut_img;
	/**
	 * Thumbnail last long-pressed; the delete dialog's confirm button acts on this view.
	 */
	private View current_long_click_view;
	private String uuid;
	private int upfile_recorder_count;
	private int have_upfile_recoder;
	/**
	 * Record id returned by the form post, sent as kstId with every image.
	 */
	private String title_id;
	private ArrayList<String> recoder_path_list;
	
	/**
	 * Folder that receives the JPEG copies; set in OnActCreate before any image is saved.
	 */
	private static String static_file_path;

	@Override
	public int getLayout() {
		return R.layout.crime_record_query_activity;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("行贿档案查询预约");
		setTitleSize(18);
		setLeftLayoutBlack();
		// 将文件夹创建到sd卡
		static_file_path = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/shenjian/img/";
		// The folder must exist before onActivityResult opens a FileOutputStream inside it.
		File file = new File(static_file_path);
		if (!file.exists()) {
			file.mkdirs();
		}
		initView();
	}

	private void initView() {
		// The delete dialog is built first because every thumbnail's long-press shows it.
		createBigDiaglog();
		pre = new PreferenceUtil();
		// The "state_code" preferences hold the sessionKey read by postData and onResponsed.
		pre.init(this, "state_code");

		linearLayout_p = (LinearLayout) findViewById(R.id.ll_add_person_info);

		layoutInflater = LayoutInflater.from(this);

		et_content = (EditText) findViewById(R.id.et_content);
		et_search_time = (EditText) findViewById(R.id.et_search_time);
		et_submitter_name = (EditText) findViewById(R.id.et_submitter_name);
		et_submitter_tel = (EditText) findViewById(R.id.et_submitter_tel);
		setViewClick(R.id.ll_crime_record_query_persons);
		setViewClick(R.id.btn_commit);

		img_container = (LinearLayout) findViewById(R.id.img_container);// 图片容器
		add_button = (ImageView) findViewById(R.id.add_button);
		// 133 by 133 pixels with 12-pixel margins, the same as the thumbnails in addImageView, so
		// the add button lines up with them.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(133, 133);
		lp.setMargins(12, 12, 12, 12);
		add_button.setLayoutParams(lp);
		setViewClick(R.id.add_button);

		// The popup view is inflated once and reused; its three buttons go through this activity's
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
		list_Uris = new ArrayList<Uri>();
		img_path_list = new ArrayList<String>();
		recoder_path_list = new ArrayList<String>();
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:// 提交
			// Each row appends name, comma, ID, underscore, so two rows give "Li,id1_Wang,id2_".
			String qureid_name_id = "";
			boolean id_right=true;
			for (int i = 0; i < mQueriedPerson; i++) {
				View childView = linearLayout_p.getChildAt(i);
				EditText queried_person_name = (EditText) childView
						.findViewById(R.id.queried_person_name);
				String queried_name = queried_person_name.getText().toString()
						.trim();
				qureid_name_id += queried_name + ",";
				EditText queried_person_id = (EditText) childView
						.findViewById(R.id.queried_person_id);
				String queried_id = queried_person_id.getText().toString()
						.trim();
				// IDCardValidate returns an empty string for a valid number. The loop keeps going,
				// so each bad row gets its own toast, counted from one.
				if(!"".equals(IdCard.IDCardValidate(queried_id))){
					id_right=false;
					ShowToast("第" + (i + 1) + "个被查询自然人的身份证号有误");
				}
				qureid_name_id += queried_id + "_";
			}
			if (id_right) {
				// The form is posted only when exactly three thumbnails are present.
				if (conut_img==3) {
					postData(qureid_name_id);
				}else{
					ShowToast("请上传三张图片");
				}
			}
			break;
		case R.id.add_button:
		 if(conut_img<3){
			 int width = add_button.getWidth();
				int height = add_button.getHeight();
				Log.v("TAG", width+""+height);
			// getPopupWindowInstance toggles the popup, so here it opens when none is shown.
			getPopupWindowInstance();
		 }else{
			 ShowToast("最多上传三张图片");
		 }
			break;
		case R.id.picture_factory:// 相册
			// 把窗口的消失
			getPopupWindowInstance();
			Intent intent_picture_facture = new Intent();
			intent_picture_facture.setType("image/*");
			intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 101 is handled in onActivityResult as a gallery pick.
			startActivityForResult(intent_picture_facture, 101);
			break;
		case R.id.picture_camera:// 相机
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			final SimpleDateFormat TIME_STAMP_FORMAT = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			String filename = TIME_STAMP_FORMAT.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, filename);

            // Inserting an empty MediaStore entry gives the camera a target through EXTRA_OUTPUT;
            // it is kept in photoUri for the result.
            photoUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, 102);
			// The popup is closed after the camera is launched.
			getPopupWindowInstance();
			break;
		case R.id.picture_cancel:
			getPopupWindowInstance();
			break;
		case R.id.ll_crime_record_query_persons:// 添加被查询自然人
			// At five rows a toast is shown and control falls into default, which only breaks.
			if (mQueriedPerson<5) {
				mQueriedPerson++;
				view = layoutInflater.inflate(
						R.layout.querier_person_info, null);
				Button button = (Button) view
						.findViewById(R.id.queried_person_del_info);
				// All rows share btnListener, which removes the button's parent view and lowers
				// mQueriedPerson.
				button.setOnClickListener(btnListener);
				linearLayout_p.addView(view);
				break;
			}else{
				ShowToast("添加自然人数已到上线");
			}
			
		default:
			break;
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 调用相册后返回
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			// The gallery Uri is resolved to a file path so getSmallBitmap can load a reduced
			// bitmap from it.
			Uri uri = data.getData();
			String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
			Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);

			// A fresh UUID name gives each pick its own file; the bitmap is written at JPEG
			// quality 80.
			String filename = ProduceUUID.getUUID();
			img_filepath = static_file_path + filename + ".jpg";
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(img_filepath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// If the file cannot be opened the method returns before adding a Uri, so no
				// thumbnail is added and the count does not change; the finally block still runs.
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
			// The list stores the saved copy's Uri, not the gallery's, so later path lookups and
			// uploads use the JPEG.
			uri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(uri);

			addImageView(bitmap, uri);
		}
		// 调用相机后返回
		else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {

			// The Uri returned by the camera is preferred, and photoUri is the fallback.
			Uri mSaveUri = null;
			if (data != null) {
				if (data.getData() != null) {
					mSaveUri = data.getData();
				}
			}
			if (mSaveUri == null) {
				if (photoUri != null) {
					mSaveUri = photoUri;
				}
			}
			String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
			
			Bitmap bitmap = BitmapUtilsCompress
			.getSmallBitmap(filepath);
			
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
			}finally{
				if(bos!=null){
					try {
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Log.v("TAG", img_filepath);
			// As with the gallery case, only the copy's Uri is tracked.
			mSaveUri = Uri.fromFile(new File(img_filepath));
			list_Uris.add(mSaveUri);

			addImageView(bitmap, mSaveUri);

		}

	}
	// 将新的图片添加进方法
	public void addImageView(Bitmap bitmap, Uri uri) {
		ImageView img = new ImageView(this);

		// The tag carries the Uri so the click and delete handlers can find the image in
		// list_Uris.
		ImgTager img_tager = new ImgTager(uri);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				133, 133);
		lp.setMargins(12, 12, 12, 12);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setImageBitmap(bitmap);
		img.setLayoutParams(lp);
		img.setTag(img_tager);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImgTager img_tager = (ImgTager) v.getTag();
				Uri uri = img_tager.getUri();
				// getPosition gives the tapped image's index, or the list size if it is not found.
				int position = getPosition(list_Uris, uri);
				Intent intent = new Intent(CrimeRecordQuery2Activity.this,
						ScanPictureActivity.class);
				ArrayList<String> filepath_list = new ArrayList<String>();
				// Every Uri is resolved again on each tap, so the viewer always receives the full
				// current list.
				for (int i = 0; i < list_Uris.size(); i++) {
					String filepath = BaseTools.getImageAbsolutePath(
							CrimeRecordQuery2Activity.this, list_Uris.get(i));
					filepath_list.add(filepath);
				}
				intent.putStringArrayListExtra("filepath_list", filepath_list);
				intent.putExtra("total_index", list_Uris.size());// 传一共有多少张图片
				intent.putExtra("current_index", position);
				startActivity(intent);
			}
		});
		img.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				current_long_click_view = v;
				img_dialog.show();
				// Returning true consumes the press, so the click listener does not run after a
				// long press.
				return true;
			}
		});
		img_container.addView(img);
		// This counter controls whether the add button opens the popup and whether submit is
		// allowed.
		conut_img++;
	}

	// 执行提交数据的方法
	private void postData(String qureid_name_id) {
		RequestParams pm = new RequestParams();
		String content = et_content.getText().toString().trim();
		String searchTime = et_search_time.getText().toString().trim();
		String submitterName = et_submitter_name.getText().toString().trim();
		String submitterTel = et_submitter_tel.getText().toString().trim();

		// A missing or empty sessionKey means the user is not logged in.
		String sessionKey = pre.getString("sessionKey", null);
		if (sessionKey != null && sessionKey.length() > 0) {
			// The first three fields must be non-empty; the phone number is only checked later by
			// the two number checks.
			if (content.isEmpty() || searchTime.isEmpty()
					|| submitterName.isEmpty() || submitterTel == null) {
				ShowToast("请完善资料");
			} else {
				pm.put("content", content);
				pm.put("searchTime", searchTime);
				pm.put("submitterName", submitterName);
				pm.put("submitterTel", submitterTel);
				pm.put("sessionKey", sessionKey);
				pm.put("personMsg", qureid_name_id);

				// The phone must pass either the mobile or the landline check before the form is
				// sent.
				if ((ToolUtil.isMobileNO(submitterTel) || ToolUtil
						.isTelNum(submitterTel))) {

					execApi(ApiType.BRIBERY_CRIME_ADD, pm);
					showProgressDialog("正在上传信息...");
				} else {
					ShowToast("请输入正确的联系方式");
				}
			}
			// The path list is rebuilt whenever a sessionKey exists, even when validation failed;
			// onResponsed reads it once the form post answers.
			img_path_list.clear();// 每次上传之前清空集合
			for (int i = 0; i < list_Uris.size(); i++) {
				String filepath = BaseTools.getImageAbsolutePath(this,
						list_Uris.get(i));
				img_path_list.add(filepath);
			}
		} else {
			ShowToast("您还未登陆，请先登录！");
		}
	}

	@Override
	public void onResponsed(Request req) {
		String sessionKey = pre.getString("sessionKey", null);
		// A form response stores the returned id and resets both upload counters before any image
		// is sent.
		if (req.getApi() == ApiType.BRIBERY_CRIME_ADD) {// 当第一次执行提交时如果操作成功
			ChargeResult chargeResult = (ChargeResult) req.getData();
			String title_id = chargeResult.getData();
			this.title_id=title_id;
			count = 0;
			count_img = 0;
			Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
			disMissDialog();//主要的信息上传完成-----上传图片
			// With no images there is nothing to upload, so success is shown at once.
			if(img_path_list.size()==0){
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看",
						"返回", mContext, listener_login, listener_cancel);
			}

		} else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {
			// When the number of answered image requests reaches the number started, the last
			// upload is done and the dialog is shown.
			count++;
			Log.v("TAG", req.getData().getMessage());
			if (count_img == count) {
				disMissDialog();
				Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看",
						"返回", mContext, listener_login, listener_cancel);
			}
		}
		// 提交图片
		if (title_id != null&&count_img<img_path_list.size()) {
			showProgressDialog("正在上传图片...");
			for (int i = 0; i < img_path_list.size(); i++) {
				RequestParams request = new RequestParams();
				request.pug("moduleId", "20");
				request.pug("kstId", title_id);
				request.pug("sessionKey", sessionKey);
				request.putFile("upfile", img_path_list.get(i));
				Log.v("TAG", img_path_list.get(i));
				// The shared ApiType is switched to the FILE method before each image is sent.
				execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE),
						request);
				count_img++;
			}

		}

	}

	private void getPopupWindowInstance() {
		// Setting the field to null lets the next call open a new popup instead of dismissing
		// again.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		} else {
			// 拿到窗口,调用popupWindow的showpupWindow的方法
			mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,
					R.layout.charge_layout, this);

		}
	}
	// 这个方法是为了 点击相应的被查询人按钮----移除响应条目
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.queried_person_del_info:
				View parent = (View) v.getParent();
				linearLayout_p.removeView(parent);
				// Keeps the row count in step with the rows on screen, so a deleted slot can be
				// added again.
				mQueriedPerson--;
				break;
			}
		}
	};
	
	View.OnClickListener listener_login = new View.OnClickListener() {// 查看收件箱
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyInboxActivity.class);
			startActivity(intent);
			// finish() closes the form, so pressing back from the inbox does not return to it.
			finish();
		}
	};

	View.OnClickListener listener_cancel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Util.dialog is the dialog most recently built by Util.createBigDialog.
			Util.dialog.dismiss();
			finish();
		}
	};
	/**
	 * 删除照片多功能提示框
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
				// The thumbnail is removed, then its Uri is removed from list_Uris by equality and
				// conut_img is lowered, so the add and submit checks match what is shown.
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
	 * 根据Uri得到集合中的position
	 * 
	 * @param list
	 *            图片集合
	 * @param mUri
	 *            图片的Uri
	 * @return 图片的位置，找不到时为集合的大小
	 */
	public int getPosition(ArrayList<Uri> list, Uri mUri) {
		// Linear search by equals: with the list [a, b, c], looking up b returns 1 and looking up
		// d returns 3.
		int i = 0;
		while (i < list.size()) {
			Uri uri = list.get(i);
			if (uri.equals(mUri)) {
				return i;
			}
			i++;
		}
		return i;
	}

}
