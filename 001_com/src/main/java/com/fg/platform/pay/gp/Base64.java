/*
 * Thin static wrapper delegating to the Android platform Base64 encoder.
 */
package com.fg.platform.pay.gp;

/**
 * Base64 编码(标准字母表, 带填充, 不换行)
 */
public class Base64 {

	public static String encode(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
