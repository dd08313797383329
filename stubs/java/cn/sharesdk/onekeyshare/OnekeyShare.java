/** Stand-in for ShareSDK's OnekeyShare: shows the title, text and link it is given in a plain dialog before sharing them to the platform; custom entries (label and click) stand beside the platforms. */
package cn.sharesdk.onekeyshare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * show(Context) asks for a platform or a custom entry when no platform was set; a platform's params
 * are built and shown with the text in a dialog whose 分享 button shares them through the platform, a
 * custom entry's click listener is called. The other contents and settings, and the logos, are taken
 * and not used.
 */
public class OnekeyShare {
	private static final String[] PLATFORMS = { QQ.NAME, QZone.NAME, TencentWeibo.NAME, SinaWeibo.NAME, "Wechat",
			"WechatMoments" };

	private String title;
	private String text;
	private String url;
	private String platform;
	private final List<String> customerLabels = new ArrayList<String>();
	private final List<View.OnClickListener> customerClicks = new ArrayList<View.OnClickListener>();

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setImagePath(String imagePath) {
	}

	public void setFilePath(String filePath) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
	}

	public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener ocl) {
		customerLabels.add(label);
		customerClicks.add(ocl);
	}

	public void show(final Context context) {
		ShareSDK.initSDK(context);
		if (platform != null) {
			showShare(context, platform);
			return;
		}
		List<String> entries = new ArrayList<String>(Arrays.asList(PLATFORMS));
		entries.addAll(customerLabels);
		new AlertDialog.Builder(context).setTitle(title).setItems(entries.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < PLATFORMS.length) {
					showShare(context, PLATFORMS[which]);
				} else {
					customerClicks.get(which - PLATFORMS.length).onClick(((AlertDialog) dialog).getListView());
				}
			}
		}).show();
	}

	private void showShare(Context context, String platformName) {
		final Platform target = ShareSDK.getPlatform(platformName);
		final Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		params.setUrl(url);
		new AlertDialog.Builder(context).setTitle(platformName).setMessage(params.getText())
				.setPositiveButton("分享", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						target.share(params);
					}
				}).setNegativeButton("取消", null).show();
	}
}
