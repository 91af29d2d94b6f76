/*
 * A page of views inside an activity, built on the first getView call. Subclasses create the root
 * view, have their fields injected from it, and then run their own setup and listener binding.
 * Later calls return the same view.
 */
package com.fg.platform.view;

import android.app.Activity;
import android.view.View;

import com.fg.annotation.ViewFinder;
import com.fg.utils.ViewUtilV2;

/**
 * <p>界面里的一页视图。视图在第一次 getView 时创建，所以调用者先 setViewAction 等，再取视图</p>
 */
public abstract class FGBaseView implements View.OnClickListener {
    protected Activity activity;
    /**
     * A value passed by the creator; 0 when the one-argument constructor is used.
     */
    protected int flag;
    private View view;

    public FGBaseView(Activity activity) {
        this(activity, 0);
    }

    public FGBaseView(Activity activity, int flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public abstract View onCreateView();

    public abstract void onCreate();

    public void bindListener() {
    }

    @Override
    public void onClick(View v) {
    }

    public void setOnClick(View... views) {
        for (View v : views) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * Order on the first call: onCreateView, view injection, onCreate, bindListener.
     */
    public View getView() {
        // Built only once; later calls return the cached view, so setup done before the first call
        // is what the page is built with.
        if (view == null) {
            view = onCreateView();
            // Injection needs the view from onCreateView, and it runs before onCreate so the
            // injected fields are ready there.
            ViewUtilV2.initView(this, new ViewFinder(view, activity));
            onCreate();
            bindListener();
        }
        return view;
    }
}
