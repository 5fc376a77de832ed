/*
 * Encrypts text to Base64 and back using AES in ECB mode with PKCS5 padding. The raw key is the
 * UTF-8 bytes of the key string.
 */
package com.drarolix.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密：AES/ECB/PKCS5Padding，密文为 Base64 文本
 */
public class CryptAES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * 加密
	 */
	public static String AES_Encrypt(String key, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// The key's UTF-8 byte length must be 16, 24 or 32, or init throws.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		byte[] bytes = cipher.doFinal(plain.getBytes("UTF-8"));
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	/**
	 * 解密，失败返回 null
	 */
	public static String AES_Decrypt(String key, String cipherText) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			// Any failure here, such as bad Base64, a wrong key or bad padding, yields null.
			byte[] bytes = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
			return new String(bytes, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
