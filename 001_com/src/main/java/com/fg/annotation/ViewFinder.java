/*
 * Wraps a root view and its context so child views can be looked up by resource id name through
 * ResLoader. Without a root view, every lookup returns null.
 */
package com.fg.annotation;

import android.content.Context;
import android.view.View;

import com.fg.utils.ResLoader;

/**
 * <p>在一个根视图里按 id 名字查找子视图</p>
 */
public class ViewFinder {
    private View view;
    private Context context;

    public ViewFinder(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public View findViewByName(String idName) {
        if (view == null) {
            return null;
        }
        return ResLoader.findView(context, view, idName);
    }
}
