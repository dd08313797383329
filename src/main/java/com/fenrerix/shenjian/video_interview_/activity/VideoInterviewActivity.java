/*
 * Books a video interview. It collects a name, a phone number, a type chosen on another screen, a
 * time from picker wheels, up to three photos and up to three hold-to-record voice clips.
 * Submitting posts the text fields first. The reply's id then drives onResponsed to queue every
 * photo upload, then every recording upload once all photo replies are in, and finally to open
 * MyselfAnswerActivity. While the record button is held, a background thread ticks every 200 ms
 * and posts to a main-thread Handler. The touch listener, that thread and the Handler coordinate
 * through the static RECODE_STATE, recodeTime and voiceValue.
 */
package com.fenrerix.shenjian.video_interview_.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calvedor.tool.BaseTools;
import com.calvedor.tool.ToolUtil;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.ScanPictureActivity;
import com.fenrerix.shenjian.bean.VideoInterViewResult;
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
import com.fenrerix.shenjian.util.tag.ImgTager;
import com.fenrerix.shenjian.util.tag.Tager;
import com.fenrerix.shenjian.view.PickerView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 视频面试预约
 */
public class VideoInterviewActivity extends BaseActivity {

    /**
     * Holds -1 until a type has been chosen. It is set from the "index" extra of the request-100
     * result and sent back to RevisiTime so that screen can show the current choice. postData
     * turns -1 into an empty string, which fails its completeness check.
     */
    public int reason_type = -1;
    /**
     * Points to an empty MediaStore image row created before the camera starts. It is the fallback
     * when the camera result carries no data URI, and it is deleted when the capture does not
     * return RESULT_OK.
     */
    private static Uri photoUri;

    /**
     * Shows the chosen appointment time; only updateTime writes its text.
     */
    private TextView selected_date ;
    //当前年，月，日
    private int year, month, day;
    /**
     * Both are 24-hour values, because initDate parses them with "HH" and "mm". Each also equals
     * the picker index of its entry.
     */
    private int hour,minute;

    /**
     * Holds "1949" to "2099". The picker index of a year is therefore year - 1949.
     */
    private List<String> years;
    private List<String> months;

    /**
     * Holds "01" to "31", used for 31-day months.
     */
    private List<String> days_b;

    /**
     * Holds "01" to "30", used for April, June, September and November.
     */
    private List<String> days_m;

    /**
     * Holds "01" to "29", used for February when the month listener treats the year as a leap
     * year.
     */
    private List<String> days_s;

    /**
     * Holds "01" to "28", used for February in other years.
     */
    private List<String> days_ss;

    /**
     * Both lists are zero-padded ("00" to "23" and "00" to "59"), so each index equals its numeric
     * value.
     */
    private List<String> hours;
    private List<String> minutes;

    /**
     * Counts recording rows. A press is refused at 3. addViewContainer increments it, and
     * confirming a row's deletion decrements it.
     */
    private int count = 0;//录音的条数
    /**
     * Counts photo thumbnails. The add button opens the source popup only while this is below 3,
     * and deleting a photo decrements it.
     */
    private int conut_img = 0;//加载图片的个数

    private LinearLayout linearLayout;
    private LinearLayout img_container;
    /**
     * Holds the delete button that opened deleteDialog; the dialog's confirm handler reads the
     * recording path from its tag.
     */
    private View current_click_view;
    private View popup_view;
    private TextView picture_factory;
    private TextView picture_camera;
    private TextView picture_cancel;
    /**
     * Non-null only between the show and the dismiss done by getPopupWindowInstance, which toggles
     * on this value.
     */
    private PopupWindow mPopupWindow;
    private ImageView add_image;

    private PickerView date_year;
    private PickerView date_month;
    private PickerView date_day;
    private PickerView date_hour;
    private PickerView date_minute;

    /**
     * Built once by createBigDiaglog and reused to confirm deleting whichever thumbnail was last
     * long-pressed.
     */
    private Dialog img_dialog;
    /**
     * Holds the recording indicator. showVoiceDialog creates a new one on every accepted press;
     * touch-up, cancel or the time-limit message dismisses it.
     */
    private Dialog dialog;
    private ImageView dialog_img;
    private Dialog deleteDialog;
    private LayoutInflater layoutInflater;
    private View dateSelected;
    private PreferenceUtil pre;

    /**
     * Holds file URIs of the compressed copies in static_file_path, in thumbnail order. A URI's
     * position here is the preview index, and removing a thumbnail removes its URI.
     */
    private ArrayList<Uri> list_Uris;
    /**
     * Rebuilt from list_Uris on every postData call; onResponsed uploads from this list.
     */
    private ArrayList<String> img_path_list;

    /**
     * Holds one .wav path per recording row, in creation order. Deleting a row removes its path.
     */
    private ArrayList<String> recoder_path_list;

    /**
     * Set to the number of recordings once their uploads are queued, so later responses do not
     * queue them again.
     */
    private int have_upfile_recoder = 0;//已经上传录音的条数
    /**
     * Counts photo upload requests already queued. onResponsed compares it with img_path_list to
     * decide whether to queue photos and with upfile_img_count to decide when photos are done.
     */
    private int count_img = 0;
    /**
     * Holds the id returned by a successful text submission. No file is uploaded while it is null.
     */
    private String title_id;
    /**
     * Directory for recordings; each clip is saved here as uuid + ".wav".
     */
    private String filepath;
    private EditText et_video_interview_name;
    private EditText et_video_interview_tel_num;
    private EditText et_video_interview_opinion;
    private TextView tv_video_interview_type;

    //当前长按的图片控件
    private View current_long_click_view;
    /**
     * 当前播放动画的图片控件
     */
    private ImageView current_play_imageView;
    /**
     * Holds the linear_index of the row last passed to playRecord. A click on a different row uses
     * it to stop the current clip first.
     */
    private int current_play_id;

    private Button video_interview_charge_record;//录音按钮
    /**
     * Directory for the compressed photo copies, set in OnActCreate before any picture result can
     * arrive.
     */
    private static String static_file_path;

    /**
     * 10 * 60 = 600 seconds. When recodeTime reaches it, the recording thread posts message 0 to
     * stop.
     */
    private static int MAX_TIME = 10 * 60 ;	//最长录制时间，单位秒，0为无时间限制
    private static int MIX_TIME = 1;				//最短录制时间，单位秒

    private static int RECORD_NO = 0;				//不在录音
    private static int RECORD_ING = 1;				//正在录音
    private static int RECODE_ED = 2;				//完成录音

    /**
     * It is volatile because the recording thread polls it while the main thread changes it. It
     * holds one of RECORD_NO, RECORD_ING or RECODE_ED.
     */
    private static volatile int RECODE_STATE = 0;				//录音的状态

    /**
     * Measured in seconds. The recording thread advances it by 0.2 per tick, and the main thread
     * reads it after stopping to size and label the row.
     */
    private static float recodeTime=0.0f; 			//录音的时间


    /**
     * Holds the last maximum amplitude sampled by the recording thread; the Handler turns it into
     * the indicator image.
     */
    private static double voiceValue = 0.0; 		//麦克风获取的音量值

    private MediaPlayer mediaPlayer;
    /**
     * True from a successful start in playRecord until playback completes or a second click stops
     * it. It is static, so it is shared by every row.
     */
    private static boolean playState = false;
    private ExtAudioRecorder mr;
    /**
     * Grows by one per recording row and is never reused, so a row's Tager index identifies it for
     * play switching.
     */
    private int linear_index;

    @Override
    public int getLayout() {
        return R.layout.video_interview_appointment ;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // The sessionKey used by postData and onResponsed is read from the "state_code"
        // preferences opened here.
        pre = new PreferenceUtil();
        pre.init(VideoInterviewActivity.this, "state_code");
        static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/shenjian/img/";
        // mkdirs also creates the missing "shenjian" parent, which the recordings directory made
        // in initView relies on.
        new File(static_file_path).mkdirs();
        initView();
    }

    private void initView() {
        // Must run before any thumbnail exists, because each long-press shows img_dialog.
        createBigDiaglog();
        //初始化popwindowview
        layoutInflater = LayoutInflater.from(this);
        // The date popup is inflated once; its pickers are found inside it below, and setData
        // fills them.
        dateSelected = layoutInflater.inflate(R.layout.appointment_dateselect_windowview, null);
//========================================top_view
        setTitle("视频接访预约");
        setLeftLayoutBlack();
        setRightText("提交",btnListener);
        setViewClick(R.id.linear_video_interview_type);

//========================================voice_view
        linearLayout = (LinearLayout)this. findViewById(R.id.video_interview_add_record_voice);
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/recoder/";
        File f = new File(filepath);
        // mkdir creates only the last level; it works because "shenjian" was already made by
        // mkdirs in OnActCreate.
        if(!f.exists()){
            f.mkdir();
        }
        record = (Button)findViewById(R.id.video_interview_charge_record);
        // Returns false so the button still receives the events itself. DOWN starts a recording;
        // UP and CANCEL both finish it the same way.
        record.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // A press starts recording only if there are fewer than three rows,
                        // external storage is mounted and no recording is already running.
                        if(count < 3){
                            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                                if(RECODE_STATE != RECORD_ING){
                                    // A new recorder is fetched on every press, because stopRecord
                                    // stops and releases the previous one.
                                    mr= ExtAudioRecorder.getInstanse(false);
                                    RECODE_STATE = RECORD_ING;
                                    showVoiceDialog();
                                    // Kept in a field because addViewContainer rebuilds the same
                                    // path, filepath + uuid + ".wav", after the stop.
                                    uuid = ProduceUUID.getUUID();
                                    RecoderUtils.recordChat(mr, filepath,uuid+".wav");
                                    // Started after RECODE_STATE becomes RECORD_ING; otherwise the
                                    // thread's loop condition is false at once and it measures
                                    // nothing.
                                    mythread();
                                }
                            }else{
                                Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦","确认",mContext);
                            }
                        }else{
                            ShowToast("只能录制三条语音，每条最长录制六分") ;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Acts only if still recording. If the 600-second message already stopped
                        // the clip, the later release changes nothing.
                        if (RECODE_STATE == RECORD_ING) {
                            // State leaves RECORD_ING before stopRecord, so the thread's loop ends
                            // and its locked amplitude read is skipped for the released recorder.
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            stopRecord(mr);
                            voiceValue = 0.0;
                            // Releasing after four ticks (recodeTime about 0.8) shows the toast
                            // and resets the state without adding a row. One second or more adds
                            // the row.
                            if (recodeTime < MIX_TIME) {
                                Toast.makeText(VideoInterviewActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
                                RECODE_STATE = RECORD_NO;
                            }else{
                                addViewContainer();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // CANCEL ends the gesture the same way as UP, so a recording is never left
                        // running when the touch is taken away.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            stopRecord(mr);
                            voiceValue = 0.0;
                            if (recodeTime < MIX_TIME) {
                                Toast.makeText(VideoInterviewActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
                                RECODE_STATE = RECORD_NO;
                            }else{
                                addViewContainer();
                            }
                        }
                        break;
                }
                return false;
            }
        });

//========================================image_view

        img_container = (LinearLayout)findViewById(R.id.video_interview_img_container);
        recoder_path_list = new ArrayList<>();
        list_Uris = new ArrayList<>();
        add_image = (ImageView)findViewById(R.id.video_interview_add_button);

        // The picture-source popup view is inflated once and reused. Its three entries use this
        // activity as click listener and are handled by the ids in OnViewClick.
        popup_view = LayoutInflater.from(this).inflate(R.layout.camera_popupwindow, null);
        picture_factory = (TextView) popup_view.findViewById(R.id.picture_factory);
        picture_camera = (TextView) popup_view.findViewById(R.id.picture_camera);
        picture_cancel = (TextView) popup_view.findViewById(R.id.picture_cancel);

        picture_factory.setOnClickListener(this);
        picture_camera.setOnClickListener(this);
        picture_cancel.setOnClickListener(this);
        // 133 px square with 12 px margins, the same as the thumbnails made in addImageView, so
        // the add button lines up with them.
        LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
        add_button_params.setMargins(12, 12, 12, 12);
        add_image.setLayoutParams(add_button_params);
        setViewClick(R.id.video_interview_add_button);

//========================================date_view
        selected_date  = (TextView)findViewById(R.id.tv_video_interview_time);
        setViewClick(R.id.rl_video_interview_time);

        date_year = (PickerView)dateSelected.findViewById(R.id.appoint_date_year);
        date_month = (PickerView)dateSelected.findViewById(R.id.appoint_date_month);

        date_day = (PickerView)dateSelected.findViewById(R.id.appoint_date_day);
        date_hour = (PickerView)dateSelected.findViewById(R.id.appoint_date_hour);
        date_minute = (PickerView)dateSelected.findViewById(R.id.appoint_date_minute);
//========================================inputView
        et_video_interview_name = (EditText)findViewById(R.id.et_video_interview_name);
        et_video_interview_tel_num = (EditText)findViewById(R.id.et_video_interview_tel_num);
        et_video_interview_opinion = (EditText)findViewById(R.id.et_video_interview_opinion);
        tv_video_interview_type = (TextView)findViewById(R.id.tv_video_interview_type);

        // initData must run before setData, which hands the lists to the pickers. initDate must
        // also run first, because setData selects indexes from year, month, day, hour and minute.
        initData();
        initDate();
        setData();
        // The three lists are replaced with new empty ones at the end of setup. The fields that
        // use them are written only by later user actions.
        list_Uris = new ArrayList<>();
        img_path_list = new ArrayList<>();
        recoder_path_list = new ArrayList<>();
    }

    @Override
    public void OnViewClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.picture_factory:
                // The popup is open when this entry is clicked, so this toggle closes it before
                // the gallery is launched as request 101.
                getPopupWindowInstance();
                Intent intent_picture_facture = new Intent();
                intent_picture_facture.setType("image/*");
                intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent_picture_facture,101);
                ShowToast("本地图库获取");
                break;
            case R.id.picture_camera:
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Inserts an empty MediaStore row titled with a timestamp and passes its URI as
                // EXTRA_OUTPUT, so the camera writes the photo into it. The result comes back as
                // request 102.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent1.putExtra(MediaStore.EXTRA_OUTPUT,photoUri);
                startActivityForResult(intent1, 102);
                getPopupWindowInstance();
                ShowToast("相机拍照");
                break;
            case R.id.picture_cancel:
                getPopupWindowInstance();
                break;
            case R.id.linear_video_interview_type: //选择接访类型
                // Request 100 passes the current reason_type; onActivityResult expects result code
                // 200 with "reason" and "index".
                Intent intent_type = new Intent(this, RevisiTime.class);
                intent_type.putExtra("reason_type", reason_type);
                startActivityForResult(intent_type, 100);
                break;
            case R.id.rl_video_interview_time: //设置预约时间
                ShowToast("请选择预约时间");
                // Opens the date wheels. The chosen time is not returned here; each picker
                // listener updates the fields and the label directly.
                PopupWindowUtils.showCamerPopupWindow(dateSelected, R.layout.video_interview_appointment,this);
                break;
            case R.id.video_interview_add_button:
                // Caps photos at three; below that, the toggle opens the source popup.
                if(conut_img < 3){
                    getPopupWindowInstance();
                }else{
                    ShowToast("最多加载三张图片");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择接访类型
        if(requestCode == 100 && resultCode == 200){
            tv_video_interview_type.setText(data.getStringExtra("reason"));
            reason_type = data.getIntExtra("index",-1);
        }else if(requestCode == 101 && resultCode == RESULT_OK){//相册获取
            Uri uri = data.getData() ;
            Log.v("TAG",uri+"");
            String img_filepath = BaseTools.getImageAbsolutePath(this,uri) ;
            Log.v("TAG", img_filepath);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
            String filename = ProduceUUID.getUUID();
            img_filepath = static_file_path + filename + ".jpg";
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }catch(FileNotFoundException e) {
                e.printStackTrace();
                return;
            }finally {
                if (bos != null) try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The URI of the copy, not the gallery original, is stored, so preview and upload both
            // read the compressed file.
            uri = Uri.fromFile(new File(img_filepath));
            list_Uris.add(uri);
            addImageView(bitmap,uri);
        } else if(requestCode == 102 && resultCode == RESULT_OK){//相机照相
            Bitmap mbitmap = null;
            Uri mSaveUri =  null;
            /**
             * 通过bitmap的压缩算法，压缩并显示到界面
             */
            if (data != null && data.getData() != null) {  // 照相机程序返回的图片地址
                mSaveUri = data.getData();
            }
            if (mSaveUri == null && photoUri != null){
                mSaveUri = photoUri;
            }
            String filepath =BaseTools.getImageAbsolutePath(this,mSaveUri) ;
            mbitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
                // Handled like a gallery pick from here on: the downscaled bitmap is saved as a
                // uuid-named JPEG and that file's URI is stored.
                String filename = ProduceUUID.getUUID();
                String img_filepath = static_file_path + filename + ".jpg";
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
                mbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }catch(FileNotFoundException e) {
                e.printStackTrace();
                return;
            }finally {
                if (bos != null) try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.v("TAG", img_filepath);
            mSaveUri = Uri.fromFile(new File(img_filepath));
            list_Uris.add(mSaveUri);
            addImageView(mbitmap,mSaveUri);
        } else if(requestCode == 102 && photoUri != null){
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        }
    }



    /**
     * 添加图片布局
     */
    public void addImageView(Bitmap bitmap , Uri uri) {
        // Each thumbnail carries an ImgTager with its URI. Click and delete find the matching
        // list_Uris entry through this tag, not through the view's position in the container.
        ImageView img = new ImageView(this);
        ImgTager img_tager = new ImgTager(uri);
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133,133);
        img_params.setMargins(12,12,12,12);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(img_params);
        img.setTag(img_tager);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImgTager img_tager = (ImgTager) view.getTag();
                Uri uri = img_tager.getUri();
                // The index found for this URI goes out as "current_index", together with all
                // current paths and their count, so the viewer opens on the tapped photo.
                int position = RecoderUtils.getPosition(list_Uris, uri);
                Intent intent = new Intent(VideoInterviewActivity.this,
                        ScanPictureActivity.class);
                ArrayList<String> filepath_list = new ArrayList<>();
                for (int i = 0; i < list_Uris.size(); i++) {
                    String filepath = BaseTools.getImageAbsolutePath(
                            VideoInterviewActivity.this, list_Uris.get(i));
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
                // The long-pressed view is kept for img_dialog's confirm handler, which removes it
                // and its URI.
                current_long_click_view = view;
                img_dialog.show();
                return true;
            }
        });
        img_container.addView(img);
        // Incremented after the view is added; only img_dialog's confirm handler decrements it.
        conut_img ++ ;
    }

    public void createBigDiaglog(){
        img_dialog = new Dialog(mContext,R.style.custom_dialog);
        View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);
        TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.look_tv) ;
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
                // Removes the thumbnail from the container, then its URI from list_Uris by
                // equality, and lowers the count so the add button accepts another photo.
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
         * * 提交文字数据 *
         */
        public void postData() {
            RequestParams params = new RequestParams();
            String sessionKey = pre.getString("sessionKey", null);
            String name = et_video_interview_name.getText().toString().trim();
            if(name.length() > 8){
                ShowToast("姓名最长为8个汉字");
            }else {
                String phone = et_video_interview_tel_num.getText().toString();
                // -1 (no type chosen) becomes "", which the completeness check rejects.
                String jfy_type = reason_type == -1 ? "" : reason_type + "";
                String reserTime = switchTime();
                // switchTime gives unpadded text such as year-3-7 9:5. SimpleDateFormat parses it
                // against "yyyy-MM-dd HH:mm", and the result is sent as epoch milliseconds. If
                // parsing fails, time stays null.
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = null;
                try {
                    Date date = dateformat.parse(reserTime);
                    time = date.getTime() + "";
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String content = et_video_interview_opinion.getText().toString().trim();
                if (name.isEmpty() || phone.isEmpty() || jfy_type.isEmpty() || reserTime.isEmpty() || content.isEmpty()) {
                    ShowToast("请完善信息");
                } else {
                    if (!isMobileNum(phone)) {
                        ShowToast("输入正确的联系方式");
                    } else {
                        if (name.length() > 5) {
                            ShowToast("名字的长度不能长于5");
                        } else {
                            params.pug("sessionKey", sessionKey);
                            params.pug("name", name);
                            params.pug("phone", phone);
                            params.pug("jfy_type", jfy_type);
                            params.put("reserTime", time);
                            params.pug("content", content);
                            execApi(ApiType.VIDEOINTERVIEW, params);
                            // The progress dialog opened here is closed in onResponsed when the
                            // reply arrives.
                            showProgressDialog("正在提交文字");
                        }
                    }
                }
                // Rebuilding here, rather than in onResponsed, fixes which photos will be uploaded
                // at the moment of submission.
                img_path_list.clear();
                for (int i=0 ; i < list_Uris.size();i++){
                    String  filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
                    img_path_list.add(filepath);
                }

        }
    }

    /**
     * Joins the fields without zero padding, so month 3, day 7, hour 9 and minute 5 give year-3-7
     * 9:5. postData then parses this text.
     */
    public String switchTime(){
        String result =  "" + year + "-" + month + "-" + day + " " + hour + ":" + minute;
        return result;
    }

    @Override
    public void onResponsed(Request req) {
        String sessionKey = pre.getString("sessionKey", null);
        if (req.getApi() == ApiType.VIDEOINTERVIEW
                && req.getData().getCode().equals("1")) {
          VideoInterViewResult result = (VideoInterViewResult)  req.getData();
            title_id = result.getData();
            disMissDialog();
            // If nothing was attached, the text reply alone completes the submission.
            if(img_path_list.size() == 0 && recoder_path_list.size() == 0){
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
            // Counts every photo reply, whatever code it carries.
            upfile_img_count++;
            Log.v("TAG",req.getData().getMessage()) ;
            disMissDialog();
            // Finishes here only when there are no recordings; otherwise the recording reply
            // finishes.
            if (count_img == upfile_img_count && recoder_path_list.size() == 0) {
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
            upfile_recorder_count ++ ;
            // Once every queued recording has answered, the dialog closes and the next screen
            // opens.
            if(upfile_recorder_count >= recoder_path_list.size()) {
                Log.v("TAG",req.getData().getCode()+req.getData().getMessage()) ;
            disMissDialog();
            if (upfile_recorder_count == recoder_path_list.size()) {
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        }
        }
            // Runs after every reply, but queues photos only once: after the loop, count_img
            // equals the list size. Without a sessionKey nothing is queued and a login toast
            // appears.
            if (title_id!=null && count_img < img_path_list.size() ) {//判断图片是否上传完毕
                showProgressDialog("正在上传图片...");
                if (sessionKey != null) {
                    for (int i = 0; i < img_path_list.size(); i++) {
                        Log.v("TAG", i + "" + img_path_list.size());
                        RequestParams request = new RequestParams();
                        request.pug("kstId", title_id);
                        request.pug("sessionKey", sessionKey);
                        request.putFile("upfile", img_path_list.get(i));
                        Log.v("TAG", img_path_list.get(i));
                        execApi(ApiType.CHARGE_FILE_IMG.setMethod(ApiType.RequestMethod.FILE), request);
                        count_img++;
                    }
                } else {
                    ShowToast("请先登录");
                }
        }
            // Waits until each photo has replied, so photos are uploaded before recordings.
            // Setting have_upfile_recoder afterwards stops this from running again.
            if (title_id != null && upfile_img_count >= img_path_list.size() && have_upfile_recoder < recoder_path_list.size()) {//判断录音是否上传完毕
                disMissDialog();
                showProgressDialog("正在上传语音...");
                for (int i = 0; i < recoder_path_list.size(); i++) {
                    RequestParams request = new RequestParams();
                    request.pug("kstId", title_id);
                    request.pug("sessionKey", sessionKey);
                    request.putFile("upfile", recoder_path_list.get(i));
                    if (sessionKey != null) {
                        execApi(ApiType.CHARGE_FILE_RECODER.setMethod(ApiType.RequestMethod.FILE), request);
                    } else {
                        ShowToast("请先登录");
                    }
                }
                have_upfile_recoder = recoder_path_list.size();
            }

    }



    void showVoiceDialog(){
        // A new fullscreen, title-less dialog is built on each press; the Handler changes
        // dialog_img as the amplitude changes.
        dialog = new Dialog(this, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.my_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog_img = (ImageView)dialog.findViewById(R.id.dialog_img);
        dialog.show();
    }

    void showWarnToast(){
        // Builds a centered toast from a vertical layout holding a white 14 sp message on the
        // record_bg drawable.
        Toast toast = new Toast(this);
        LinearLayout linearLayout = new LinearLayout( this) ;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(10, 10, 10, 10);

        ImageView mImageView = new ImageView(this);

        TextView mTv = new TextView(this);
        mTv.setText("时间太短   录音失败");
        mTv.setTextSize(14);
        mTv.setTextColor(Color.WHITE);

        linearLayout.addView(mTv);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundResource(R.drawable.record_bg);
        toast.setView(linearLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Each press replaces this reference. An older thread checks the reference, sees it has
     * changed and exits its loop, so only the newest thread ticks.
     */
    volatile Thread recordThread;

    void mythread(){
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    /**
     * One Runnable is shared by every recording thread. Its Handler is created while the activity
     * is being constructed on the main thread, so both message cases run on the UI thread.
     */
    private Runnable ImgThread = new Runnable(){
        Handler imgHandle = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Stops a recording that reached MAX_TIME, in the same steps as touch-up.
                    // Extra copies of this message find the state no longer RECORD_ING and do
                    // nothing.
                    case 0:
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            stopRecord(mr);
                            voiceValue = 0.0;
                            if (recodeTime < 1.0) {
                                Toast.makeText(VideoInterviewActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
                                RECODE_STATE = RECORD_NO;
                            }else{
                                addViewContainer();
                            }
                        }
                        break;
                    case 1:
                        // Hands the latest amplitude to RecoderUtils, which sets the indicator
                        // image.
                        RecoderUtils.setDialogImage(dialog_img,(float) voiceValue);
                        break;
                }
            }
        };
        public void run() {
            // Reset at each start, so the duration always counts from the current press.
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING && Thread.currentThread() == recordThread) {
                // At the limit the loop keeps posting message 0 without sleeping until the main
                // thread changes RECODE_STATE, which ends the loop.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0){
                    imgHandle.sendEmptyMessage(0);
                }else{
                    try {
                        Thread.sleep(200);
                        // Checked after the sleep, so a thread replaced during its sleep adds no
                        // time and reads no amplitude.
                        if (Thread.currentThread() != recordThread) {
                            break;
                        }
                        // Each 200 ms tick adds 0.2, so about 3000 ticks reach the 600-second
                        // limit.
                        recodeTime += 0.2;
                        // Uses the class lock, the same lock as the static synchronized
                        // stopRecord, so an amplitude read never overlaps the stop and release.
                        // The state is checked again inside the lock for the same reason.
                        synchronized (VideoInterviewActivity.class) {
                            if (RECODE_STATE == RECORD_ING) {
                                voiceValue =(double) mr.getMaxAmplitude();
                                imgHandle.sendEmptyMessage(1);
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /************************************************************add_record********************************************************************************/

    private Button record;
    private String uuid ;
    /**
     * Counts recording upload replies; onResponsed finishes when it equals the number of
     * recordings.
     */
    private int upfile_recorder_count;//已上传录音的条数
    /**
     * Counts photo upload replies; it must reach the photo count before recordings are queued.
     */
    private int upfile_img_count;//已上传图片的条数

    /**
     * 加载添加录音的container
     */
    @SuppressLint("ResourceAsColor")
    public void  addViewContainer(){
        linearLayout.setPadding(20, 20, 20, 20);
        LinearLayout linearLayout_second = new LinearLayout(this);
        double durationMinutes = recodeTime / 60;
        LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_second.setLayoutParams(linearLayout_second_params);

        LinearLayout button_LinearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params;
        // Width grows with length. On a 1080 px screen, a 30 s clip gets 1080 × 0.2 + 1080 × 0.6 ×
        // 0.5 = 540 px, and any clip of 60 s or more gets 1080 × 0.8 = 864 px.
        if(durationMinutes >= 1){
            params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(this) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        }else{
            params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(this) * 0.2 + ToolUtil.getWindowsWidth(this) * 0.6 * (recodeTime / 60))
                    , LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        button_LinearLayout.setLayoutParams(params);
        button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
        button_LinearLayout.setPadding(20, 20, 20, 20);

        // Same name as the file started on press: the directory plus the uuid stored in the field,
        // plus ".wav".
        String path = filepath + uuid + ".wav";
        Tager tag = new Tager(linear_index , path);
        recoder_path_list.add(path);
        button_LinearLayout.setTag(tag);
        button_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout vv = (LinearLayout) v;
                Tager click_tag = (Tager) v.getTag();
                int index = click_tag.getIndex();
                String path = click_tag.getPath();
                // When another row is playing, that player is stopped, the flag cleared and the
                // old animation stopped first. playRecord then starts this row fresh instead of
                // toggling the other one off.
                if (mediaPlayer != null && current_play_id != index) {
                    mediaPlayer.stop();
                    playState = false;
                    RecoderUtils.stopAni(current_play_imageView);
                }
                // Child 0 is the animation ImageView added at index 0 below, which the player
                // animates.
                current_play_imageView = (ImageView) vv.getChildAt(0);
                playRecord(index, path, (ImageView) vv.getChildAt(0));
            }
        });

        ImageView img = new ImageView(this);

        img.setBackgroundResource(R.drawable.play_animation);
        button_LinearLayout.addView(img,0);
        LinearLayout extends_linear = new LinearLayout(this);
        // A zero-size view with weight 1 takes the free space, pushing the duration text to the
        // right end.
        LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(0, 0,1f);
        extends_linear.setLayoutParams(extends_linear_params);
        button_LinearLayout.addView(extends_linear);

        TextView time_text = new TextView(this);
        time_text.setBackgroundColor(Color.TRANSPARENT);
        time_text.setTextColor(getResources().getColor(R.color.black_lable));
        time_text.setTextSize(14);
        time_text.setText(getReturnString());
        button_LinearLayout.addView(time_text);
        linearLayout_second.addView(button_LinearLayout,0);

        Button button_delete = new Button(this);
        LinearLayout.LayoutParams button_delete_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        button_delete.setLayoutParams(button_delete_params);
        button_delete.setText("删除");
        button_delete.setTextSize(14);
        button_delete.setPadding(20, 25, 20, 20);
        button_delete.setTextColor(getResources().getColor(R.color.title_layout_bg));
        button_delete.setBackgroundColor(Color.TRANSPARENT);
        button_delete.setTag(tag);
        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button is saved because the confirm handler runs later and needs
                // both its tag and its parent row.
                current_click_view = v ;
                deleteDialog = new Dialog(VideoInterviewActivity.this,R.style.DialogStyle);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);
                TextView tv_title = (TextView) deleteDialog.findViewById(R.id.message_tv);
                tv_title.setText("您确定要删除么");
                TextView dialog_sure = (TextView) deleteDialog.findViewById(R.id.look_tv);
                dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Tager click_tag = (Tager) current_click_view.getTag();
                        String path = click_tag.getPath();
                        // The button's parent is this recording's row layout, so the whole row is
                        // removed from the list container.
                        linearLayout.removeView((View) current_click_view.getParent());
                        count--;
                        File file = new File(path);
                        // A failed file delete only shows a toast; the path is removed from the
                        // upload list either way.
                        if (!file.delete()) {
                            ShowToast("文件删除失败请手动删除");
                        }
                        recoder_path_list.remove(path);

                        deleteDialog.dismiss();
                    }
                });
                TextView dialog_cancel = (TextView) deleteDialog.findViewById(R.id.cancel_tv);
                dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });

        linearLayout_second.addView(button_delete, 1);
        linearLayout.addView(linearLayout_second);
        // The index always grows, so later rows never share an id with earlier or deleted ones.
        linear_index ++ ;
        count ++;
    }

    /**
     * Splits recodeTime into truncated minutes and seconds. 75.4 s gives 1'15" and 42.6 s gives
     * 42".
     */
    private String getReturnString(){
        int second = (int)(recodeTime%60);
        int min = (int)(recodeTime/60);
        String text;
        if(min > 0){
            text = min + "'" + second + "\"";
        }else{
            text = second + "\"";
        }
        return text;
    }

    /**
     * Static synchronized, so it holds the same class lock as the recording thread's amplitude
     * read; stop and release never run during a sample.
     */
    public static synchronized void stopRecord(ExtAudioRecorder ex){
        ex.stop();
        ex.release();
    }

    /**
     * When nothing is playing, it releases the old player, prepares the file synchronously, starts
     * it and starts the row's animation; completion stops the animation. When something is
     * playing, the call stops playback instead. If setup throws, the error is printed and
     * playState stays false.
     */
    public void playRecord(int id , String path,ImageView img){
        current_play_id = id ;
        if(!playState){
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                RecoderUtils.startAni(img);
                playState = true;
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        RecoderUtils.stopAni(current_play_imageView);
                        if(playState){
                            playState = false;
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                e .printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            // A second click on the playing row ends here and stops it; playState is cleared
            // whether or not the player was still running.
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                RecoderUtils.stopAni(img);
                playState = false;
            }else {
                RecoderUtils.stopAni(img);
                playState = false;
            }
        }
    }

    /**
     * 显示或关闭选择图片的弹窗
     */
    private void getPopupWindowInstance() {
        if ( mPopupWindow!= null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.video_interview_appointment,this);
        }
    }

    /******************************************************date_sele********************************************************************************/
    /**
     * 初始化当前日期时间
     */
    private void initDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:hh:mm");
        String time = sdf.format(date);
        SimpleDateFormat yearstr = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthstr = new SimpleDateFormat("MM");
        SimpleDateFormat daystr = new SimpleDateFormat("dd");
        SimpleDateFormat hour_str = new SimpleDateFormat("HH");
        SimpleDateFormat minute_str = new SimpleDateFormat("mm");
        year = Integer.parseInt(yearstr.format(date));
        month = Integer.parseInt(monthstr.format(date));
        day = Integer.parseInt(daystr.format(date));
        hour = Integer.parseInt(hour_str.format(date));
        minute = Integer.parseInt(minute_str.format(date));


    }

    /**
     * 初始化日期选择器的数据
     */
    private void initData() {
        years = new ArrayList<>();
        // 151 entries; setData selects year - 1949, so a year outside 1949–2099 has no matching
        // entry.
        for (int i = 1949 ; i <2100 ; i ++){
            years.add(""+i);
        }
        months = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {

            if (i < 10){
                months.add("0" + i);
            }else {
                months.add(""+i) ;
            }
        }
        days_b = new ArrayList<String>();
        days_m = new ArrayList<String>();
        days_s = new ArrayList<String>();
        days_ss = new ArrayList<String>();

        // One pass fills all four day lists by different cutoffs: i < 32 gives 31 entries, i < 31
        // gives 30, i < 30 gives 29 and i < 29 gives 28.
        for (int i = 1; i < 32; i++) {
            if (i < 10){
                days_b.add("0" + i);
            }else {
                days_b.add(""+i) ;
            }
            if (i < 31){
                if (i<10){
                    days_m.add("0" + i);
                }else {
                    days_m.add(""+i);
                }

            }
            if (i < 30){
                if (i<10){
                    days_s.add("0" + i);
                }else {
                    days_s.add(""+i);
                }

            }
            if (i < 29){
                if (i<10){
                    days_ss.add("0" + i);
                }else {
                    days_ss.add(""+i);
                }

            }
        }
        hours = new ArrayList<String>();
        for (int i = 0; i <=23; i++) {
            if (i <10){
                hours.add("0" + i);
            }else {
                hours.add(""+i);
            }
        }
        minutes = new ArrayList<String>();
        for (int i = 0; i <= 59; i++) {
            if (i < 10){
                minutes.add("0" + i);
            }else {
                minutes.add(""+i);
            }
        }
    }

    /**
     * 设置日期选择器的数据和监听
     */
    private void setData() {
        date_year.setData(years);
        date_year.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Changing the year updates only the field and the label; the day list is rebuilt
                // only when a month is picked.
                year = Integer.parseInt(text);
                updateTime(selected_date);

            }
        });
        date_month.setData(months);
        date_month.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // 判断大小月及是否闰年,用来确定"日"的数据
                month = Integer.parseInt(text);
                // Any year divisible by 4 is treated as leap here, giving February 29 days; the
                // year % 400 test is already covered by year % 4.
                if (year % 4 == 0 || year % 400 == 0) {
                    if (month == 2) {
                        date_day.setData(days_s);

                    } else if (month == 4 || month == 6 || month == 9
                            || month == 11) {
                        date_day.setData(days_m);
                    } else {
                        date_day.setData(days_b);
                    }
                } else {
                    if (month == 2) {
                        date_day.setData(days_ss);
                    } else if (month == 4 || month == 6 || month == 9
                            || month == 11) {
                        date_day.setData(days_m);
                    } else {
                        date_day.setData(days_b);
                    }
                }
                int maxDay = (month == 2) ? ((year % 4 == 0 || year % 400 == 0) ? 29 : 28)
                        : (month == 4 || month == 6 || month == 9 || month == 11) ? 30 : 31;
                // Keeps the day inside the new list. Day 31 followed by picking month 4 becomes
                // day 30, selected at index 29.
                if (day > maxDay) {
                    day = maxDay;
                }
                date_day.setSelected(day - 1);
                updateTime(selected_date);
            }
        });
        // The wheel starts with the 31-day list whatever the current month; only a month pick
        // replaces it.
        date_day.setData(days_b);
        date_day.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                day = Integer.parseInt(text);
                updateTime(selected_date);
            }
        });

        date_hour.setData(hours);
        date_hour.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                hour = Integer.parseInt(text);
                updateTime(selected_date);
            }
        });

        date_minute.setData(minutes);
        date_minute.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                minute = Integer.parseInt(text);
                updateTime(selected_date);
            }
        });
        // Selects by offset from each list's first entry. Hour 14 selects index 14 ("14"), and
        // month 3 selects index 2 ("03").
        date_year.setSelected(year - 1949);
        date_month.setSelected(month - 1);
        date_day.setSelected(day - 1);
        date_hour.setSelected(hour);
        date_minute.setSelected(minute);
    }

    /**
     * 更新显示的预约时间
     */
    public void updateTime(TextView tv) {
        String hour_;
        String minute_;
        if(hour < 10){
            hour_ = "0"+hour;
        }else {
            hour_ = ""+hour;
        }
        if (minute < 10){
            minute_ = "0" + minute;
        }else {
            minute_ = ""+minute;
        }
        tv.setText("" + year + "-" + month + "-" + day +" "+hour_+":"+minute_);
    }


    /****************************************************************************************************************************************************/

    //提交按钮的监听
    View.OnClickListener btnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            postData();
        }
    };
    //Activity 销毁时，释放资源
    @Override
    protected void onDestroy() {
        if (RECODE_STATE == RECORD_ING) {
            RECODE_STATE = RECORD_NO;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            stopRecord(mr);
        }
        if(mediaPlayer != null ){
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
