/** Stand-in for ShareSDK's ShareContentCustomizeCallback: may change the share params for the platform before OnekeyShare shares. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
