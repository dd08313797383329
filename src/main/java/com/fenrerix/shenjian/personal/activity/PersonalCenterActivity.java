/*
 * Shows the signed-in user's profile (phone, nickname, signature, gender, avatar) from cached
 * preferences, lets the user edit it and change the avatar, routes to related screens, and logs
 * out. OnActCreate creates the image directory and calls inintView, which fills the views and
 * wires their clicks; OnViewClick then dispatches each click by view id. Network calls go out
 * through execApi with a RequestParams map, and their results come back in onResponsed, keyed by
 * ApiType, which updates views and preferences. A new avatar follows one path: gallery or camera
 * via startActivityForResult, then onActivityResult re-saves it as a UUID-named JPEG and uploads
 * it with postLogo, and onResponsed saves and shows it. Two pieces of state link these steps:
 * photoUri must be set before the camera is launched, and logo_name must be set before the upload
 * response is handled.
 */
package com.fenrerix.shenjian.personal.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calvedor.tool.BaseTools;
import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.FileResult;
import com.fenrerix.shenjian.login.ChangeUserPwdActivity;
import com.fenrerix.shenjian.login.LoginActivity;
import com.fenrerix.shenjian.my_inbox.MyInboxActivity;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.personal.bean.UserInfoBean;
import com.fenrerix.shenjian.personal.bean.UserInfoListBean;
import com.fenrerix.shenjian.personalinfo.activity.PersonalInfoActivity;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;
import com.fenrerix.shenjian.protocol.ResponseResult;
import com.fenrerix.shenjian.settings_activity.AboutUsActivity;
import com.fenrerix.shenjian.settings_activity.SettingsActivity;
import com.fenrerix.shenjian.util.BitmapUtilsCompress;
import com.fenrerix.shenjian.util.PopupWindowUtils;
import com.fenrerix.shenjian.util.PreferenceUtil;
import com.fenrerix.shenjian.util.ProduceUUID;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Click handlers here are registered with this or setViewClick, and the ids they cover are the
 * cases switched on in OnViewClick.
 */
public class PersonalCenterActivity extends BaseActivity
{
    /** 退出登录 **/
    private Button btn_personal_center_out_login;
    /** 个人中心 **/
    private LinearLayout ll_person_center;
    /** 修改密码 **/
    private LinearLayout ll_password;
    /** 关于我们 **/
    private LinearLayout ll_about_us;
    /** 关于我们 **/
    private LinearLayout about_us;
    /** 头像弹出层 **/
    private PopupWindow mPopupWindow;
    /** 弹出层视图 **/
    private View popup_view;
    /** 取消按钮 **/
    private Button picture_cancel;
    /** 选取按钮 **/
    private Button picture_factory;
    /** 拍照按钮 **/
    private Button picture_camera;
    /** 头像图片 **/
    private ImageView mUserPic;
    /** 拍照图片的保存地址 **/
    private static Uri photoUri;
    /** 图片上传后的名称 **/
    private String logo_name;

    private TextView tv_username;
    private EditText tv_nick_name, tv_introduce;
    private RadioButton rbtn_man, rbtn_woman;

    private TextView tv_psw;

    private LinearLayout mLoginOut;

    private RelativeLayout mUserCenter;

    private PreferenceUtil mPreference;

    /**
     * Cached from the 'loginState' preference and re-read at the start of OnViewClick and in
     * onResume, so gated entries see logins made on other screens.
     */
    private boolean loginState;

    /** 获取的用户信息 **/
    private UserInfoBean result;
    /** 用户姓名 **/
    private TextView mUserName;
    /** 用户说说 **/
    private TextView mUserSay;
    /** 收件箱入口 **/
    private LinearLayout rl_personal_myself_answer;
    /** 手机号 **/
    private String userNumber;
    /** 用户姓名 **/
    private String userName;
    /** 用户签名 **/
    private String userIntroduce;
    /** 用户性别 **/
    private String mSex;

    /**
     * Avatar directory on external storage; it ends in a slash so file names can be appended
     * directly.
     */
    private String static_file_path;

    /**
     * Handler for the '完成' title button in edit mode: it reads the trimmed signature and nickname,
     * takes the gender from the man button, and submits only a nickname of 2 to 7 characters. For
     * example, a 1-character name shows the too-short toast, an 8-character name shows the
     * too-long toast, and neither sends a request.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            userIntroduce = tv_introduce.getText().toString().trim();

            userName = tv_nick_name.getText().toString().trim();
            // The gender codes are 'm' and 'w', the same values stored under 'userSex' and read
            // back in inintView.
            mSex = rbtn_man.isChecked() ? "m" : "w";

            // These listeners keep mSex and the two buttons exclusive on later checks; each click
            // of the button installs them again, and each setOnCheckedChangeListener replaces the
            // previous one.
            rbtn_man.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (isChecked)
                    {
                        mSex = "m";
                        rbtn_man.setChecked(true);
                        rbtn_woman.setChecked(false);
                    }

                }
            });
            rbtn_woman.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {

                    if (isChecked)
                    {
                        mSex = "w";
                        rbtn_woman.setChecked(true);
                        rbtn_man.setChecked(false);
                    }

                }
            });

            if (userName.length() <= 7 && userName.length() >= 2)
            {
                requestAlter(userIntroduce, userName, mSex);
            }
            else if (userName.length() > 7)
            {
                ShowToast("昵称不能超过7个字符");
            }
            else
            {
                ShowToast("昵称不能低于2个字符");
            }

        }
    };

    @Override
    public int getLayout()
    {
        return R.layout.personal_center_layout;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState)
    {
        setTitle(getString(R.string.personal_center_str));
        setLeftImage(R.drawable.sliding_menu, this);
        // mkdirs gives the later FileOutputStream writes and downloads a parent directory; it does
        // nothing when the directory already exists.
        static_file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/";
        new File(static_file_path).mkdirs();
        inintView();
        // The title's right text starts as '修改' and is bound to this activity; tapping it enters
        // edit mode in OnViewClick.
        setRightText("修改", this);
    }

    /**
     * Loads cached profile values from the 'state_code' preferences, fills the fields, selects a
     * gender button, shows the avatar from local storage or downloads it, and wires every click,
     * including the three buttons in the avatar popup. mPreference is created here, so OnViewClick
     * and onResume rely on this having run first.
     */
    private void inintView()
    {
        mPreference = new PreferenceUtil();
        mPreference.init(mContext, "state_code");
        loginState = mPreference.getBool("loginState", false);

        userNumber = mPreference.getString("userNumber", null);
        userName = mPreference.getString("userName", null);
        userIntroduce = mPreference.getString("userIntroduce", null);
        // When no gender was ever saved it defaults to 'm', so the man button is selected.
        mSex = mPreference.getString("userSex", "m");


        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_username.setText(userNumber);
        tv_nick_name = (EditText) findViewById(R.id.tv_nick_name);
        tv_nick_name.setText(userName);
        tv_introduce = (EditText) findViewById(R.id.tv_introduce);
        tv_introduce.setText(userIntroduce);
        ll_person_center = (LinearLayout) findViewById(R.id.ll_person_center);
        // A focusable-in-touch-mode container can hold focus instead of the two EditTexts.
        ll_person_center.setFocusable(true);
        ll_person_center.setFocusableInTouchMode(true);
        ll_password = (LinearLayout) findViewById(R.id.ll_password);
        ll_password.setOnClickListener(this);
        rl_personal_myself_answer = (LinearLayout) findViewById(R.id.rl_personal_myself_answer);
        rl_personal_myself_answer.setOnClickListener(this);
        ll_about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        ll_about_us.setOnClickListener(this);
        btn_personal_center_out_login = (Button) findViewById(R.id.btn_personal_center_out_login);
        btn_personal_center_out_login.setOnClickListener(this);
        rbtn_man = (RadioButton) findViewById(R.id.rbtn_man);
        rbtn_woman = (RadioButton) findViewById(R.id.rbtn_woman);
        // Any stored value other than 'm', including 'w', selects the woman button.
        if ("m".equals(mSex))
        {
            rbtn_man.setChecked(true);
            rbtn_woman.setChecked(false);
        }
        else
        {
            rbtn_man.setChecked(false);
            rbtn_woman.setChecked(true);
        }

        mLoginOut = (LinearLayout) findViewById(R.id.ll_personal_center_user_login);
        about_us = (LinearLayout) findViewById(R.id.ll_about_us);
        mUserCenter = (RelativeLayout) findViewById(R.id.rl_personal_center_user_info);
        mUserName = (TextView) findViewById(R.id.tv_personal_center_user_name);
        mUserSay = (TextView) findViewById(R.id.tv_personal_center_user_introduce);
        // In both states the login and user-center panels are hidden; only the name and signature
        // texts depend on being logged in.
        if (loginState)
        {
            mLoginOut.setVisibility(View.GONE);
            mUserCenter.setVisibility(View.GONE);
            mUserName.setText(mPreference.getString("userName", ""));
            mUserSay.setText(mPreference.getString("userIntroduce", ""));
        }
        else
        {
            mLoginOut.setVisibility(View.GONE);
            mUserCenter.setVisibility(View.GONE);
        }

        //用户头像
        mUserPic = (ImageView) findViewById(R.id.personal_center_user_pic);
        // The avatar is shown only when a file name is stored under 'user_pic_name'. A local copy
        // in the img directory is decoded as a downscaled bitmap; otherwise it is downloaded from
        // the server path stored under 'user_pic_path'.
        if(mPreferenceUtil.getString("user_pic_name","") != null && !mPreferenceUtil.getString("user_pic_name","").equals("")){
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/"+mPreferenceUtil.getString("user_pic_name",""));
            if(file.exists())
            {
                Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
                mUserPic.setImageBitmap(bitmap);
            }
            else
            {
                getImageFile(mPreferenceUtil.getString("user_pic_path",""),mPreferenceUtil.getString("user_pic_name",""));
            }
        }


        // These ids, together with the popup buttons wired below, are the cases handled in
        // OnViewClick.
        setViewClick(R.id.rl_personal_myself_answer);
        setViewClick(R.id.rl_personal_center_settings);
        setViewClick(R.id.rl_personal_center_posts);
        setViewClick(R.id.rl_personal_center_user_info);
        setViewClick(R.id.rl_personal_center_collect);
        setViewClick(R.id.personal_center_user_pic);
        setViewClick(R.id.btn_personal_center_out_login);
        setViewClick(R.id.ll_personal_center_user_login);
        setViewClick(R.id.ll_about_us);

        // The popup view is inflated once and reused; getPopupWindowInstance shows it in a new
        // window or dismisses the current one.
        popup_view = LayoutInflater.from(PersonalCenterActivity.this).inflate(R.layout.camera_popupwindow, null);
        picture_cancel = (Button) popup_view.findViewById(R.id.picture_cancel);
        picture_cancel.setOnClickListener(this);
        picture_factory = (Button) popup_view.findViewById(R.id.picture_factory);
        picture_factory.setOnClickListener(this);
        picture_camera = (Button) popup_view.findViewById(R.id.picture_camera);
        picture_camera.setOnClickListener(this);
    }

    /**
     * Downloads a server image into the img directory under the given file name using xUtils
     * HttpUtils, then decodes a downscaled copy into the avatar view in the async callback. The
     * URL is ApiType.my_host followed by fileurl, so a fileurl of '/a/b.jpg' fetches my_host +
     * '/a/b.jpg'.
     */
    @Override
    public void getImageFile(String fileurl,String filename){
        //图片下载路径
        String path = ApiType.my_host+fileurl;
        //下载工具类实例
        HttpUtils http = new HttpUtils();
        //指定本地路径的file
        String filePath_xutil = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/"+filename;
        //根据指定路径下载
        http.download(path, filePath_xutil ,new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> response) {
                File file = response.result;
                Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
                mUserPic.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                //失败
                disMissDialog();
                ShowToast("图片下载失败请检查网络");
            }
        });
    }

    /**
     * Dispatches each registered click by view id. Login state is re-read first, so the gated
     * entries (inbox, about us, posts, collect, logout) use the current preference. When the user
     * is logged out, each of these finishes this screen, and all but logout open LoginActivity.
     */
    @Override
    public void OnViewClick(View v)
    {
        Intent intent = new Intent();
        loginState = mPreference.getBool("loginState", false);
        switch (v.getId())
        {
            // look_tv opens login with 'activity_int' set to 1 and closes this screen; cancel_tv
            // closes the Util dialog and this screen.
            case R.id.look_tv:
                intent.setClass(mContext, LoginActivity.class);
                intent.putExtra("activity_int",1);
                startActivity(intent);
                finish();
                break;
            case R.id.cancel_tv:
                Util.disDialog();
                finish();
                break;
            case R.id.picture_factory://选择图片

                // The popup is toggled closed before the gallery chooser opens; the picked image
                // returns to onActivityResult with request code 101.
                getPopupWindowInstance();
                // 创建“文件选取”Intent
                Intent intent_picture_facture = new Intent();
                intent_picture_facture.setType("image/*");
                intent_picture_facture.setAction(Intent. ACTION_GET_CONTENT );
                startActivityForResult(intent_picture_facture, 101);
                ShowToast("本地图库获取");
                break;
            case R.id.picture_camera://拍照
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture gets a MediaStore entry titled with a timestamp in
                // yyyy_MM_dd_HH_mm_ss form. Its URI is passed as EXTRA_OUTPUT so the camera writes
                // there, and it is kept in photoUri for the request 102 result.
                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(cameraIntent, 102);
                getPopupWindowInstance();
                ShowToast("相机拍照");
                break;
            case R.id.picture_cancel://取消
                getPopupWindowInstance();
                break;
            // Tapping the avatar opens the popup when none is showing and closes it otherwise.
            case R.id.personal_center_user_pic://用户头像

                getPopupWindowInstance();
                break;
            case R.id.rl_personal_center_user_info:

                intent.setClass(mContext, PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_personal_center_user_login:
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ll_password:
                intent = new Intent(this, ChangeUserPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_personal_myself_answer:
                // Logged-out users are sent to login with 'activity_int' 1 instead of the inbox,
                // and this screen finishes.
                if (loginState)
                {
                    intent.setClass(mContext, MyInboxActivity.class);
                    startActivity(intent);
                }
                else
                {
                    intent.setClass(mContext, LoginActivity.class);
                    intent.putExtra("activity_int", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.ll_about_us:
                if (loginState)
                {
                    intent.setClass(mContext, AboutUsActivity.class);
                    startActivity(intent);
                }
                else
                {
                    intent.setClass(mContext, LoginActivity.class);
                    intent.putExtra("activity_int", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.rl_personal_center_posts:

                // startActivity runs after both branches, so a logged-out user gets LoginActivity
                // while this screen finishes; collect below follows the same pattern.
                if (loginState)
                {
                    intent.setClass(mContext, MyselfPostsActivity.class);
                }
                else
                {
                    intent.setClass(mContext, LoginActivity.class);
                    finish();
                }
                startActivity(intent);
                break;
            case R.id.rl_personal_center_collect:
                if (loginState)
                {
                    intent.setClass(mContext, MyselfCollectActivity.class);
                }
                else
                {
                    intent.setClass(mContext, LoginActivity.class);
                    finish();
                }

                startActivity(intent);
                break;
            case R.id.rl_personal_center_settings:
                intent.setClass(mContext, SettingsActivity.class);
                startActivity(intent);
                break;

            // Logout sends the request, clears local login data, then sets the side menu's login
            // and user-center panels from getloadState, so the menu matches the cleared state.
            case R.id.btn_personal_center_out_login:

                if (loginState)
                {
                    // The request reads the stored session key before clearLocalInfo is called;
                    // OUTLOGN's message is shown later in onResponsed.
                    requestOutLogin();
                    clearLocalInfo();
                    RelativeLayout menu_user_login = (RelativeLayout) sMenu.findViewById(R.id.menu_user_login);
                    RelativeLayout menu_user_center = (RelativeLayout) sMenu.findViewById(R.id.menu_user_center);
                    Boolean loggedIn = getloadState();
                    if (loggedIn)
                    {
                        menu_user_center.setVisibility(View.VISIBLE);
                        menu_user_login.setVisibility(View.GONE);
                    }
                    else
                    {
                        menu_user_center.setVisibility(View.GONE);
                        menu_user_login.setVisibility(View.VISIBLE);
                    }

                    mLoginOut.setVisibility(View.GONE);
                    mUserCenter.setVisibility(View.GONE);
                }
                else
                {
                    // With no login there is nothing to log out; a dialog tells the user so and
                    // the screen finishes.
                    Util.createBigDialog("未登录，请登录", "确认", this);
                    finish();
                }
                break;
            // Enters edit mode: it enables the nickname and signature, focuses the nickname and
            // toggles the keyboard, hides the menu icon, and makes the gender buttons clickable.
            // Inbox, password, about, logout and the avatar are made unclickable while editing,
            // and the right button becomes '完成' bound to listener. The ALTERUSERIFNO branch of
            // onResponsed reverses each of these steps.
            case R.id.tv_title_right_text:// 修改用户信息

                tv_nick_name.setEnabled(true);
                tv_nick_name.requestFocus();


                //切换软键盘
                InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                hideLeftImage();
                tv_introduce.setEnabled(true);
                rbtn_man.setClickable(true);
                rbtn_woman.setClickable(true);
                ll_password.setClickable(false);
                rl_personal_myself_answer.setClickable(false);
                ll_about_us.setClickable(false);
                btn_personal_center_out_login.setClickable(false);
                mUserPic.setClickable(false);
                setRightText("完成", R.drawable.finish_frame, listener);
                break;
        }
    }

    /**
     * Runs on every return to the screen: it re-reads login state and, when logged in, refreshes
     * the displayed name and signature from preferences; both panels stay hidden either way.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        loginState = mPreference.getBool("loginState", false);
        if (loginState)
        {
            mLoginOut.setVisibility(View.GONE);
            mUserCenter.setVisibility(View.GONE);
            mUserName.setText(mPreference.getString("userName", ""));
            mUserSay.setText(mPreference.getString("userIntroduce", ""));
        }
        else
        {
            mLoginOut.setVisibility(View.GONE);
            mUserCenter.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the camera popup: a non-null mPopupWindow is dismissed and cleared, otherwise a new
     * one is shown through PopupWindowUtils. Each popup button calls this once, so pressing one
     * closes the open popup.
     */
    private void getPopupWindowInstance() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            mPopupWindow = PopupWindowUtils.showCamerPopupWindow(popup_view,R.layout.personal_center_layout,this);
        }
    }

    /**
     * Handles three results. Request 100 with result 200 toasts the 'reason' extra. Requests 101
     * (gallery) and 102 (camera) resolve the image to a path, decode a downscaled bitmap, rewrite
     * it as a quality-100 JPEG named by a UUID in static_file_path, show a progress dialog and
     * upload it. Any other code pair is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 200)
        {
            ShowToast(data.getStringExtra("reason"));
        }
        else if (requestCode == 101 && resultCode == RESULT_OK)
        { // 本地相册获取图片
            BufferedOutputStream bos = null;
            //创建一个uri
            Uri uri = data.getData();
            // BaseTools turns the content URI into a file path, because BitmapUtilsCompress
            // decodes by path.
            String filepath = BaseTools.getImageAbsolutePath(this,uri);
            //根据uri获取处理图片获取bitmap
            Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(filepath);
            // A null bitmap means the picked item could not be decoded, so nothing is written or
            // uploaded.
            if (bitmap == null) {
                return;
            }
            //创建一个文件名字配合uuid
            String filename = ProduceUUID.getUUID();
            //创建一个本地路径
            String img_filepath = static_file_path + filename+".jpg";
            //根据本地路径创建图片
            try {
                bos = new BufferedOutputStream( new FileOutputStream(img_filepath));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // Closing inside the try flushes the buffered bytes to disk before the upload
                // reads the file; an IOException returns before any upload.
                bos.close();
            } catch (IOException e) {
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
            showProgressDialog("正在上传头像");
            //调用上传图片接口
            postLogo(img_filepath);
            //保存用户上传的图片名称
            logo_name = new File(img_filepath).getName();

        }
        else if (requestCode == 102 && resultCode == RESULT_OK)
        {// 调用系统相机获取图片
            Uri mSaveUri = null;
            // Some cameras return the image URI in the result intent; when none is returned, the
            // EXTRA_OUTPUT URI saved in photoUri is used.
            if (null != data && null != data.getData())
            {
                mSaveUri = data.getData();
            }
            if (null == mSaveUri && null != photoUri)
            {
                mSaveUri = photoUri;
            }
            String filepath = BaseTools.getImageAbsolutePath(this,mSaveUri);
            Bitmap camerabmp = BitmapUtilsCompress.getSmallBitmap(filepath);
            String filename = ProduceUUID.getUUID();
            String img_filepath = static_file_path + filename+".jpg";
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream( new FileOutputStream(img_filepath));
                camerabmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            }finally{
                if(bos != null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            showProgressDialog("正在上传头像");
            logo_name = new File(img_filepath).getName();
            postLogo(img_filepath);

        }
    }

    /**
     * 用户修改信息
     */
    private void requestAlter(String introduce, String name, String gender)
    {
        RequestParams params = new RequestParams();
        params.put("sessionKey", getSessionKey());
        params.put("introduce", introduce);// 用户签名
        if (name != null)
        {
            params.put("nikename", name);// 用户名称
            params.put("gender", gender);
            params.put("phone", userNumber);
            execApi(ApiType.ALTERUSERIFNO, params);
        }
        else
        {
            ShowToast("请输入昵称");
        }

    }

    /**
     * 获取用户信息
     */
    private void RequestUserInfo()
    {
        RequestParams params = new RequestParams();
        params.pug("sessionKey", getSessionKey());
        execApi(ApiType.USERINFO, params);
    }

    /**
     * 用户退出登录
     */
    private void requestOutLogin()
    {
        RequestParams params = new RequestParams();

        String sessionKey = mPreference.getString("sessionKey", null);
        params.pug("sessionKey", sessionKey);

        showProgressDialog();
        execApi(ApiType.OUTLOGN, params);
    }

    /**
     * Uploads the local JPEG in field 'Mfile' with the session key, using the FILE request method
     * on POSTLOGO.
     */
    public void postLogo(String filepath){
        RequestParams params = new RequestParams();
        params.put("sessionKey", getSessionKey());
        params.putFile("Mfile", filepath);
        execApi(ApiType.POSTLOGO.setMethod(ApiType.RequestMethod.FILE), params);
    }

    /**
     * Routes each finished request by its ApiType to update views and preferences, then closes the
     * progress dialog for every type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onResponsed(Request req)
    {
        if (req.getApi() == ApiType.OUTLOGN)
        {
            ResponseResult result = (ResponseResult) req.getData();
            Util.createBigDialog(result.getMessage(), "确认", this,this,this);

        }
        else if (req.getApi() == ApiType.USERINFO)
        {
            UserInfoListBean resultList = (UserInfoListBean) req.getData();
            // Only the first entry of the returned list is used; a null nickname or signature
            // leaves the current text in place.
            result = (UserInfoBean) resultList.getData().get(0);

            if (result != null)
            {
                if (result.getNickname() != null)
                {
                    mUserName.setText(result.getNickname());
                }

                if (result.getIntroduce() != null)
                {
                    mUserSay.setText(result.getIntroduce());
                }
            }
        }
        else if (req.getApi() == ApiType.POSTLOGO)
        {
            FileResult data = (FileResult) req.getData();
            // Every upload response shows its message; code '1' marks success, which saves the
            // name as 'user_pic_name' and shows the image from the img directory or downloads it
            // when the file is missing.
            Toast.makeText(this,req.getData().getMessage(),Toast.LENGTH_SHORT).show();
            if(req.getData().getCode().equals("1")){
                mPreference.putString("user_pic_name", logo_name);
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/shenjian/img/"+logo_name);
                if(logo_name != null && !logo_name.equals("")){
                    if(file.exists())
                    {
                        Bitmap bitmap = BitmapUtilsCompress.getSmallBitmap(file.getAbsolutePath());
                        mUserPic.setImageBitmap(bitmap);
                    }else{
                        getImageFile(mPreferenceUtil.getString("user_pic_path",""),logo_name);
                    }
                }
            }
            super.onResume();
        }
        else if (ApiType.ALTERUSERIFNO == req.getApi())
        {
            ShowToast("修改成功");
            setRightText("修改", R.color.transparent, this);
            tv_nick_name.setEnabled(false);
            ll_person_center.setFocusable(true);
            ll_person_center.setFocusableInTouchMode(true);
            InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tv_nick_name.getWindowToken(), 0);
            tv_introduce.setEnabled(false);
            rbtn_man.setClickable(false);
            rbtn_woman.setClickable(false);
            ll_password.setClickable(true);
            rl_personal_myself_answer.setClickable(true);
            ll_about_us.setClickable(true);
            btn_personal_center_out_login.setClickable(true);
            mUserPic.setClickable(true);
            setLeftImage(R.drawable.sliding_menu, this);

            if (userName != null)
            {
                mPreferenceUtil.putString("userName", userName);
            }
            if (userIntroduce != null)
            {
                mPreferenceUtil.putString("userIntroduce", userIntroduce);
            }
            // A null gender is saved as 'm', matching the default used when gender is read back.
            if (mSex != null)
            {
                mPreferenceUtil.putString("userSex", mSex);
            }
            else
            {
                mPreferenceUtil.putString("userSex", "m");
            }
        }

        // Runs for every response type, closing the dialog opened for logout or for the avatar
        // upload.
        disMissDialog();

    }

}
