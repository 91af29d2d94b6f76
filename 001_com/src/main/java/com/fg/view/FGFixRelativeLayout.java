/*
 * RelativeLayout subclass adding no behaviour; the (Context, AttributeSet) constructor is the one
 * the inflater calls when it is used in XML.
 */
package com.fg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p>布局里使用的相对布局</p>
 */
public class FGFixRelativeLayout extends RelativeLayout {

    public FGFixRelativeLayout(Context context) {
        super(context);
    }

    public FGFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
