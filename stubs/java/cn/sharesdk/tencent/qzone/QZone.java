/** Stand-in for ShareSDK's QZone platform class: its NAME, passed to OnekeyShare.setPlatform. */
package cn.sharesdk.tencent.qzone;

public final class QZone {
	public static final String NAME = "QZone";

	private QZone() {
	}
}
