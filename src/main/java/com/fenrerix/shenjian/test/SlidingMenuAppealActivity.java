/*
 * Appeal form screen. It collects the complainant's name and phone, the respondent's name, a
 * reason picked in ChargeReason and free text, plus up to three photos from the gallery or the
 * camera, each re-saved as a JPEG copy under external storage. Submission has two phases: postData
 * validates the form and sends ApiType.CHARGE, then onResponsed keeps the returned id in title_id
 * and sends one CHARGE_FILE_IMG request per image path. It opens MyselfAnswerActivity once no
 * uploads are pending. list_Uris keeps the copied images in display order, conut_img counts the
 * thumbnails shown, count_img counts image uploads issued and count counts image responses
 * received.
 */
package com.fenrerix.shenjian.test;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class SlidingMenuAppealActivity extends BaseActivity {
    private TextView charge_name;
    private TextView charge_tel;
    private TextView charged_name;
    private TextView charge_reason_titile;
    private EditText charge_name_for;
    private EditText charge_tel_for;
    private EditText charge_name_to;
    private EditText et_charge_content;
    private TextView charge_reason;
    private Dialog img_dialog;
    private Context mContext;
    private View popup_view;
    private PopupWindow mPopupWindow;
    private Button picture_cancel;
    private Button picture_factory;
    private Button picture_camera;
    private Button btn_commit;
    private final int type = 2;
    /**
     * Holds the MediaStore entry created just before the camera starts; onActivityResult falls
     * back to it when the camera returns no URI, and deletes it when the capture is not confirmed.
     */
    private static Uri photoUri;
    // 正在长按的视图
    private View current_long_click_view;
    private ImageView add_button;
    private LinearLayout img_container;
    // 记录用户选择的图片个数
    private int conut_img;
    private PreferenceUtil pre;
    private String uuid;
    /**
     * Number of image upload requests already issued; raised once per request in onResponsed and
     * compared there with count.
     */
    private int count_img;
    /**
     * Number of CHARGE_FILE_IMG responses received so far.
     */
    private int count;
    private Dialog dialog;
    // 图片数据动态创建标题后，所对应的id标识
    private String title_id;
    private LinearLayout linearLayout;

    /**
     * Folder for recordings, created in initView.
     */
    private String filepath;
    /**
     * Folder for the compressed image copies; it is set in OnActCreate before initView, so it is
     * ready before any picture result arrives.
     */
    private static String static_file_path;
    // 存放图片文件路径的集合
    private ArrayList<String> img_path_list;
    // 存放录音文件路径的集合
    private ArrayList<String> recoder_path_list;
    // 存放图片Uri的集合
    private ArrayList<Uri> list_Uris;

    // 从ChargeReasonAcitivity中获得申诉类容保存为提交到服务器的值
    private int reason_type = -1;


    @Override
    public int getLayout() {
        return R.layout.test_slidingmenu_charge;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // Must be assigned before initView, because createBigDiaglog builds its dialog with
        // mContext.
        mContext = this;

        setTitle("申诉");
        setLeftImage(R.drawable.sliding_menu, this);
        setViewClick(R.id.charge_for_reason);// 初始化申诉理由监听
        //初始化  sessionKey
        pre = new PreferenceUtil();
        // postData and onResponsed read the login "sessionKey" from this "state_code" preference
        // file.
        pre.init(this, "state_code");

        //压缩图片存放的路径
        static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "shenjian" + "/" + "img" + "/";
        // Its result is not checked.
        File mkfile = new File(static_file_path);
        // mkdirs also creates the missing "shenjian" parent, which the recordings folder made in
        // initView depends on.
        if (!mkfile.exists()) {
            mkfile.mkdirs();
        }
        initView();//初始化控件
    }

    //初始化控件
    private void initView() {
        // Built up front so that img_dialog already exists when any thumbnail is long-pressed.
        createBigDiaglog();

        // 文件路径
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "shenjian" + "/" + "recoder" + "/";

        File mkfile = new File(filepath);
        if (!mkfile.exists()) {
            // mkdir creates only the last level, so this relies on the "shenjian" folder made in
            // OnActCreate.
            mkfile.mkdir();
        }

        charge_name = (TextView) findViewById(R.id.charge_name);
        charge_name.setText("申诉人姓名");
        charge_tel = (TextView) findViewById(R.id.charge_tel);
        charge_tel.setText("申诉人电话");
        charged_name = (TextView) findViewById(R.id.charged_name);
        charged_name.setText("被申诉人姓名");
        charge_reason_titile = (TextView) findViewById(R.id.charge_reason_titile);
        charge_reason_titile.setText("申诉事由");
        charge_name_for = (EditText) findViewById(R.id.charge_name_for);
        charge_tel_for = (EditText) findViewById(R.id.charge_tel_for);
        charge_name_to = (EditText) findViewById(R.id.charge_name_to);

        et_charge_content = (EditText) findViewById(R.id.et_charge_content);
        et_charge_content.setHint("申诉事由");
        charge_reason = (TextView) findViewById(R.id.charge_reason);

        linearLayout = (LinearLayout) findViewById(R.id.add_record_voice);

        /**
         * 产生动态的图片视图，一些参数的设置
         */
        img_container = (LinearLayout) findViewById(R.id.img_container);
        add_button = (ImageView) findViewById(R.id.add_button);
        // 133×133 pixels with 12-pixel margins, the same as each thumbnail in addImageView, so the
        // add button lines up with the images.
        LayoutParams add_button_params = new LayoutParams(133, 133);
        add_button_params.setMargins(12, 12, 12, 12);
        add_button.setLayoutParams(add_button_params);
        setViewClick(R.id.add_button);

        /**
         * 对话框视图的设置
         */
        popup_view = LayoutInflater.from(this).inflate(
                R.layout.camera_popupwindow, null);

        picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
        picture_cancel.setOnClickListener(this);
        picture_factory = (Button) popup_view
                .findViewById(R.id.picture_factory);
        picture_factory.setOnClickListener(this);
        picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
        picture_camera.setOnClickListener(this);

        /**
         * 底部提交按钮的设置
         */
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        // 初始化三个集合
        list_Uris = new ArrayList<Uri>();
        img_path_list = new ArrayList<String>();
        recoder_path_list = new ArrayList<String>();

    }

    @Override
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // 提交按钮的处理
                postData();
                break;
            case R.id.charge_for_reason:
                // 点击申诉事由处理
                Intent intent = new Intent(this, ChargeReason.class);
                intent.putExtra("index", 2);
                intent.putExtra("reason_type", reason_type);
                startActivityForResult(intent, 100);
                break;
            // 以下是添加图片视图，权限视图的一些点击事件
            case R.id.add_button:
                // conut_img counts the thumbnails now shown, so with three present a toast appears
                // instead of the popup; deleting one lowers the count and the popup can open
                // again.
                if (conut_img < 3) {
                    getPopupWindowInstance();
                } else {
                    ShowToast("最多加载三张图片");
                }
                break;
            case R.id.picture_factory:
                // The popup is showing while its button is tapped, so this toggling call dismisses
                // it before the gallery opens.
                getPopupWindowInstance();
                Intent intent_picture_facture = new Intent();
                intent_picture_facture.setType("image/*");
                intent_picture_facture
                        .setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent_picture_facture, 101);
                break;
            case R.id.picture_camera:
                // The camera writes the full picture into a MediaStore entry inserted beforehand,
                // titled with a timestamp, whose URI is kept in photoUri for onActivityResult.
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent1, 102);
                // Dismisses the popup after the camera has been launched.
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
        // 从申诉事由中当前的数据回来
        BufferedOutputStream bos = null;
        // The reason picker answers with result code 200, the reason text under "reason" and its
        // number under "index"; a missing index gives -1, which postData treats as no reason.
        if (requestCode == 100 && resultCode == 200) {
            charge_reason.setText(data.getStringExtra("reason"));
            reason_type = data.getIntExtra("index", -1);
            Log.v("TAG", reason_type + "");
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // 从相册中返回
            Uri uri = data.getData();

            // The content URI is turned into a file path, and that file is loaded as a bitmap
            // through getSmallBitmap.
            String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
            String filename = ProduceUUID.getUUID();
            // Each copy gets a UUID file name, so picking the same gallery photo twice yields two
            // separate files.
            img_filepath = static_file_path + filename + ".jpg";
            File file2 = new File(img_filepath);
            try {
                bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
                // Writes the bitmap as JPEG at quality 100 into the copy.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 把数据写入文件

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                // If the copy cannot be opened, the method returns before the list entry and the
                // thumbnail are added.
                return;
            } finally {
                // 关闭流
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // list_Uris stores the file URI of the local copy, not the gallery URI.
            uri = Uri.fromFile(file2);
            list_Uris.add(uri);
            addImageView(bitmap, uri);
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            // 从相机返回
            Uri mSaveUri = null;
            // Uses the URI the camera returns when one is present, and otherwise the photoUri
            // inserted before launch.
            if ((data != null) && (data.getData() != null)) {
                mSaveUri = data.getData();
            }
            if (mSaveUri == null && photoUri != null) {
                mSaveUri = photoUri;
            }
            String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
            //将数据进行二次解析
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);

            //存放图片文件路径的集合
            String filename = ProduceUUID.getUUID();
            String img_filepath = static_file_path + filename + ".jpg";
            try {
                bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// 把数据写入文件
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return;
            } finally {
                // 关闭流
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Log.v("TAG", img_filepath);
            File file2 = new File(img_filepath);
            mSaveUri = Uri.fromFile(file2);
            list_Uris.add(mSaveUri);
            addImageView(bitmap, mSaveUri);
        } else if (requestCode == 102 && photoUri != null) {
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        }


    }

    /**
     * 底部弹出框
     */
    private void getPopupWindowInstance() {
        // Acts as a toggle: a non-null window is dismissed and cleared, otherwise a new one is
        // shown, so each call flips the state.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            return;
        } else {
            mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout, this);
        }

    }

    /**
     * 动态产生图片视图的方法
     */
    public void addImageView(Bitmap bitmap, Uri uri) {
        ImageView img = new ImageView(this);
        // The tag carries the copy's URI, so the click and delete handlers can find this image in
        // list_Uris.
        ImgTager img_tager = new ImgTager(uri);
        LayoutParams img_params = new LayoutParams(133, 133);
        img_params.setMargins(12, 12, 12, 12);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(img_params);
        img.setTag(img_tager);
        img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgTager img_tager = (ImgTager) v.getTag();
                Uri uri = img_tager.getUri();
                // The viewer gets the file paths of every image in list order plus the tapped
                // image's position; tapping one of three images sends total_index 3 and the
                // position found in list_Uris.
                int position = RecoderUtils.getPosition(list_Uris, uri);
                Intent intent = new Intent(SlidingMenuAppealActivity.this, ScanPictureActivity.class);
                // 直接传一个路径集合过去吧
                ArrayList<String> filepath_list = new ArrayList<String>();
                for (int i = 0; i < list_Uris.size(); i++) {
                    String filepath = BaseTools.getImageAbsolutePath(SlidingMenuAppealActivity.this, list_Uris.get(i));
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
                // Remembers which thumbnail was pressed so the dialog's confirm handler knows what
                // to remove; returning true consumes the press so the click handler does not also
                // run.
                current_long_click_view = v;
                img_dialog.show();
                return true;
            }
        });
        img_container.addView(img);
        // Kept in step with the thumbnails; the delete handler lowers it again.
        conut_img++;

    }


    /**
     * 提交按钮的处理方法
     */
    public void postData() {
        RequestParams pm = new RequestParams();
        String name = charge_name_for.getText().toString();
        String bName = charge_name_to.getText().toString();
        String phone = charge_tel_for.getText().toString().trim();
        // -1 becomes an empty string and fails the check below; a chosen index of 3 is sent as
        // "3".
        String reason = reason_type == -1 ? "" : reason_type + "";
        String content = et_charge_content.getText().toString().trim();
        String sessionKey = pre.getString("sessionKey", null);

        // Both names must be 1 to 5 characters, and phone, reason and content must be non-empty.
        // The toast checks name length first, then the respondent's name, and otherwise shows the
        // generic message; a six-character name like "ABCDEF" gets the first toast.
        if (name == null || bName == null || name.isEmpty() || bName.isEmpty() || reason.isEmpty() || phone.isEmpty() || reason.isEmpty() || content.isEmpty() || (name.length() > 5) || (bName.length() > 5)) {
            if (name.length() > 5) {
                ShowToast("姓名不能长于5个字符");
            } else if (bName.length() > 5) {
                ShowToast("被申诉人姓名不能长于5个字符");
            } else {
                ShowToast("请完善资料");
            }
        } else {
            pm.put("name", name);
            pm.put("bName", bName);
            pm.put("phone", phone);
            pm.put("reason", reason);
            pm.put("type", "2");
            pm.put("content", content);
            pm.put("sessionKey", sessionKey);
            // Without a login key the parameters are built but nothing is sent.
            if (sessionKey == null) {
                ShowToast("请先登录");
                return;
            } else {
                // The phone number must pass ToolUtil.isMobileNO before CHARGE is sent; the
                // progress dialog is dismissed in onResponsed.
                if (ToolUtil.isMobileNO(phone)) {
                    execApi(ApiType.CHARGE, pm);
                    showProgressDialog("正在上传文本信息...");
                } else {
                    ShowToast("请输入正确的手机号码");
                }
            }
        }

        // Rebuilt from list_Uris on every call, whether or not validation passed, so it always
        // matches the current thumbnails; onResponsed reads it to decide what to upload.
        img_path_list.clear();
        for (int i = 0; i < list_Uris.size(); i++) {
            String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
            img_path_list.add(filepath);
        }

    }


    @Override
    public void onResponsed(Request req) {
        String sessionKey = pre.getString("sessionKey", null); //用户登录的标识符
        if (req.getApi() == ApiType.CHARGE) {
            // The CHARGE reply's data is kept as title_id, which each image upload sends as
            // "kstId".
            ChargeResult chargeResult = (ChargeResult) req.getData();
            title_id = chargeResult.getData();
            disMissDialog();
            // With no images and no recordings the appeal is complete, so the screen moves on at
            // once.
            if (img_path_list.size() == 0 && recoder_path_list.size() == 0) { //如果没有图片与录音，那么标题上传成功就直接跳转页面
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
            // Each image response is counted and its server message is shown.
            count++;
            Toast.makeText(this, req.getData().getMessage(), Toast.LENGTH_SHORT).show();
            disMissDialog();
            // Moves on once responses equal requests issued; with three images count_img is 3
            // after the loop, and the third response makes count 3.
            if (count_img == count && recoder_path_list.size() == 0) { //如果没有录音并且图片接口全部执行完毕，那么再跳转页面
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Runs after either branch, but only while count_img is below the number of paths. With
        // two images the CHARGE reply finds 0 < 2 and sends both, leaving count_img at 2, so the
        // later image replies skip this block.
        if (title_id != null && count_img < img_path_list.size()) {//如果标题通过提交成功了，那么就应该接着执行图片上传了
            showProgressDialog("正在上传图片...");
            // 循环提交图片
            if (sessionKey != null) {
                for (int i = 0; i < img_path_list.size(); i++) {
                    RequestParams request = new RequestParams();
                    // "kstId" and "sessionKey" go through pug, and the file goes through putFile
                    // under "upfile".
                    request.pug("kstId", title_id);
                    request.pug("sessionKey", sessionKey);
                    request.putFile("upfile", img_path_list.get(i));
                    Log.v("TAG", img_path_list.get(i));
                    // The API's request method is set to FILE before each upload is executed.
                    execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE),request);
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
        // Uses mContext, so this must run after OnActCreate has assigned it.
        img_dialog = new Dialog(mContext, R.style.custom_dialog);
        View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);
        TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.look_tv);
        confirm_tv.setText("确认");
        message_tv.setText("删除照片");
        cancel_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                img_dialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                img_dialog.dismiss();
                // Deleting removes the long-pressed thumbnail, drops its URI from list_Uris by
                // equality and lowers conut_img, so the add button accepts another picture.
                img_container.removeView(current_long_click_view);
                // 获得当前视图的图片URI
                ImgTager tag = (ImgTager) current_long_click_view.getTag();
                Uri uri = tag.getUri();
                list_Uris.remove(uri);
                conut_img--;
            }
        });
        img_dialog.setCanceledOnTouchOutside(true);// 点击周围可以取消
        img_dialog.setContentView(view);// 从本地xml文件中获取布局
        Util.setDialogWidth(img_dialog, mContext, 70);
    }

}
