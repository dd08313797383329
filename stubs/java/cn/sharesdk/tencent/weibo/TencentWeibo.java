/** Stand-in for ShareSDK's TencentWeibo platform class: its NAME, passed to OnekeyShare.setPlatform. */
package cn.sharesdk.tencent.weibo;

public final class TencentWeibo {
	public static final String NAME = "TencentWeibo";

	private TencentWeibo() {
	}
}
