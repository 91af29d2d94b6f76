/*
 * Base holder that wires a list item's views at construction.
 */
package com.fg.platform.holder;

import android.content.Context;
import android.view.View;

import com.fg.annotation.ViewFinder;
import com.fg.utils.ViewUtilV2;

/**
 * <p>列表项的 ViewHolder：子类的视图字段按 id 名注入</p>
 */
public class FGViewHolder {

    public FGViewHolder(View itemView, Context context) {
        // Runs before any subclass field initializers, so a subclass view field with an
        // initializer is reset after this call.
        ViewUtilV2.initView(this, new ViewFinder(itemView, context));
    }
}
