/*
 * Collects a booking report made of text fields plus exactly three photos, each taken with the
 * camera or picked from the gallery, and submits them in two stages. Each photo is shrunk, saved
 * again as a JPEG under the shenjian/img folder on external storage, and shown as a thumbnail
 * whose tag carries its Uri. addImageView and the delete dialog keep list_Uris, the thumbnails in
 * img_container and the counter conut_img in step. Submitting sends the text with the session key
 * as BRIBERY_CRIME_ADD. Its response yields an id, and onResponsed then uploads each saved image
 * as CHARGE_FILE_IMG against that id, showing the success dialog once every upload has answered.
 */
package com.fenrerix.shenjian.crime_record.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseFragment;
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
 * Fragment - 在线预约
 */
public class OnlineBookingFragment extends BaseFragment implements OnClickListener {
    private View rootView;
    private PreferenceUtil pre;
    private ImageView add_button; // 点击添加图片的按钮
    private LinearLayout add_img; // 添加按钮的父控件
    private PopupWindow mPopupWindow;
    private Button picture_cancel;
    private Button picture_factory;
    private Button picture_camera;
    private View popup_view;
    private LinearLayout img_container;
    /**
     * Static, so every instance of the fragment shares it; it is set just before the camera
     * launches and read in onActivityResult when the camera result carries no Uri.
     */
    private static Uri photoUri;
    private ArrayList<Uri> list_Uris;
    /**
     * Folder for the saved JPEG copies, set and created in initView; static like photoUri.
     */
    private static String static_file_path;
    private ArrayList<String> img_path_list;
    private Dialog img_dialog;
    private ArrayList<String> recoder_path_list;
    /**
     * Number of thumbnails shown now: addImageView raises it, a confirmed delete lowers it, and
     * commit needs it to equal 3.
     */
    private int conut_img; // 拍照数量
    /**
     * Number of upload requests issued for the current submission; reset to 0 when the text
     * submission answers.
     */
    private int count_img; // 图片总数
    /**
     * Number of image upload answers received; compared with count_img to tell when every upload
     * has answered.
     */
    private int count; // 接口反馈次数
    /**
     * Id returned by the text submission; image uploads start only once it is non-null.
     */
    private String title_id; // 标记提交KST的id
    private EditText et_content; // 举报内容
    private EditText et_search_time; // 查询时间
    private EditText et_submitter_name; // 提交人
    private EditText et_submitter_tel; // 提交人的电话号码
    private int have_upfile_recoder; // 上传录音的个数
    /**
     * The thumbnail last long-pressed; the delete dialog's confirm button acts on it.
     */
    private View current_long_click_view;
    private int upfile_recorder_count;
    private LinearLayout linearLayout_p;
    private String uuid;
    LayoutInflater layoutInflater;
    private String filepath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_online_booking, null);
        initView();
        return rootView;
    }

    private void initView() {
        // The folder is built and created with its parent folders if missing, before any image is
        // written into it.
        static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
        File f = new File(static_file_path);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The delete dialog is built once here and reused for every long-press.
        createBigDiaglog();
        pre = new PreferenceUtil();
        pre.init(getActivity(), "state_code");
        linearLayout_p = (LinearLayout) rootView.findViewById(R.id.ll_add_person_info);
        layoutInflater = LayoutInflater.from(getActivity());
        et_content = (EditText) rootView.findViewById(R.id.et_content);
        et_search_time = (EditText) rootView.findViewById(R.id.et_search_time);
        et_submitter_name = (EditText) rootView.findViewById(R.id.et_submitter_name);
        et_submitter_tel = (EditText) rootView.findViewById(R.id.et_submitter_tel);
        img_container = (LinearLayout) rootView.findViewById(R.id.img_container);
        add_button = (ImageView) rootView.findViewById(R.id.add_button);
        // 133 by 133 with a margin of 12 on each side, the same box addImageView gives each
        // thumbnail, so the add button lines up with them.
        LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
        add_button_params.setMargins(12, 12, 12, 12);
        add_button.setLayoutParams(add_button_params); // 设置添加按钮宽高
        add_button.setOnClickListener(this); // 点击添加图片
        Button btn_commit = (Button) rootView.findViewById(R.id.btn_commit);// 提交证据
        btn_commit.setOnClickListener(this);
        popup_view = LayoutInflater.from(getActivity()).inflate(R.layout.camera_popupwindow, null);
        picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);// 取消按钮POPUPWINDOW
        picture_cancel.setOnClickListener(this);
        picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);// 从相册获取按钮POPUPWINDOW
        picture_factory.setOnClickListener(this);
        picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);// 点击相机POPUPWINDOW
        picture_camera.setOnClickListener(this);

        // The lists start empty here; onActivityResult, postData and the thumbnail handlers assume
        // they exist.
        list_Uris = new ArrayList<Uri>();
        img_path_list = new ArrayList<String>();
        recoder_path_list = new ArrayList<String>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Commit goes ahead only with exactly three thumbnails; with two, the toast asks
                // for three and nothing is sent.
                if (conut_img == 3) {
                    postData();  //可以调用提交数据方法
                } else {
                    Toast.makeText(getActivity(), "请上传三张图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.add_button:
                // The picker popup opens only while fewer than three thumbnails are shown.
                if (conut_img < 3) { // 控制图片上传数量
                    int width = add_button.getWidth();
                    int height = add_button.getHeight();
                    Log.v("TAG", width + "" + height);
                    getPopupWindowInstance(); // 调用已定义的方法
                } else {
                    Toast.makeText(getActivity(), "最多上传三张图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.picture_factory:
                // getPopupWindowInstance toggles, so here it closes the open popup before the
                // gallery starts.
                getPopupWindowInstance(); // 隐藏页面效果
                Intent intent_picture_facture = new Intent();
                intent_picture_facture.setType("image/*");
                intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT); //调用系统相册
                // Request code 101 marks a gallery result in onActivityResult.
                startActivityForResult(intent_picture_facture, 101);
                break;
            case R.id.picture_camera:
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 调用系统相机
                // 开始Activity，目的就是为了用户拍照之后获取照片的地址，他会将获取到的地址保存到outputUri当中去
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                // 作一个备份,若通过data没有获得值,就是要photoUri
                photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 将拍得图片以Uri形式进行返回
                // Request code 102 marks a camera result.
                startActivityForResult(intent1, 102);  // 以这种方式开始拍照得到的图片,在onActivityResult中得到回调
                getPopupWindowInstance();  // 隐藏页面效果
                break;
            case R.id.picture_cancel:
                getPopupWindowInstance(); // 调用隐藏页面效果
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so a cancelled pick or shot changes nothing.
        if (requestCode == 101 && resultCode == -1) {// 相册以这种方式进行返回响应码，则用相册中对应的Uri去获得地址
            Uri uri = data.getData();
            // Turns the picked content Uri into a file path and shrinks the image, then writes a
            // copy under a fresh UUID name, so later steps use the copy rather than the picked
            // file.
            String img_filepath = BaseTools.getImageAbsolutePath(getActivity(), uri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath); //得到压缩后的图片
            String filename = ProduceUUID.getUUID();
            img_filepath = static_file_path + filename + ".jpg";
            // 创建文件输出流
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(img_filepath);
                bos = new BufferedOutputStream(fos);
                // JPEG at quality 80; if the file cannot be opened the method returns and no
                // thumbnail is added.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } finally {
                // Closing the buffered stream also flushes it and closes fos beneath it.
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 将解析的图片转换为uri;
            uri = Uri.fromFile(new File(img_filepath));
            list_Uris.add(uri); // 讲uri加入链表
            addImageView(bitmap, uri); // 调用方法，添加进视图中，并添加点击事件和长点击事件;
        } else if (requestCode == 102 && resultCode == -1) { // 提示数据不返回，就用现成的uri对根据uri去获取地址
            Uri mSaveUri = null;
            // A Uri in the result Intent is preferred; otherwise photoUri, set before the camera
            // launched, is used.
            if (data != null && data.getData() != null) {
                mSaveUri = data.getData();
            }
            if (mSaveUri == null && photoUri != null) {
                mSaveUri = photoUri;
            }
            String filepath = BaseTools.getImageAbsolutePath(getActivity(), mSaveUri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
            String filename = ProduceUUID.getUUID();
            String img_filepath = static_file_path + filename + ".jpg";
            // 创建文件输出流
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            try {
                fos = new FileOutputStream(img_filepath);
                bos = new BufferedOutputStream(fos);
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
            addImageView(bitmap, mSaveUri); // 调用方法，进行视图添加，以及添加事件
        }
    }

    /**
     * The thumbnail's tag holds its Uri, which links the view to its entry in list_Uris for
     * viewing and deleting; both callers add the Uri to list_Uris before calling.
     */
    public void addImageView(Bitmap bitmap, Uri uri) { //将拍得照片添加进imageview，然后添加进container中;
        ImageView img = new ImageView(getActivity());
        final ImgTager img_tager = new ImgTager(uri); // 将得的到uri添加至view的tag属性中
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
        img_params.setMargins(12, 12, 12, 12);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(img_params);
        img.setTag(img_tager);  // 将得的到uri添加至view的tag属性中
        img.setOnClickListener(new OnClickListener() { // 添加点击放大事件

            @Override
            public void onClick(View view) { // 点击放大事件
                ImgTager img_tager = (ImgTager) view.getTag(); //得的得到添加进图片的uri
                Uri uri = img_tager.getUri(); // 得到uri
                // Finds the tapped image's index, then turns every Uri in list_Uris into a path at
                // click time, so earlier deletions are reflected. Example: tapping the second of
                // three thumbnails sends total_index 3 and current_index 1.
                int position = getPosition(list_Uris, uri); //得到所点击的uri 在链表中的位置
                Intent intent = new Intent(getActivity(), ScanPictureActivity.class);
                ArrayList<String> filepath_list = new ArrayList<String>();
                for (int i = 0; i < list_Uris.size(); i++) { //添加文件路径链表
                    String filepath = BaseTools.getImageAbsolutePath(getActivity(), list_Uris.get(i));
                    filepath_list.add(filepath);
                }
                intent.putStringArrayListExtra("filepath_list", filepath_list);
                intent.putExtra("total_index", list_Uris.size());
                intent.putExtra("current_index", position);
                startActivity(intent);
            }
        });
        img.setOnLongClickListener(new OnLongClickListener() { // 添加长按删除事件

            @Override
            public boolean onLongClick(View view) { // 点击后，view就是当前点选的那个，显示的就是那个;
                // Remembers which thumbnail was pressed, since the one shared dialog has no other
                // way to know; returning true consumes the long-press.
                current_long_click_view = view;
                img_dialog.show();
                return true;
            }
        });
        img_container.addView(img); // 将ImageView添加进主视图中;
        conut_img++; // 记录上传照片的数量
    }

    // 提交
    private void postData() {
        // Nothing is sent, and no message is shown, if the session key is missing, if content,
        // time or name is empty, or if the phone passes neither the mobile nor the landline check.
        RequestParams pm = new RequestParams();
        final String content = et_content.getText().toString().trim(); // 监察内容
        final String searchTime = et_search_time.getText().toString().trim(); // 查询时间
        final String submitterName = et_submitter_name.getText().toString().trim(); // 提交人
        final String submitterTel = et_submitter_tel.getText().toString().trim(); // 电话号码
        final String sessionkey = pre.getString("sessionKey", null);
        Log.v("TAG", "" + sessionkey);
        // Without a stored session key the method returns before any request is made or paths are
        // gathered.
        if (sessionkey == null || sessionkey.length() <= 0) {
            return;
        }
        if (!content.isEmpty() && !searchTime.isEmpty() && !submitterName.isEmpty() && submitterTel != null) {
            pm.put("content", content);// 内容
            pm.put("searchTime", searchTime);// 查询时间
            pm.put("submitterName", submitterName);// 提交人
            pm.put("submitterTel", submitterTel);// 电话号码
            pm.put("sessionKey", sessionkey);
            // The progress dialog shown after execApi is closed in onResponsed.
            if (ToolUtil.isMobileNO(submitterTel) || ToolUtil.isTelNum(submitterTel)) {
                execApi(ApiType.BRIBERY_CRIME_ADD, pm);
                showProgressDialog("正在上传信息...");
            }
        }

        // Fills img_path_list with the path of every saved image whether or not the text was sent;
        // onResponsed uploads from this list.
        img_path_list.clear(); // 清空数据后，然后存入数据，方便处理获取地址;
        for (int i = 0; i < list_Uris.size(); i++) {
            String filepath = BaseTools.getImageAbsolutePath(getActivity(), list_Uris.get(i));
            img_path_list.add(filepath);
        }
    }

    @Override
    public void onResponsed(Request req) {
        final String sessionKey = pre.getString("sessionKey", null);
        // Stage one answer: keeps the returned id, resets both upload counters for this
        // submission, and shows success at once if there are no image paths.
        if (req.getApi() == ApiType.BRIBERY_CRIME_ADD) { // 先获得kstid，通过该号码还需请求一次接口才能将照片信息上传登记完全
            final ChargeResult chargeResult = (ChargeResult) req.getData();
            title_id = chargeResult.getData();  //得到KST的id，便于获得提交的照片
            count = 0;
            count_img = 0;
            Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
            disMissDialog();
            if (img_path_list.size() == 0) {
                Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", getActivity(), listener_login, listener_cancel);
            }
        } else if (ApiType.CHARGE_FILE_IMG == req.getApi()) {
            count++;
            Log.v("TAG", req.getData().getMessage());
            if (count_img == count) {
                disMissDialog();
                Util.createBigDialog("资料提交成功，可到我的收件箱查看", "查看", "返回", getActivity(), listener_login, listener_cancel);
            }
        }
        // Uploads start once an id exists and fewer requests have been issued than there are
        // paths. After the loop count_img equals the list size, so later image answers don't start
        // them again.
        if (title_id != null && count_img < img_path_list.size()) {
            showProgressDialog("正在上传图片...");
            for (int i = 0; i < img_path_list.size(); i++) {
                RequestParams request = new RequestParams();
                // Each upload is a FILE request carrying module 20, the id and the session key,
                // with the image file under upfile.
                request.pug("moduleId", "20");
                request.pug("kstId", title_id);
                request.pug("sessionKey", sessionKey);
                // 付一个路径过去
                request.putFile("upfile", img_path_list.get(i));
                Log.v("TAG", img_path_list.get(i));
                execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE), request);
                count_img++;
            }
        }
    }

    /**
     * The success dialog's view button opens the inbox and finishes the hosting activity.
     */
    OnClickListener listener_login = new OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyInboxActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    };

    /**
     * The return button dismisses the dialog held in Util.dialog and finishes the hosting
     * activity.
     */
    OnClickListener listener_cancel = new OnClickListener() {

        @Override
        public void onClick(View view) {
            Util.dialog.dismiss();
            getActivity().finish();
        }
    };

    // 判断选择相册或相机popupwindow是否存在
    private void getPopupWindowInstance() {
        // Toggle: a shown popup is dismissed and cleared, otherwise a new one is shown, so each
        // pair of calls opens and then closes it.
        if (null != mPopupWindow) {
            mPopupWindow.dismiss(); // 如果界面调用了就消除，没弹窗;
            mPopupWindow = null;
        } else {
            mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout, getActivity());
        }
    }

    // 长按图片后弹出的删除确认对话框
    public void createBigDiaglog() {
        // One dialog serves all thumbnails; its confirm button reads current_long_click_view,
        // which the long-press handler sets before showing it.
        img_dialog = new Dialog(getActivity(), R.style.custom_dialog);
        View view = View.inflate(getActivity(), R.layout.activity_two_operation_bt_dialog, null);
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
                // Removes the view, its Uri from list_Uris and one from conut_img, undoing what
                // addImageView and onActivityResult added.
                img_container.removeView(current_long_click_view);
                ImgTager tag = (ImgTager) current_long_click_view.getTag();
                Uri uri = tag.getUri();
                list_Uris.remove(uri);
                conut_img--;
            }
        });
        img_dialog.setCanceledOnTouchOutside(true);
        img_dialog.setContentView(view);
        // Passes 70 to Util.setDialogWidth to size the dialog for the activity.
        Util.setDialogWidth(img_dialog, getActivity(), 70);
    }

    /**
     * Linear scan using equals; returns the first matching index, or list.size() if none matches,
     * for example 3 for a three-item list without the Uri.
     */
    public int getPosition(ArrayList<Uri> list, Uri uri) {  // 获得此uri在链表中的位置，方便而以通过index进行访问;
        int i = 0;
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).equals(uri)) {
                break;
            }
        }
        return i;
    }
}
