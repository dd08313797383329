/*
 * Collects a news-media supervision complaint form with up to three photos and submits it. Photos
 * come from the gallery (request 101) or the camera (request 102), both picked through a popup.
 * Each photo is loaded through BitmapUtilsCompress.getSmallBitmap and saved again as a JPEG under
 * the app's image folder. Its file Uri goes into list_Uris and a thumbnail goes into
 * img_container. Tapping a thumbnail opens ScanPictureActivity with all the paths, and a long
 * press opens a shared delete dialog. Submitting sends the text fields first, and onResponsed then
 * uses the returned id to upload each saved image.
 */
package com.fenrerix.shenjian.supervisor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.fenrerix.shenjian.protocol.ApiType.RequestMethod;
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
 * 新闻媒体监督界面
 * 图片最多加载3张，长按可删除
 */
public class NewsMediaSupervisorActivity extends BaseActivity {
		
		private EditText et_unit_name,et_name,et_phone,et_unit_name_to,et_name_to,et_charge_content;
		private Button btn_commit;
		private View popup_view;
		private PopupWindow mPopupWindow;
		private Button picture_cancel,picture_factory,picture_camera;
		private ImageView add_button;//添加图片按钮
		/**
		 * Number of thumbnails currently shown. addImageView increments it, the delete dialog
		 * decrements it, and OnViewClick checks it against the limit of three.
		 */
		private int conut_img;
		private LinearLayout img_container;
		private int row_type=3;//新闻媒体监督协议类型
		private Dialog img_dialog;
		private ArrayList<Uri> list_Uris;
		private static String static_file_path;
		/**
		 * Holds the MediaStore Uri given to the camera, so onActivityResult can still find the
		 * photo when the result intent carries no data.
		 */
		private static Uri photoUri;
		private PreferenceUtil preferenceUtil;
		private String title_id;
		/**
		 * count is the number of upload responses received and count_img the number of upload
		 * requests issued; the success dialog appears when they match.
		 */
		private int count,count_img;
		/**
		 * The thumbnail that was last long-pressed, read by the delete dialog's confirm button.
		 */
		private View current_long_click_view;
		private String uuid,filepath;
		private ArrayList<String> recoder_path_list;
		private int have_upfile_recoder,upfile_recorder_count;
		private ArrayList<String> img_path_list;//这是要加载的图片filepath
		@Override
		public int getLayout() {
			return R.layout.news_media_supervision_activity;
		}
		
		@Override
		public void OnActCreate(Bundle savedInstanceState) {
			setTitle("新闻媒体监督");
			setLeftImage(R.drawable.sliding_menu,this);
			

			//保存图片文件路径
			static_file_path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/shenjian/img/";
			File file=new File(static_file_path);
			if (!file.exists()) {
				file.mkdirs();
			}
			initView();
		}

		private void initView() {			
			//创建图片删除的dialog
			createBigDiaglog();
			preferenceUtil=new PreferenceUtil();
			// The "state_code" preferences hold the sessionKey that postData and onResponsed read.
			preferenceUtil.init(mContext, "state_code");
			et_unit_name=(EditText) findViewById(R.id.et_unit_name);
			et_name=(EditText) findViewById(R.id.et_name);
			et_phone=(EditText) findViewById(R.id.et_phone);
			et_unit_name_to=(EditText) findViewById(R.id.et_unit_name_to);
			et_name_to=(EditText) findViewById(R.id.et_name_to);
			et_charge_content=(EditText) findViewById(R.id.et_charge_content);
			setViewClick(R.id.btn_commit,this);
			
			
			//图片容器
			img_container=(LinearLayout) findViewById(R.id.img_container);  
			add_button=(ImageView) findViewById(R.id.add_button);

			// Uses the same 133x133 size and 12 margins as each thumbnail in addImageView, so the
			// add button lines up with the images.
			LayoutParams add_button_params=new LayoutParams(133,133); 
			add_button_params.setMargins(12, 12, 12, 12);
			add_button.setLayoutParams(add_button_params);
			setViewClick(R.id.add_button);
			
			//获取popView
			popup_view=LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
			picture_cancel=(Button) popup_view.findViewById(R.id.picture_cancel);
			picture_cancel.setOnClickListener(this);
			picture_factory=(Button) popup_view.findViewById(R.id.picture_factory);
			picture_factory.setOnClickListener(this);
			picture_camera=(Button) popup_view.findViewById(R.id.picture_camera);
			picture_camera.setOnClickListener(this);
			
			
			list_Uris=new ArrayList<Uri>();
			img_path_list=new ArrayList<String>();
			recoder_path_list=new ArrayList<String>();
		}
		
		@Override
		public void OnViewClick(View v) {
			switch (v.getId()) {
			case R.id.btn_commit:
				postData();
				break;
			case R.id.add_button://点击加载图片
				if (conut_img<3) {
					int width=add_button.getWidth();
					int height=add_button.getHeight();
					Log.v("TAG", width+""+height);
					getPopupWindowInstance();
				}else {
					ShowToast("最多加载三张图片");
				}				
				break;
			case R.id.picture_factory:
				// getPopupWindowInstance toggles, so here it closes the popup that holds the
				// clicked button.
				getPopupWindowInstance();
				Intent intent_picture_facture=new Intent();
				intent_picture_facture.setType("image/*");
				intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent_picture_facture, 101);
				break;
			case R.id.picture_camera:
				Intent intent1=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				String filename = timeStampFormat.format(new Date());
				ContentValues values=new ContentValues();
				values.put(Media.TITLE, filename);
				// Inserts a MediaStore row titled with the timestamp; the camera writes to this
				// Uri through EXTRA_OUTPUT.
				photoUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
				intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent1, 102);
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
		protected void onActivityResult(int arg0, int arg1, Intent arg2) {
			super.onActivityResult(arg0, arg1, arg2);
			// Gallery result: the real path is resolved, the bitmap is written to a UUID-named
			// .jpg at quality 80, and the copy's Uri, not the original's, is stored. If the file
			// cannot be opened, the method returns before anything is added.
			if (arg0==101 && arg1==Activity.RESULT_OK) {
				Uri uri=arg2.getData();
				String img_filepath=BaseTools.getImageAbsolutePath(this, uri);
				Bitmap bitmap=BitmapUtilsCompress.getSmallBitmap(img_filepath);	
				String filename=ProduceUUID.getUUID();
				img_filepath=static_file_path+filename+".jpg";
				BufferedOutputStream bos=null;
				try {
					bos=new BufferedOutputStream(new FileOutputStream(img_filepath));
					bitmap.compress(CompressFormat.JPEG, 80, bos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}finally{
					if (bos!=null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				uri=Uri.fromFile(new File(img_filepath));
				list_Uris.add(uri);
				addImageView(bitmap,uri);//添加ImageView
			}else if (arg0==102 && arg1==Activity.RESULT_OK) {
				Uri mSaveUri =null;
				if (arg2!=null &&arg2.getData()!=null) {
					mSaveUri=arg2.getData();
				}
				if (mSaveUri==null && photoUri!=null) { 
					mSaveUri=photoUri;
				}
				if (mSaveUri==null) {
					return;
				}
				final String filepath=BaseTools.getImageAbsolutePath(this, mSaveUri);
				Bitmap bitmap=BitmapUtilsCompress.getSmallBitmap(filepath);
				String filename=ProduceUUID.getUUID();
				String img_filepath=static_file_path+filename+".jpg";
				BufferedOutputStream bos=null;
				try {
					bos=new BufferedOutputStream(new FileOutputStream(img_filepath));
					bitmap.compress(CompressFormat.JPEG, 80, bos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				}finally{
					if (bos!=null) {
						try {
							bos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Log.v("TAG", img_filepath);
				mSaveUri=Uri.fromFile(new File(img_filepath));
				list_Uris.add(mSaveUri);
				addImageView(bitmap,mSaveUri);//添加ImageView
			}
		}
		
		public void addImageView(Bitmap bitmap, Uri uri) {
			ImageView img=new ImageView(this);
			// The tag carries the Uri, which links this view to its entry in list_Uris for both
			// viewing and deletion.
			final ImgTager img_tager=new ImgTager(uri);
			LayoutParams img_params=new LayoutParams(133,133); 
			img_params.setMargins(12, 12, 12, 12);
			img.setScaleType(ScaleType.FIT_XY);
			img.setImageBitmap(bitmap);
			img.setLayoutParams(img_params);
			img.setTag(img_tager);
			//给图片设置点击事件
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ImgTager img_tager_view=(ImgTager) arg0.getTag();
					Uri uri=img_tager_view.getUri();
					// The index in list_Uris matches the order of filepath_list, so the viewer
					// opens on the tapped image.
					int position=getPosition(list_Uris,uri);
					Intent intent=new Intent(NewsMediaSupervisorActivity.this,ScanPictureActivity.class);
					ArrayList<String> filepath_list=new ArrayList<String>();
					for (int i = 0; i < list_Uris.size(); i++) {
						String filepath=BaseTools.getImageAbsolutePath(NewsMediaSupervisorActivity.this,list_Uris.get(i));
						filepath_list.add(filepath);
					}
					intent.putStringArrayListExtra("filepath_list", filepath_list);
					intent.putExtra("total_index", list_Uris.size());
					intent.putExtra("current_index", position);
					startActivity(intent);
				}
			});
			//给图片设置长按事件
			img.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View arg0) {
					current_long_click_view=arg0;
					img_dialog.show();
					// Returning true consumes the long press, so the click listener does not also
					// fire.
					return true;
				}
			});
			img_container.addView(img);
			conut_img++;
		}
		
		//提交数据到网络
		private void postData() {
			RequestParams pm = new RequestParams();
			String own_company=et_unit_name.getText().toString().trim();
			String linkman=et_name.getText().toString().trim();
			String link_tel=et_phone.getText().toString().trim();
			String opposite_company=et_unit_name_to.getText().toString().trim();
			String content=et_charge_content.getText().toString().trim();
			String sessionKey=preferenceUtil.getString("sessionKey", null);
			// The form is sent only when a non-empty sessionKey is stored, that is, when the user
			// is logged in.
			if (null != sessionKey && sessionKey.length() > 0) {
				// The condition also admits a name of six or more characters, and the inner check
				// tells the two cases apart. For example, a six-character name with every other
				// field filled reaches the "too long" toast, which does not return and falls
				// through to the path rebuild without sending.
				if (own_company==null || own_company.isEmpty() || linkman==null || linkman.isEmpty() || 
						link_tel.isEmpty() || opposite_company==null|| opposite_company.isEmpty() || content.isEmpty()|| linkman.length()>=6) {
					if (linkman.length()<=5) {
						ShowToast("请完善资料");
						return;
					}else {
						ShowToast("联系人姓名不能长于5个字符");
					}
				}else {
					pm.put("own_company",own_company);
					pm.put("linkman",linkman);
					pm.put("link_tel",link_tel);
					pm.put("opposite_company",opposite_company);
					pm.put("content",content);
					pm.put("row_type",row_type);
					pm.put("sessionKey",sessionKey);
					// The phone must pass either the mobile or the landline check before the
					// request is sent.
					if (ToolUtil.isMobileNO(link_tel)||ToolUtil.isTelNum(link_tel)) {
						execApi(ApiType.SUPERVISOR, pm);
						showProgressDialog("正在上传信息...");
					} else {
						ShowToast("请输入正确的联系方式");
					}
				}
				// Rebuilt from list_Uris on every logged-in submit attempt; onResponsed reads its
				// size to decide whether images need uploading.
				img_path_list.clear();
				for(int i=0;i<list_Uris.size();i++){
					String filepath=BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
					img_path_list.add(filepath);
				}
			}else {
				ShowToast("您还未登陆，请先登录！");
			}
		}	
		
		@Override
		public void onResponsed(Request req) {
			String sessionKey = preferenceUtil.getString("sessionKey", null);
			// The form response supplies title_id. With no images, success is shown at once;
			// otherwise the upload block below runs.
			if (ApiType.SUPERVISOR == req.getApi()) {
				ChargeResult chargeResult=(ChargeResult) req.getData();
				title_id=chargeResult.getData();
				Log.v("TAG", req.getData().getCode()+req.getData().getMessage());
				disMissDialog();
				if (img_path_list.size()==0) {
					Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext, listener_login, listener_cancel);
				}
			}else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {
				// Each upload response counts once, and the dialog appears only after the last
				// one, when count equals count_img.
				count++;
				Log.v("TAG", req.getData().getMessage());
				disMissDialog();
				if(count_img==count){
					Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext, listener_login, listener_cancel);
				}
			}
			// Runs after the form response, when count_img is 0. It issues one upload per path and
			// leaves count_img equal to the list size, so later upload responses skip this block.
			// For example, with two images this sends two uploads with count_img=2, and the second
			// response raises count to 2 and shows the dialog.
			if (title_id!=null && count_img<img_path_list.size()) {
				showProgressDialog("正在上传图片...");
				for (int i = 0; i < img_path_list.size(); i++) {
					RequestParams request=new RequestParams();
					request.pug("moduleId", "20");
					// kstId ties each uploaded file to the record that the form response
					// identified.
					request.pug("kstId", title_id);
					request.pug("sessionKey", sessionKey);
					request.putFile("upfile", img_path_list.get(i));
					Log.v("TAG", img_path_list.get(i));
					// The API type is switched to RequestMethod.FILE before each upload request.
					execApi(ApiType.CHARGE_FILE_IMG.setMethod(RequestMethod.FILE), request);	
					count_img++;
				}
			}
		}
			
		//显示和关闭PopupWindow
		private void getPopupWindowInstance() {
			// Toggles the popup: an open popup is dismissed and cleared, and otherwise a new one
			// is shown.
			if (mPopupWindow!=null) {
				mPopupWindow.dismiss();
				mPopupWindow=null;
			}else {
				mPopupWindow=PopupWindowUtils.showCamerPopupWindow(popup_view,R.layout.charge_layout,this);
			}
		}
		
		//查看收件箱
		OnClickListener listener_login=new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(mContext, MyInboxActivity.class);
				startActivity(intent);
				finish();
			}
		};
		
		//返回
		OnClickListener listener_cancel=new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Util.dialog is the dialog that Util.createBigDialog showed for the success
				// message.
				Util.dialog.dismiss();
				finish();
			}
		};
		/**
		 * Confirming removes current_long_click_view from the container, removes its Uri from
		 * list_Uris and decrements the count, which frees a slot for another photo.
		 */
		public void createBigDiaglog(){
			img_dialog=new Dialog(mContext, R.style.custom_dialog);
			//添加内容
			View view=View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);	
			TextView message_tv=(TextView) view.findViewById(R.id.message_tv);
			TextView cancel_tv=(TextView) view.findViewById(R.id.cancel_tv);
			TextView confirm_tv=(TextView) view.findViewById(R.id.look_tv);
			confirm_tv.setText("确认");
			message_tv.setText("点击确定删除照片");
			cancel_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					img_dialog.dismiss();
				}
			});
			confirm_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					img_dialog.dismiss();
					img_container.removeView(current_long_click_view);
					ImgTager tag=(ImgTager) current_long_click_view.getTag();
					Uri uri=tag.getUri();
					// ArrayList.remove(Object) removes the first Uri that is equal to this one.
					list_Uris.remove(uri);
					conut_img--;
				}
			});
			img_dialog.setCanceledOnTouchOutside(true);
			img_dialog.setContentView(view);
			Util.setDialogWidth(img_dialog, mContext, 70);
		}
		
		/**
		 * Linear search by equals. It returns the list size when the Uri is absent: for [a, b], b
		 * gives 1 and an absent c gives 2.
		 */
		public int getPosition(ArrayList<Uri> list, Uri uri) {
			int i = 0;
			for (; i < list.size(); i++) {
				if (list.get(i).equals(uri)) {
					break;
				}
			}
			return i;
		}
}
