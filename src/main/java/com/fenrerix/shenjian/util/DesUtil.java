package com.fenrerix.shenjian.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密
 * The key is made from the first 8 bytes of the UTF-8 key text.
 */
public class DesUtil {

	private SecretKey mKey;

	public DesUtil(String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
		mKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
	}

	/**
	 * DES/ECB/PKCS5Padding of the UTF-8 text, given as Base64 on one line.
	 */
	public String getEncString(String str) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, mKey);
		byte[] bytes = cipher.doFinal(str.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
