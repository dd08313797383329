/*
 * Share screen with seven platform rows. On create it requests version info, and onResponsed keeps
 * that reply's path, prefixed with the host, in info; that URL is used as the share link. A click
 * before info arrives only repeats the request. WeChat rows share directly through ShareSDK with
 * ShareParams. QQ, QZone and both weibo rows go through the OnekeyShare dialog. SMS opens the
 * messaging app with a prefilled body. The fields title, filepath and imageUrl feed the share
 * content.
 */
package com.fenrerix.shenjian.settings_activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.bean.UpdateCode;
import com.fenrerix.shenjian.bean.UpdateCodeBean;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

public class ShareAppActivity extends BaseActivity {
	private LinearLayout ll_sina_weibo;
	private LinearLayout ll_qq;
	private LinearLayout ll_wechat;
	private LinearLayout ll_wechat_moments;
	private LinearLayout ll_tencent_weibo;
	private LinearLayout ll_qqzone;
	private LinearLayout ll_sms;
	/**
	 * Null until the first version reply arrives; the click handler and both share builders depend
	 * on it.
	 */
	private UpdateCodeBean info;

	@Override
	public int getLayout() {
		return R.layout.activity_share_app;
	}

	@Override
	public void OnActCreate(Bundle savedInstanceState) {
		setTitle("告诉朋友");
		setLeftLayoutBlack();
		// Must be set before any share, because showShare uses it as the OnekeyShare title.
		title = mContext.getString(R.string.app_name);
		initView();
	}

	private void initView() {
		ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
		ll_wechat.setOnClickListener(this);
		ll_wechat_moments = (LinearLayout) findViewById(R.id.ll_wechat_moments);
		ll_wechat_moments.setOnClickListener(this);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_qq.setOnClickListener(this);
		ll_qqzone = (LinearLayout) findViewById(R.id.ll_qqzone);
		ll_qqzone.setOnClickListener(this);
		ll_tencent_weibo = (LinearLayout) findViewById(R.id.ll_tencent_weibo);
		ll_tencent_weibo.setOnClickListener(this);
		ll_sina_weibo = (LinearLayout) findViewById(R.id.ll_sina_weibo);
		ll_sina_weibo.setOnClickListener(this);
		ll_sms = (LinearLayout) findViewById(R.id.ll_sms);
		ll_sms.setOnClickListener(this);

		// The request starts at creation so the share URL is usually ready before the first tap.
		downloadAddress();

	}

	private void downloadAddress() {
		RequestParams pm = new RequestParams();
		execApi(ApiType.GETVERSIONCODE, pm);
	}

	String imageUrl = null;
	/**
	 * The shared image is read from share.png inside this directory on external storage.
	 */
	String filepath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/shenjian/recoder/";
	String title;

	@Override
	public void OnViewClick(View v) {
		// Without info, getShareParams and showShare would dereference null, so the click is
		// turned into a fresh request instead.
		if (info == null) {
			downloadAddress();
			return;
		}
		// Built for every click, but only the two WeChat cases pass it on.
		Platform.ShareParams sp = getShareParams(v);
		switch (v.getId()) {
		case R.id.ll_wechat:
			// 微信好友
			ShareSDK.getPlatform("Wechat").share(sp);
			break;
		case R.id.ll_wechat_moments:
			// 微信朋友圈
			ShareSDK.getPlatform("WechatMoments").share(sp);
			break;
		case R.id.ll_qq:
			// qq
			showShare(false, QQ.NAME);

			break;
		case R.id.ll_qqzone:
			// qq空间
			showShare(false, QZone.NAME);
			break;
		case R.id.ll_tencent_weibo:
			// 腾讯微博
			showShare(false, TencentWeibo.NAME);
			break;
		case R.id.ll_sina_weibo:
			// 新浪微博
			showShare(false, SinaWeibo.NAME);
			break;
		case R.id.ll_sms:
			// 短信分享
			String smsBody = "我正在使用示例应用,觉得真不错,推荐给你哦~~ 地址:" + info.getPath();
			Uri smsToUri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
			intent.putExtra("sms_body", smsBody);
			intent.setType("vnd.android-dir/mms-sms");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private Platform.ShareParams getShareParams(View v) {
		// ShareSDK is initialised before building parameters so that ShareSDK.getPlatform works in
		// the WeChat cases.
		ShareSDK.initSDK(mContext);
		// 创建shareParams对象--分享三方的参数配置
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(mContext.getString(R.string.app_name));
		sp.setText("你值得拥有");
		// 网页分享类型
		sp.setShareType(4);
		sp.setUrl(info.getPath());
		sp.setImagePath(filepath + "share.png");
		return sp;
	}

	private void showShare(boolean silent, String platform) {
		ShareSDK.initSDK(mContext);

		OnekeyShare oks = new OnekeyShare();
		oks.setDialogMode();
		// 在自动授权时可以禁用SSO方式
		oks.disableSSOWhenAuthorize();
		// 设置分享内容
		oks.setTitle(title);
		oks.setTitleUrl(info.getPath());
		oks.setText("你值得拥有" + info.getPath());
		oks.setFilePath(filepath + "share.png");

		oks.setComment("1");
		oks.setVenueName("2");
		oks.setVenueDescription("3");
		// imageUrl is never set in this class, so the local share.png path is the one normally
		// used.
		if (imageUrl != null && !imageUrl.equals("")) {
			oks.setImageUrl(imageUrl);
		} else {

			oks.setImagePath(filepath + "share.png");
		}

		// 设置分享内容的跳转URL
		oks.setUrl(info.getPath());

		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(info.getPath());

		// With a null platform, OnekeyShare is shown without a preselected target.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.show(this);

	}

	@Override
	public void onResponsed(Request req) {
		if (req.getApi() == ApiType.GETVERSIONCODE) {
			UpdateCode code = (UpdateCode) req.getData();
			info = code.getData();
			// Each reply replaces info and prefixes its relative path with the host once.
			info.setPath(ApiType.my_host + info.getPath());
		}
	}
}
