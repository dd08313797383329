/*
 * Share callback that rewrites the text of an outgoing share per target platform. It starts from
 * the share_title string and appends a platform-specific string for WeChat Moments, Sina Weibo,
 * Tencent Weibo or SMS. Any other platform keeps the text it already had.
 */
package com.fenrerix.shenjian.settings_activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.fenrerix.shenjian.R;

public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		String text = platform.getContext().getString(R.string.share_title);
		// Constant-first equals keeps a null platform name from throwing.
		if("WechatMoments".equals(platform.getName())) {
			text += platform.getContext().getString(R.string.share_to_wechatmoment);
			paramsToShare.setText(text);
		} else if("SinaWeibo".equals(platform.getName())) {
			text += platform.getContext().getString(R.string.share_to_sina);
			paramsToShare.setText(text);
		} else if("TencentWeibo".equals(platform.getName())) {
			text += platform.getContext().getString(R.string.share_to_tencent);
			paramsToShare.setText(text);
		} else if("ShortMessage".equals(platform.getName())) {
			// 短信分享
			text += platform.getContext().getString(R.string.share_to_sms);
			paramsToShare.setText(text);
        }
	}

}
