/*
 * LinearLayout subclass adding no behaviour; the (Context, AttributeSet) constructor is the one
 * the inflater calls when it is used in XML.
 */
package com.fg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * <p>布局里使用的线性布局</p>
 */
public class FGFixLinearLayout extends LinearLayout {

    public FGFixLinearLayout(Context context) {
        super(context);
    }

    public FGFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
