/*
 * Encrypts and decrypts short strings for local storage with one fixed AES key and no IV, giving
 * single-line Base64 text. Each call builds its own Cipher, and both directions return null on any
 * failure rather than throwing.
 */
package com.fg.platform.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存数据的 AES 加解密(AES/ECB/PKCS5Padding, 结果为 Base64 文本)
 */
public class AES {

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
	// 16 字节密钥, 只用于本机数据库
	private static final byte[] KEY = "fgsdk.local.key!".getBytes();

	public static String encode(String str) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// UTF-8 bytes are encrypted and padded to a multiple of 16 bytes. NO_WRAP keeps the
			// Base64 text on one line.
			return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers must handle null, for example by not storing the record.
			return null;
		}
	}

	/**
	 * 返回 null 表示密文无法解开
	 */
	public static String decode(String str) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
			// Reverses encode: Base64 first, then decryption, then UTF-8. Bad Base64, wrong
			// padding or a null input all end in the catch.
			return new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
