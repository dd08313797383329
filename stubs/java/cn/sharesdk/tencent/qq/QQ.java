/** Stand-in for ShareSDK's QQ platform class: its NAME, passed to OnekeyShare.setPlatform. */
package cn.sharesdk.tencent.qq;

public final class QQ {
	public static final String NAME = "QQ";

	private QQ() {
	}
}
