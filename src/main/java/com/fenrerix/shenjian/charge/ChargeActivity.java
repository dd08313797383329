/*
 * Collects a complaint: complainant name, phone, accused name, reason and free text, plus up to
 * three recorded voice clips and up to three photos, then submits it in stages. A press-and-hold
 * touch listener on the record button, a background timer thread and a main-thread Handler share
 * static recording state (RECODE_STATE, recodeTime, voiceValue) to drive each clip.
 * addViewContainer turns each finished clip into a row that can be played or deleted. Photos come
 * from the gallery or camera through onActivityResult, are re-saved as JPEGs and shown by
 * addImageView. postData sends the text fields, and onResponsed then uses the returned id to
 * upload the photos and, after all photo replies are in, the clips, finishing into
 * MyselfAnswerActivity when the counters match.
 */
package com.fenrerix.shenjian.charge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.fenrerix.shenjian.bean.ChargeResult;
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

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChargeActivity extends BaseActivity {

    /**
     * Passed to ChargeReason as the "index" extra, alongside the current reason_type.
     */
    private final int type = 1;

    /**
     * 记录最大时间
     */
    private static int MAX_TIME = 600;
    /**
     * Minimum clip length in seconds; a recording shorter than this when stopped gets no row.
     */
    private static int MIX_TIME = 1;
    /**
     * RECORD_NO, RECORD_ING and RECODE_ED are the values RECODE_STATE takes: idle, recording and
     * just stopped. Only RECORD_ING blocks a new press and keeps the timer thread looping.
     */
    private static int RECORD_NO = 0;
    private static int RECORD_ING = 1;
    private static int RECODE_ED = 2;
    /**
     * Static, so it is shared by every instance of this activity and by the timer thread.
     * onDestroy resets it when a recording is cut short, so a later instance does not see
     * RECORD_ING and refuse to start.
     */
    private static int RECODE_STATE = 0;
    /**
     * Seconds recorded so far in the current clip. The timer thread advances it by 0.2 on each 200
     * ms tick, and addViewContainer reads it for the row width and the time label.
     */
    private static float recodeTime = 0.0f;

    /**
     * Latest amplitude read from the recorder on the timer thread. The Handler passes it to
     * RecoderUtils.setDialogImage, and it is zeroed whenever a recording stops.
     */
    private static double voiceValue = 0.0;

    /**
     * 录音初始化
     */
    private volatile Thread recordThread;
    private Dialog dialog;
    private Context mContext;
    private EditText charge_name_for;
    private EditText charge_tel;
    private EditText charge_name_to;
    private EditText et_charge_content;
    private TextView charge_reason;
    private ImageView dialog_img;
    /**
     * Number of image upload requests already issued in onResponsed. It is compared with
     * img_path_list so each picture is sent once, and with upfile_img_count to know when all image
     * replies are in.
     */
    private int count_img;
    /**
     * Number of photo thumbnails currently shown. addImageView increments it, a confirmed
     * long-press delete decrements it, and it is checked against three before the picture popup
     * opens.
     */
    private int conut_img;

    /**
     * 录音的线性布局和录音按钮
     */
    private LinearLayout linearLayout;
    private ImageButton record;

    /**
     * 录音地址
     */
    private String filepath;
    private ExtAudioRecorder mr;
    private String uuid;
    /**
     * Index of the chosen complaint reason, -1 until ChargeReason returns one; postData treats -1
     * as a missing reason.
     */
    private int reason_type = -1;

    /**
     * Folder for the re-saved JPEG copies of picked or captured photos.
     */
    private static String static_file_path;
    private String title_id;
    /**
     * True from a successful start until the clip is stopped or completes. playRecord uses it to
     * choose between starting and stopping, and the completion listener clears it.
     */
    private static boolean playState = false;
    private MediaPlayer mediaPlayer;

    /**
     * 调用系统的相机，相册
     */
    private static Uri photoUri;
    private PopupWindow mPopupWindow;
    private View popup_view;
    private Button picture_factory;
    private Button picture_camera;
    private Button picture_cancel;
    private LinearLayout img_container;
    private ImageView add_button;
    /**
     * Number of voice clip rows, capped at three on press. It goes up in addViewContainer and down
     * on delete.
     */
    private int count;
    /**
     * Uris of the saved JPEG copies, in the order they were added. Thumbnail tags hold the same
     * Uris, so lookup and removal by Uri keep the two in step.
     */
    private ArrayList<Uri> list_Uris;
    private Dialog deleteDialog;
    /**
     * Index given to the next clip row. It only grows, so rows keep distinct indexes after
     * deletions, which the play handler relies on to tell clips apart.
     */
    private int linear_index;
    private View current_click_view;
    private View current_long_click_view;
    private Dialog img_dialog;
    /**
     * Row index of the clip last passed to playRecord.
     */
    private int current_play_id;
    private ImageView current_play_imageView;
    private PreferenceUtil pre;
    /**
     * Absolute paths of the photos to upload, rebuilt from list_Uris at the end of each postData
     * call.
     */
    private ArrayList<String> img_path_list;
    /**
     * Paths of the clip files still on the form. addViewContainer adds to it and deleting a row
     * removes its path, so only the remaining clips are uploaded.
     */
    private ArrayList<String> recoder_path_list;
    /**
     * Number of clip upload replies received.
     */
    private int upfile_recorder_count;
    /**
     * Number of image upload responses. Clips are sent once it reaches img_path_list.size().
     */
    private int upfile_img_count;
    /**
     * Number of clips already queued for upload. It is set to recoder_path_list.size() after
     * sending, so later replies do not send them again.
     */
    private int have_upfile_recoder;

    @Override
    public int getLayout() {
        return R.layout.charge_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {
        // mContext has to be set before initView, because createBigDiaglog builds its dialog from
        // it.
        mContext = this;

        setLeftLayoutBlack();
        setTitle("控告");
        setLeftText("返回");
        setRightText("提交", this);
        // Clicks on the reason row reach OnViewClick, which opens ChargeReason for a result.
        setViewClick(R.id.charge_for_reason);
        pre = new PreferenceUtil();
        pre.init(this, "state_code");
        // mkdirs creates the whole /shenjian/img/ chain, which also creates /shenjian itself.
        static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
        File fl = new File(static_file_path);
        if (!fl.exists()) {
            fl.mkdirs();
        }

        initView();
    }

    /**
     * 初始化控件和设置控件监听，以及添加监听
     */
    private void initView() {
        // Runs first so img_dialog exists before any thumbnail can be long-pressed.
        createBigDiaglog();
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/recoder/";
        File fl = new File(filepath);
        if (!fl.exists()) {
            // mkdir creates only the last folder, so it depends on /shenjian already existing from
            // the mkdirs call in OnActCreate.
            fl.mkdir();
        }

        charge_name_for = (EditText) findViewById(R.id.charge_name_for);
        charge_tel = (EditText) findViewById(R.id.charge_tel);
        charge_name_to = (EditText) findViewById(R.id.charge_name_to);

        et_charge_content = (EditText) findViewById(R.id.et_charge_content);
        et_charge_content.setHint("控告事由");
        charge_reason = (TextView) findViewById(R.id.charge_reason);

        linearLayout = (LinearLayout) findViewById(R.id.add_record_voice);
        record = (ImageButton) findViewById(R.id.charge_record);
        // Recording lasts as long as the button is held. DOWN starts the recorder, the level
        // dialog and the timer thread; UP or CANCEL stops them and either keeps the clip or
        // rejects it as too short.
        record.setOnTouchListener(new View.OnTouchListener() {
            @SuppressWarnings({"static-access"})
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // count is the number of clip rows on screen, so with three rows a press
                        // only shows the limit toast.
                        if (count < 3) {
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                // Ignores a second DOWN while a recording is active, so only one
                                // recorder and one timer thread run at a time.
                                if (RECODE_STATE != RECORD_ING) {
                                    //初始化录音机
                                    mr = mr.getInstanse(false);
                                    // Set before the timer thread starts, because the thread's
                                    // loop exits at once unless the state is RECORD_ING.
                                    RECODE_STATE = RECORD_ING;
                                    dialog = RecoderUtils.showVoiceDialog(dialog_img, ChargeActivity.this);
                                    // The level image is looked up in the new dialog, so the
                                    // Handler's amplitude updates draw on the dialog that is
                                    // showing.
                                    dialog_img = (ImageView) dialog.findViewById(R.id.dialog_img);
                                    // addViewContainer rebuilds the file path from this same uuid,
                                    // so it must not change until the clip row has been added.
                                    uuid = ProduceUUID.getUUID();
                                    RecoderUtils.recordChat(mr, filepath, uuid + ".wav");
                                    mythread();
                                }
                            } else {
                                Util.createBigDialog("请插入sd卡,录音时间过长会影响手机的运行哦", "确认", mContext);
                            }
                        } else {
                            ShowToast("只能录制三条语音，每条最长录制六分");
                        }

                        break;
                    // UP and CANCEL run the same stop sequence, so a gesture the system cancels
                    // still stops the recorder and keeps or rejects the clip.
                    case MotionEvent.ACTION_UP:
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            RecoderUtils.stopRecord(mr);
                            voiceValue = 0.0;
                            // For example, a release after about 0.6 s leaves recodeTime at 0.6
                            // (three ticks), below MIX_TIME, so no row is added and the state
                            // returns to RECORD_NO.
                            if (recodeTime < MIX_TIME) {
                                Toast.makeText(ChargeActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
                                RECODE_STATE = RECORD_NO;
                            } else {
                                // On success the state stays RECODE_ED, which is not RECORD_ING,
                                // so the next press can start a new clip.
                                addViewContainer();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            RecoderUtils.stopRecord(mr);
                            voiceValue = 0.0;
                            if (recodeTime < MIX_TIME) {
                                Toast.makeText(ChargeActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
                                RECODE_STATE = RECORD_NO;
                            } else {
                                addViewContainer();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed by this listener, so the button's
                // own touch handling still runs.
                return false;
            }
        });

        img_container = (LinearLayout) findViewById(R.id.img_container);
        add_button = (ImageView) findViewById(R.id.add_button);
        // A 133 by 133 pixel size with 12 pixel margins, the same as the thumbnails made in
        // addImageView, so the add button lines up with them.
        LinearLayout.LayoutParams add_button_params = new LinearLayout.LayoutParams(133, 133);
        add_button_params.setMargins(12, 12, 12, 12);
        add_button.setLayoutParams(add_button_params);
        setViewClick(R.id.add_button);
        // The popup view is inflated once and reused each time the popup is shown; its three
        // buttons report to OnViewClick.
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
        int id = v.getId();
        switch (id) {

            case R.id.charge_for_reason:
                Intent intent = new Intent(this, ChargeReason.class);
                // The current reason_type goes along with the request, and the answer comes back
                // under request code 100 with result code 200.
                intent.putExtra("index", type);
                intent.putExtra("reason_type", reason_type);
                startActivityForResult(intent, 100);
                break;
            case R.id.add_button:
                // With three thumbnails shown, the popup is not opened.
                if (conut_img < 3) {
                    getPopupWindowInstance();
                } else {
                    ShowToast("最多加载三张图片");
                }
                break;
            case R.id.picture_factory:
                // getPopupWindowInstance toggles, so this call closes the open popup before the
                // gallery starts; the camera and cancel cases use the same toggle.
                getPopupWindowInstance();
                Intent intent_picture_facture = new Intent();
                intent_picture_facture.setType("image/*");/* 开启Pictures画面Type设定为image */
                intent_picture_facture.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent_picture_facture, 101);

                break;
            case R.id.picture_camera:
                Intent intent1 = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                // A MediaStore entry is inserted first so the camera has an output location.
                // onActivityResult uses photoUri when the result carries no Uri, and deletes the
                // entry on a non-OK result.
                photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent1.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent1, 102);
                getPopupWindowInstance();
                break;
            case R.id.picture_cancel:
                getPopupWindowInstance();
                break;
            // The tv_title_right_text case starts the submission through postData.
            case R.id.tv_title_right_text:
                postData();
                break;
        }

    }


    /**
     * 开启录音计时线程
     */
    void mythread() {
        // A new thread is made for each recording. Storing it in the volatile field lets any
        // earlier timer thread see that it is no longer current and stop.
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    private Runnable ImgThread = new Runnable() {

        @Override
        public void run() {
            // Reset on the timer thread, so recodeTime counts from zero for each new clip.
            recodeTime = 0.0f;
            // The loop lasts only while recording is active and this thread is still the current
            // recordThread.
            while ((RECODE_STATE == RECORD_ING) && Thread.currentThread() == recordThread) {
                // recodeTime counts seconds, so with MAX_TIME 600 this branch is reached after
                // 3000 ticks of 200 ms, and a MAX_TIME of 0 disables it. Message 0 is then posted
                // on each pass until the Handler changes the state and the loop ends.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(200);
                        // Checked again after sleeping, because a newer recording may have
                        // replaced this thread during the 200 ms.
                        if (Thread.currentThread() != recordThread) {
                            break;
                        }
                        // Each completed sleep adds 0.2, so the value is elapsed seconds rounded
                        // down to a tick. For example, a 2.5 s hold gives about 2.4 (twelve
                        // ticks).
                        recodeTime += 0.2;
                        if (RECODE_STATE == RECORD_ING) {
                            // The amplitude is read on this thread and handed over through the
                            // static voiceValue; message 1 tells the Handler to redraw the level.
                            voiceValue = mr.getMaxAmplitude();
                            imgHandle.sendEmptyMessage(1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Created when the activity instance is constructed, so it is bound to that thread's
        // Looper, the main thread for an activity. Messages sent from the timer thread are
        // therefore handled on the UI thread, where dialogs and views are changed.
        Handler imgHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Message 0 may arrive many times in a row. Only the first finds
                        // RECORD_ING and stops the recorder; the rest do nothing.
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            RecoderUtils.stopRecord(mr);
                            voiceValue = 0.0;
                            // The same stop-and-check sequence as on release, used here when the
                            // time limit ends a recording while the button is still held.
                            if (recodeTime < 1.0f) {
                                Toast.makeText(ChargeActivity.this, "录音时间不能短于一秒", Toast.LENGTH_SHORT).show();
                                RECODE_STATE = RECORD_NO;
                            } else {
                                addViewContainer();
                            }
                        }
                        break;

                    case 1:
                        // Updates the level image of the recording dialog with the last amplitude.
                        RecoderUtils.setDialogImage(dialog_img, (float) voiceValue);
                        break;
                    default:
                        break;
                }
            }
        };
    };



    /**
     * 动态添加语音文件布局
     *
     */

    @SuppressLint("ResourceAsColor")
    public void addViewContainer() {
        // Each call appends one row to the clip list: a tappable bubble (play animation, spacer,
        // duration) and a delete button, both tagged with the same Tager.
        linearLayout.setPadding(20, 20, 20, 20);

        LinearLayout linearLayout_second = new LinearLayout(this);
        // recodeTime converted to minutes.
        double i = (recodeTime / 60);
        LinearLayout.LayoutParams linearLayout_second_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout_second.setLayoutParams(linearLayout_second_params);

        LinearLayout button_LinearLayout = new LinearLayout(this);

        LinearLayout.LayoutParams params;

        // Bubble width grows with length: 20% of the window width plus 60% scaled by minutes,
        // capped at 80% from one minute up. For example, on a 1080-pixel window a 30 s clip gives
        // 216 + 648 × 0.5 = 540 pixels, and any clip of 60 s or more gives 864.
        if (i >= 1) {
            params = new LinearLayout.LayoutParams((int) (ToolUtil.getWindowsWidth(this) * 0.8),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(
                    (int) (ToolUtil.getWindowsWidth(this) * 0.2 + ToolUtil.getWindowsWidth(this) * 0.6 * (recodeTime / 60)),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }


        button_LinearLayout.setLayoutParams(params);
        button_LinearLayout.setBackgroundResource(R.drawable.vice_background);
        button_LinearLayout.setPadding(20, 20, 20, 20);


        // Built from the uuid chosen on DOWN, so it names the file RecoderUtils.recordChat was
        // given.
        final String path = filepath + uuid + ".wav";
        // Both listeners read the index and path from this tag rather than from fields, because
        // uuid and linear_index change with the next recording.
        final Tager tag = new Tager(linear_index, path);
        recoder_path_list.add(path);
        button_LinearLayout.setTag(tag);

        button_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout vv = (LinearLayout) v;
                Tager click_tag = (Tager) v.getTag();
                int index = click_tag.getIndex();
                String path = click_tag.getPath();
                if (mediaPlayer != null) {
                    // Tapping a different clip while one is loaded stops the old player and its
                    // animation and clears playState. playRecord then starts the new clip instead
                    // of treating the tap as a stop.
                    if (current_play_id != index) {
                        mediaPlayer.stop();
                        playState = false;
                        RecoderUtils.stopAni(current_play_imageView);
                    }
                }
                // Child 0 is the animation image inserted below, and it is kept so the completion
                // listener stops the right animation.
                current_play_imageView = (ImageView) vv.getChildAt(0);
                playRecord(index, path, (ImageView) vv.getChildAt(0));

            }
        });

        ImageView img = new ImageView(this);
        img.setBackgroundResource(R.drawable.play_animation);
        // Inserted at position 0 so getChildAt(0) in the click listener finds it.
        button_LinearLayout.addView(img, 0);
        LinearLayout extends_linear = new LinearLayout(this);
        // Zero size with weight 1 makes this spacer take the free width, pushing the duration text
        // to the bubble's right edge.
        LinearLayout.LayoutParams extends_linear_params = new LinearLayout.LayoutParams(0, 0, 1.0f);
        extends_linear.setLayoutParams(extends_linear_params);
        button_LinearLayout.addView(extends_linear);

        TextView time_text = new TextView(this);
        time_text.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        time_text.setTextColor(getResources().getColor(R.color.black_lable));
        time_text.setTextSize(14);
        time_text.setText(RecoderUtils.getReturnString(recodeTime));
        button_LinearLayout.addView(time_text);


        linearLayout_second.addView(button_LinearLayout, 0);

        Button button_delete = new Button(this);
        LinearLayout.LayoutParams button_delete_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        button_delete.setLayoutParams(button_delete_params);
        button_delete.setText("删除");
        button_delete.setTextSize(14);
        button_delete.setPadding(20, 25, 20, 20);
        button_delete.setTextColor(getResources().getColor(R.color.title_layout_bg));
        button_delete.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        button_delete.setTag(tag);

        button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button is kept in a field because the confirm listener reads the tag
                // and the row from it.
                current_click_view = v;
                deleteDialog = new Dialog(ChargeActivity.this, R.style.DialogStyle);
                deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                deleteDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                deleteDialog.setContentView(R.layout.activity_two_operation_bt_dialog);
                ((TextView) deleteDialog.findViewById(R.id.message_tv)).setText("您确定要删除么");

                TextView dialog_sure = (TextView) deleteDialog.findViewById(R.id.look_tv);
                dialog_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tager click_tag = (Tager) current_click_view.getTag();
                        String path = click_tag.getPath();
                        // The button's parent is the whole row, so removing it drops both the
                        // bubble and the delete button.
                        linearLayout.removeView((View) current_click_view.getParent());
                        // Frees a slot for the three-clip limit checked on DOWN.
                        count--;
                        File file = new File(path);
                        // The row is removed even if the file deletion fails; only a toast reports
                        // the failure.
                        boolean state = file.delete();
                        if (!state) {
                            ShowToast("文件删除失败请手动删除");
                        }
                        // Removing the path keeps the deleted clip out of the upload loop in
                        // onResponsed.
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
        linear_index++;
        count++;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BufferedOutputStream bos = null;
        // Request 100 is the reason picker and is accepted only with result code 200; the returned
        // "index" becomes reason_type.
        if (requestCode == 100 && resultCode == 200) {
            charge_reason.setText(data.getStringExtra("reason"));
            reason_type = data.getIntExtra("index", -1);
            Log.v("TAG", reason_type + "");
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // Gallery result: the picked image is reduced by BitmapUtilsCompress.getSmallBitmap
            // and written as a quality-100 JPEG under a new UUID name in static_file_path. The
            // copy's file Uri, not the gallery Uri, is stored and later uploaded.
            Uri uri = data.getData();
            String img_filepath = BaseTools.getImageAbsolutePath(this, uri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(img_filepath);
            String filename = ProduceUUID.getUUID();
            img_filepath = static_file_path + filename + ".jpg";
            try {
                bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Returns before anything is added, so no Uri or thumbnail appears; the finally
                // block still runs first.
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
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            Uri mSaveUri = null;
            // Camera result: a Uri in the returned data is preferred, and otherwise photoUri, the
            // entry inserted before launch, is used.
            if (data != null && data.getData() != null) {
                mSaveUri = data.getData();
            }
            if (mSaveUri == null && photoUri != null) {
                mSaveUri = photoUri;
            }
            // From here the steps match the gallery branch: shrink, save a JPEG copy, store its
            // file Uri and add a thumbnail.
            String filepath = BaseTools.getImageAbsolutePath(this, mSaveUri);
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
            String filename = ProduceUUID.getUUID();
            String img_filepath = static_file_path + filename + ".jpg";
            try {
                bos = new BufferedOutputStream(new FileOutputStream(img_filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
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
        } else if (requestCode == 102 && photoUri != null) {
            getContentResolver().delete(photoUri, null, null);
            photoUri = null;
        }
    }

    /**
     * 播放录音
     *
     * @param index
     * @param path
     */
    public void playRecord(int index, String path, ImageView img) {
        // Stored before the branch so the row click handler can compare it with the next tapped
        // row.
        current_play_id = index;
        // When not playing, any previous player is released and a fresh one is prepared
        // synchronously with prepare() and started. When playing, the tap stops playback and its
        // animation.
        if (!playState) {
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
                // When a clip ends by itself, the animation of the last tapped bubble is stopped
                // and playState cleared, so the next tap starts playback again.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        RecoderUtils.stopAni(current_play_imageView);
                        if (playState) {
                            playState = false;
                        }
                    }
                });

            } catch (IllegalArgumentException e) {
                // On any of these failures playState stays false, so the next tap tries again with
                // a new player.
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Either way playState is cleared, so the following tap on this clip plays it again
            // from the start.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                RecoderUtils.stopAni(img);
                playState = false;
            } else {
                RecoderUtils.stopAni(img);
                playState = false;
            }
        }
    }

    /**
     * 显示或关闭popupwindow
     */
    private void getPopupWindowInstance() {
        // Works as a toggle: a non-null popup is taken as showing and is closed, otherwise a new
        // one is shown. Every open and close in OnViewClick goes through here so the field tracks
        // the popup.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view, R.layout.charge_layout, this);
        }
    }

    /**
     * 添加动态的ImageView
     *
     * @param bitmap
     */
    public void addImageView(Bitmap bitmap, Uri uri) {
        final ImageView img = new ImageView(this);
        // The tag keeps the file Uri so the click and long-press handlers can find this photo in
        // list_Uris.
        ImgTager img_tager = new ImgTager(uri);
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(133, 133);
        img_params.setMargins(12, 12, 12, 12);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(img_params);
        img.setTag(img_tager);
        // Opens the viewer with the paths of all photos and the position of the tapped one, found
        // by matching its Uri in list_Uris.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImgTager img_tager = (ImgTager) v.getTag();
                Uri uri = img_tager.getUri();
                int position = RecoderUtils.getPosition(list_Uris, uri);
                Intent intent = new Intent(ChargeActivity.this, ScanPictureActivity.class);
                ArrayList<String> filepath_list = new ArrayList<String>();
                for (int i = 0; i < list_Uris.size(); i++) {
                    String filepath = BaseTools.getImageAbsolutePath(ChargeActivity.this, list_Uris.get(i));
                    filepath_list.add(filepath);
                }
                intent.putStringArrayListExtra("filepath_list", filepath_list);
                intent.putExtra("total_index", list_Uris.size());
                intent.putExtra("current_index", position);
                startActivity(intent);
            }
        });


        // A long press only remembers the view and shows the shared dialog built by
        // createBigDiaglog; the removal happens in that dialog's confirm listener.
        img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                current_long_click_view = v;
                img_dialog.show();
                // Returning true consumes the long press, so the click listener does not also open
                // the viewer.
                return true;
            }
        });
        img_container.addView(img);
        conut_img++;
    }

    /**
     * 校验输入并提交控告
     */
    public void postData() {
        RequestParams pm = new RequestParams();
        String name = charge_name_for.getText().toString();
        String bName = charge_name_to.getText().toString();
        String phone = charge_tel.getText().toString().trim();
        // A reason_type of -1 becomes an empty string, so the non-empty check below rejects a form
        // with no reason.
        String reason = reason_type == -1 ? "" : reason_type + "";
        String content = et_charge_content.getText().toString().trim();
        String sessionKey = pre.getString("sessionKey", null);
        // Every field must be filled and both names must be at most five characters. For example,
        // a six-character name fails here, and the else branch shows the name-length toast.
        if (name != null && bName != null && !name.isEmpty() && !bName.isEmpty() && !reason.isEmpty() && !phone.isEmpty() && !reason.isEmpty() && !content.isEmpty() && (name.length() < 6) && (bName.length() < 6)) {
            pm.put("name", name);
            pm.put("bName", bName);
            pm.put("phone", phone);
            pm.put("reason", reason);
            pm.put("type", "1");
            pm.put("content", content);
            pm.put("sessionKey", sessionKey);
            // Without a stored sessionKey nothing is sent. The phone number is checked only after
            // that, and a failed check also sends nothing.
            if (sessionKey != null) {
                if (com.fenrerix.shenjian.util.ToolUtil.isMobileNO(phone)) {
                    execApi(ApiType.CHARGE, pm);
                    // The CHARGE reply is handled in onResponsed, which starts the file uploads.
                    showProgressDialog("正在上传文本信息...");
                } else {
                    ShowToast("请输入正确的手机号码");
                }
            } else {
                ShowToast("请先登录");
                return;
            }
        } else {
            // The length messages are checked first; any other failure gets the generic toast.
            if (name.length() > 5) {
                ShowToast("姓名不能长于5个字符");
            } else if (bName.length() > 5) {
                ShowToast("被控告人姓名不能长于5个字符");
            } else {
                ShowToast("请完善资料");
            }

        }
        // Rebuilt on every call, even when validation failed and nothing was sent, so it matches
        // the current thumbnails for onResponsed to upload.
        img_path_list.clear();
        for (int i = 0; i < list_Uris.size(); i++) {
            String filepath = BaseTools.getImageAbsolutePath(this, list_Uris.get(i));
            img_path_list.add(filepath);
        }
    }

    /**
     * Handles three reply types, then after every reply runs two upload checks: photos are sent
     * once the complaint id is known, and clips once all photo replies are in. For example, with
     * two photos and one clip, the CHARGE reply sends both photos (count_img 2) and the first
     * photo reply leaves upfile_img_count at 1. The second photo reply makes it 2, so the clip is
     * sent and have_upfile_recoder becomes 1. The clip reply then finishes the activity.
     */
    @Override
    public void onResponsed(Request req) {
        String sessionKey = pre.getString("sessionKey", null);
        if (req.getApi() == ApiType.CHARGE) {
            ChargeResult chargeResult = (ChargeResult) req.getData();
            // The id of the new complaint; every later upload request carries it as kstId.
            title_id = chargeResult.getData();
            disMissDialog();

            // With no photos or clips, the text submission alone completes the flow.
            if (img_path_list.size() == 0 && recoder_path_list.size() == 0) {
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (req.getApi() == ApiType.CHARGE_FILE_IMG) {
            // Every photo reply is counted, whatever it says; its message is shown as a toast.
            upfile_img_count++;
            Toast.makeText(this, req.getData().getMessage(), Toast.LENGTH_SHORT).show();
            disMissDialog();

            // Finishes here only when there are no clips; otherwise the clip upload below
            // continues the flow.
            if (count_img == upfile_img_count && recoder_path_list.size() == 0) {
                Intent intent = new Intent(this, MyselfAnswerActivity.class);
                startActivity(intent);
                finish();
            }
        } else if (req.getApi() == ApiType.CHARGE_FILE_RECODER) {
            upfile_recorder_count++;
            // Finishes only when the reply count equals the number of clips.
            if (upfile_recorder_count >= recoder_path_list.size()) {
                Log.v("TAG", req.getData().getCode() + req.getData().getMessage());
                disMissDialog();
                if (upfile_recorder_count == recoder_path_list.size()) {
                    Intent intent = new Intent(this, MyselfAnswerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }


        // After the loop count_img equals the list size, so photos are queued once and this cannot
        // run again unless img_path_list grows.
        if (title_id != null && count_img < img_path_list.size()) {
            showProgressDialog("正在上传图片...");

            if (sessionKey != null) {
                for (int i = 0; i < img_path_list.size(); i++) {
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

        // True after the CHARGE reply when there are no photos, or after the photo reply that
        // brings upfile_img_count up to the list size.
        if (title_id != null && upfile_img_count >= img_path_list.size() && have_upfile_recoder < recoder_path_list.size()) {
            disMissDialog();
            showProgressDialog("正在上传语音...");
            // Each clip is queued as its own request; without a sessionKey that clip is skipped
            // with a toast.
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
            // Marks all clips as handled, even any skipped for a missing sessionKey, so this block
            // does not run again.
            have_upfile_recoder = recoder_path_list.size();
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Setting RECORD_NO also ends the timer thread's loop at its next check, and stops a later
        // instance from seeing a stale RECORD_ING.
        if (RECODE_STATE == RECORD_ING) {
            RECODE_STATE = RECORD_NO;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            RecoderUtils.stopRecord(mr);
        }
        super.onDestroy();
    }


    /**
     * Builds the photo delete dialog once from mContext. Long presses reuse it, and its confirm
     * listener acts on current_long_click_view.
     */
    public void createBigDiaglog() {
        img_dialog = new Dialog(mContext, R.style.custom_dialog);
        View view = View.inflate(mContext, R.layout.activity_two_operation_bt_dialog, null);
        TextView message_tv = (TextView) view.findViewById(R.id.message_tv);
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
                // Removes the thumbnail and its Uri and frees a slot under the three-photo limit.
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
