/*
 * Collects a people's-supervisor report form with up to three attached photos and submits it in
 * two stages. Photos come from the gallery (request 101) or the camera (request 102). Each is
 * downscaled and re-saved as a JPEG under the image folder, and its file Uri is kept in list_Uris
 * alongside a thumbnail in img_container. Submitting sends the form fields first. When that
 * response carries an id, onResponsed sends one file upload per path in img_path_list, and shows
 * the success dialog once the finished uploads match the issued ones. A popup toggled by
 * getPopupWindowInstance offers the photo sources, and a long-press dialog removes a photo.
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

public class PeopleMonitorsSupervisorActivity extends BaseActivity {
    private EditText et_unit_name, et_name, et_phone, et_unit_name_to, et_name_to, et_charge_content;
    private LinearLayout img_container;
    private Button btn_commit;
    private int row_type = 2; // 信息的类型
    /**
     * Set in OnActCreate and ends with a slash, so callers only append a file name.
     */
    private static String static_file_path; // 保存图片的路径
    private PreferenceUtil preferenceUtil;
    private View popup_view;
    private Button picture_factory, picture_camera, picture_cancel;
    private PopupWindow mPopupWindow;
    /**
     * MediaStore entry created just before launching the camera; onActivityResult falls back to it
     * when the camera returns no data Uri.
     */
    private static Uri photoUri;
    /**
     * Uris of the re-saved JPEG copies in the order added, not the originally picked Uris;
     * preview, delete and submit all read this list.
     */
    private ArrayList<Uri> list_Uris;
    /**
     * Absolute paths rebuilt from list_Uris in postData; onResponsed issues one upload per entry.
     */
    private ArrayList<String> img_path_list;
    private ArrayList<String> recoder_path_list;
    private ImageView add_button;
    /**
     * Number of thumbnails currently shown: raised in addImageView, lowered on delete, and checked
     * against three by the add button.
     */
    private int conut_img;
    private Dialog img_dialog;
    /**
     * Thumbnail last long-pressed; the delete dialog's confirm button acts on this view.
     */
    private View current_long_click_view;
    private String filepath;
    /**
     * count counts finished image-upload responses and count_img counts uploads issued; the
     * success dialog appears when the two are equal.
     */
    private int count, have_upfile_recoder, count_img, upfile_recorder_count;
    private String uuid;
    /**
     * Id returned by the form submission; image uploads start only once it is non-null and send it
     * as kstId.
     */
    private String title_id;

    @Override
    public int getLayout() {
        return R.layout.npc_member_supervision_activity;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        setTitle("人民监督员监督");
        setLeftImage(R.drawable.sliding_menu, this);
        static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
        // Create the folder up front so the FileOutputStream in onActivityResult can open files in
        // it.
        File file = new File(static_file_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        initView();
    }

    private void initView() {
        // Build the delete dialog first so img_dialog exists before any thumbnail can be
        // long-pressed.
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
        // 133 by 133 with margins of 12, the same size addImageView gives each thumbnail, so the
        // add button lines up with them.
        LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
        add_button_params.setMargins(12, 12, 12, 12);
        add_button.setLayoutParams(add_button_params);
        setViewClick(R.id.add_button);
        // The popup's three buttons use this activity as listener, so their clicks arrive in
        // OnViewClick.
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
        switch (v.getId()) {
            case R.id.btn_commit:
                postData();
                break;
            case R.id.add_button:
                // At three shown thumbnails the popup is not offered and a toast is shown instead.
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
                // The popup is showing when this button is pressed, so this call dismisses it
                // before the gallery opens.
                getPopupWindowInstance();
                Intent intent_picture_facture = new Intent();
                intent_picture_facture.setType("image/*");
                intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
                PeopleMonitorsSupervisorActivity.this.startActivityForResult(intent_picture_facture, 101);
                break;
            case R.id.picture_camera:
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定名称
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                // Insert an empty MediaStore entry and pass its Uri as EXTRA_OUTPUT so the camera
                // writes the full photo there; photoUri keeps it for onActivityResult.
                photoUri = PeopleMonitorsSupervisorActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent1, 102);
                // The popup is still showing here, so this call dismisses it.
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
        // Gallery result: resolve the picked image to a file path, load a reduced bitmap from it,
        // then write that bitmap as a new JPEG under static_file_path with a UUID name.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String filepath = BaseTools.getImageAbsolutePath(PeopleMonitorsSupervisorActivity.this, uri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
            String filename = ProduceUUID.getUUID();
            // filepath is reused for the copy's destination; the source path is no longer needed
            // once the bitmap is loaded.
            filepath = static_file_path + filename + ".jpg";
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ShowToast("图片保存失败");
                // Returning here skips recording the Uri, so list_Uris and the thumbnails stay in
                // step.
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
            // Record the saved copy's file Uri rather than the gallery Uri, so later path lookups
            // and deletion refer to the JPEG written above.
            uri = Uri.fromFile(new File(filepath));
            list_Uris.add(uri);
            addImageView(bitmap, uri);
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            Uri mSaveUri = null;
            // Prefer a Uri returned in the result data; otherwise fall back to the MediaStore
            // entry created before launch.
            if (data != null && data.getData() != null) {
                mSaveUri = data.getData();
            }
            if (mSaveUri == null && photoUri != null) {
                mSaveUri = photoUri;
            }
            // Neither source gave a Uri, so there is no photo to add.
            if (mSaveUri == null) {
                return;
            }
            // From here the camera photo goes through the same reduce, re-save and record steps as
            // a gallery pick.
            String filepath = BaseTools.getImageAbsolutePath(PeopleMonitorsSupervisorActivity.this, mSaveUri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
            String filename = ProduceUUID.getUUID();
            filepath = static_file_path + filename + ".jpg";
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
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
            Log.v("TAG", filepath);
            mSaveUri = Uri.fromFile(new File(filepath));
            list_Uris.add(mSaveUri);
            addImageView(bitmap, mSaveUri);
        }
    }

    public void addImageView(Bitmap bitmap, Uri uri) {
        ImageView img = new ImageView(this);
        // Each thumbnail carries its Uri in its tag, so the click and delete handlers find the
        // photo by Uri instead of by child index.
        final ImgTager img_tager = new ImgTager(uri);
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
                // Index of this photo in list_Uris, passed to the viewer as current_index.
                int position = getPosition(list_Uris, uri);
                Intent intent = new Intent(PeopleMonitorsSupervisorActivity.this, ScanPictureActivity.class);
                ArrayList<String> filepath_list = new ArrayList<String>();
                // Paths are rebuilt from list_Uris on every click, so the viewer reflects
                // deletions made since the thumbnail was added.
                for (int i = 0; i < list_Uris.size(); i++) {
                    String filepath = BaseTools.getImageAbsolutePath(PeopleMonitorsSupervisorActivity.this, list_Uris.get(i));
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
                // Remember which thumbnail was pressed; the shared dialog has no other way to
                // know.
                current_long_click_view = v;
                img_dialog.show();
                return true;
            }
        });
        img_container.addView(img);
        // Counted only after the view is added, which keeps conut_img equal to the number of
        // thumbnails.
        conut_img++;
    }

    private void postData() {
        RequestParams pm = new RequestParams();

        String linkman = et_name.getText().toString().trim(); // 联系人
        String link_tel = et_phone.getText().toString().trim(); // 电话
        String content = et_charge_content.getText().toString().trim(); // 举报内容

        // A non-empty sessionKey in the state_code preferences is taken as logged in.
        String sessionKey = preferenceUtil.getString("sessionKey", null);
        //判断是否登陆
        if (sessionKey != null && sessionKey.length() > 0) {
            // All three fields must be filled and the name shorter than six characters. For
            // example, a two-character name with phone and content passes, while a six-character
            // name falls through to the too-long toast below.
            if (linkman != null && !linkman.isEmpty() &&
                    !link_tel.isEmpty() &&
                    !content.isEmpty() && linkman.length() < 6) {
                pm.put("linkman", linkman);
                pm.put("link_tel", link_tel);
                pm.put("content", content);
                pm.put("own_company", et_unit_name.getText().toString().trim());
                pm.put("opposite_company", et_unit_name_to.getText().toString().trim());
                pm.put("row_type", row_type);
                pm.put("sessionKey", sessionKey);
                // Sent only if the number matches either the mobile or the landline check.
                if (ToolUtil.isMobileNO(link_tel) || ToolUtil.isTelNum(link_tel)) {
                    execApi(ApiType.SUPERVISOR, pm);
                    showProgressDialog("正在上传信息...");
                } else ShowToast("请输入正确的联系方式");

            } else if (linkman.length() <= 5) {
                ShowToast("请完善资料");
                return;
            } else {
                ShowToast("联系人姓名不能长于5个字符");
            }
            // Runs after the submission is issued, and also after the phone-format and name-length
            // failures; onResponsed later uploads one file per path collected here.
            img_path_list.clear();
            for (int i = 0; i < list_Uris.size(); i++) {
                String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
                img_path_list.add(filepath);
            }
        } else {
            ShowToast("您还未登陆，请先登录！");
        }
    }

    /**
     * Used as the "查看" action of the success dialog: opens the inbox and closes this form.
     */
    View.OnClickListener listener_login = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            intent.setClass(mContext, MyInboxActivity.class);
            startActivity(intent);
            finish();
        }
    };
    /**
     * Used as the "返回" action: closes the shared Util.dialog and this form.
     */
    View.OnClickListener listener_cancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Util.dialog.dismiss();
            finish();
        }
    };

    @Override
    public void onResponsed(Request req) {
        // Read here because the image uploads below must send the session key too.
        String sessionKey = preferenceUtil.getString("sessionKey", null);
        if (ApiType.SUPERVISOR == req.getApi()) {
            ChargeResult chargeResult = (ChargeResult) req.getData();
            // The submission's id, which links each uploaded image to this report.
            title_id = chargeResult.getData();
            Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
            disMissDialog();
            // With no photos there is nothing further to upload, so success is reported at once.
            if (img_path_list.size() == 0) {
                Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext, listener_login, listener_cancel);
            }
        } else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {
            count++;
            Log.v("TAG", req.getData().getMessage());
            disMissDialog();
            // For example, with two uploads issued, count_img is 2 and the dialog appears on the
            // second image response.
            if (count_img == count) {
                Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", mContext, listener_login, listener_cancel);
            }
        }
        // Runs after every response. With two photos, the form response finds count_img 0 below 2,
        // issues both uploads and leaves count_img at 2; each image response then fails this test,
        // so uploads are not repeated.
        if (title_id != null && (count_img < img_path_list.size())) {
            showProgressDialog("正在上传图片...");
            for (int i = 0; i < img_path_list.size(); i++) {
                RequestParams request = new RequestParams();
                request.pug("moduleId", "20");
                request.pug("kstId", title_id);
                request.pug("sessionKey", sessionKey);
                request.putFile("upfile", img_path_list.get(i));
                Log.v("TAG", img_path_list.get(i));
                // CHARGE_FILE_IMG is switched to the file request method before each upload is
                // executed.
                execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE), request);
                count_img++;
            }
        }
    }

    /**
     * Toggles the photo-source popup: dismisses and clears it if it is showing, otherwise shows
     * it, so every caller flips its visibility.
     */
    private void getPopupWindowInstance() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        } else {
            mPopupWindow = PopupWindowUtils
                    .showCamerPopupWindow(popup_view, R.layout.charge_layout, PeopleMonitorsSupervisorActivity.this);
        }

    }

    /**
     * Builds the single delete-confirmation dialog shared by all thumbnails; it acts on
     * current_long_click_view.
     */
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
                // Remove the view, its Uri and one count together so list_Uris, the thumbnails and
                // conut_img stay in step.
                img_container.removeView(current_long_click_view);
                ImgTager tag = (ImgTager) current_long_click_view.getTag();
                Uri uri = tag.getUri();
                // Removes the first Uri equal to the tagged one.
                list_Uris.remove(uri);
                conut_img--;
            }
        });
        img_dialog.setCanceledOnTouchOutside(true);
        img_dialog.setContentView(view);
        Util.setDialogWidth(img_dialog, mContext, 70);
    }

    // 返回uri在列表中的位置，找不到时返回列表长度
    public int getPosition(ArrayList<Uri> list, Uri uri) {
        // Compares with equals and stops at the first match; for [a, b, c] and b it returns 1.
        int position = list.size();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(uri)) {
                position = i;
                break;
            }
        }
        return position;
    }


}
