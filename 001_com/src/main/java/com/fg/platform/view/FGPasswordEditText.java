/*
 * A text field that masks what is typed; the password input type is set after super, so it
 * replaces any inputType from XML attributes.
 */
package com.fg.platform.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框(输入内容隐藏)
 */
public class FGPasswordEditText extends EditText {

	public FGPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
