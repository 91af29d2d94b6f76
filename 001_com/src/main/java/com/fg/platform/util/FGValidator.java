/*
 * Checks an email address against one precompiled pattern.
 */
package com.fg.platform.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class FGValidator {

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
