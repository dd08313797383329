/** Stand-in for ShareSDK's SinaWeibo platform class: its NAME, passed to OnekeyShare.setPlatform. */
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
