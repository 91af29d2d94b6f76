/*
 * Binds a list of strings through FGBaseAdapter and declares an empty holder subclass; it adds no
 * row-binding code of its own.
 */
package com.fg.platform.adapter;

import android.content.Context;
import android.view.View;

import com.fg.platform.holder.FGViewHolder;

import java.util.List;

public class TestAdapter extends FGBaseAdapter<String> {
    public TestAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public class TestViewHolder extends FGViewHolder {
        public TestViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
