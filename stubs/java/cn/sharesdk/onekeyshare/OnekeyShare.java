/** Stand-in for ShareSDK's OnekeyShare: keeps what it is given and shows it in a plain dialog before sharing to the platform. */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * show(Context) asks for a platform when none was set, builds the share params, and shows the
 * platform and the text in a dialog whose 分享 button shares them through the platform.
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = { QQ.NAME, QZone.NAME, TencentWeibo.NAME, SinaWeibo.NAME, "Wechat",
			"WechatMoments" };

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String imagePath;
	private String filePath;
	private String url;
	private String comment;
	private String site;
	private String siteUrl;
	private String venueName;
	private String venueDescription;
	private String platform;
	private boolean dialogMode;
	private boolean disableSSO;

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}

	public void setVenueDescription(String venueDescription) {
		this.venueDescription = venueDescription;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void show(final Context context) {
		ShareSDK.initSDK(context);
		if (platform != null) {
			showShare(context, platform);
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setItems(PLATFORMS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showShare(context, PLATFORMS[which]);
			}
		}).show();
	}

	private void showShare(Context context, String platformName) {
		final Platform target = ShareSDK.getPlatform(platformName);
		final Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setText(text);
		params.setUrl(url);
		params.setImagePath(imagePath);
		params.setImageUrl(imageUrl);
		new AlertDialog.Builder(context).setTitle(platformName).setMessage(params.getText())
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.share(params);
					}
				}).setNegativeButton("取消", null).show();
	}
}
