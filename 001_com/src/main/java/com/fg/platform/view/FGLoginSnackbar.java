package com.fg.platform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fg.platform.activity.FgRetrieveGuestAccountPanelActivity;
import com.fg.platform.plugin.FGPluginActivityHelper;
import com.fg.utils.ResLoader;
import com.fg.view.FGFixHelper;

/**
 * Shows a bar at the top of the screen in its own window. The bar displays a message with the
 * given text in red and has a button that opens the guest-account retrieval activity. The view and
 * window parameters are built once in the constructor. showToast fills in the text, attaches the
 * view unless it is already showing, and schedules its removal after showTime. isShowing records
 * whether the view is attached; the button and the timer check it before removing the view. If
 * adding the window fails, the optional callback receives the message.
 */
public class FGLoginSnackbar {
    private View contentView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private TextView fg_login_binding_text;
    private Button fg_login_binding_btn;
    /**
     * How long each showToast call waits, in milliseconds, before removing the bar.
     */
    private long showTime = 2000;
    /**
     * True only while contentView is attached to the window manager.
     */
    private boolean isShowing = false;
    private String msg;
    private Activity activity;
    private GDShowLoginBindingToast gdShowLoginBindingToast;

    public FGLoginSnackbar(Activity activity) {
        this.activity = activity;
        init();
    }

    private void init() {
        contentView = View.inflate(activity, ResLoader
                .getLayout(activity, "fg_login_binding_toast"), null);

        // The application's window manager is used to add the view as a separate toast-type
        // window.
        windowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Not touch-modal and not focusable, so touches outside the bar and key input still reach
        // the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Sizes and the top offset are design units scaled by the helper: 960 by 120, placed 32
        // units below the top.
        params.width = (int) FGFixHelper.getFixWidth(activity, 960);
        params.height = (int) FGFixHelper.getFixHeight(activity, 120);
        params.x = 0;
        params.y = (int) FGFixHelper.getFixHeight(activity, 32);

        fg_login_binding_text = (TextView) ResLoader.findView(activity, contentView, "fg_login_binding_text");
        fg_login_binding_btn = (Button) ResLoader.findView(activity, contentView, "fg_login_binding_btn");
        fg_login_binding_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the view is removed so the pending timer does not try
                // to remove it a second time.
                if (windowManager != null) {
                    isShowing = false;
                    windowManager.removeView(contentView);
                }

                Intent intent = new Intent(activity, FgRetrieveGuestAccountPanelActivity.class);
                // The activity is opened with extra "type" set to 1.
                intent.putExtra("type", 1);
                FGPluginActivityHelper.startActivity(activity, intent);
            }
        });

    }

    public void showToast(String msg) {
        this.msg = msg;
        String strPre = ResLoader.getString(activity, "fg_login_binding_msg_pre");
        String strSuff = ResLoader.getString(activity, "fg_login_binding_msg_suff");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(strPre);
        spannableString.append(msg);
        spannableString.append(strSuff);
        // Only the message is colored: with a prefix of length 3 and a message of length 2, the
        // red span covers characters 3 to 5, end excluded. msg must not be null, since its length
        // sets the span.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED),
                strPre.length(),
                strPre.length() + msg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fg_login_binding_text.setText(spannableString);

        try {
            // A bar still showing from an earlier call only gets the new text.
            if (!isShowing) {
                windowManager.addView(contentView, params);
            }
            isShowing = true;
        } catch (Exception e) {
            isShowing = false;
            if (gdShowLoginBindingToast != null) {
                gdShowLoginBindingToast.onShowShowLoginBindingToastTry(msg);
            }
            Log.e("" + getClass().getName(), "permission denied for this window type");
        }

        // Each call schedules its own removal, so a bar refreshed by a second call is still
        // removed when the first call's delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (windowManager != null) {
                    // Skips the removal if the button already took the bar down or the add failed.
                    if (isShowing()) {
                        isShowing = false;
                        windowManager.removeView(contentView);
                    }
                }
            }
        }, showTime);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setGDShowLoginBindingToast(GDShowLoginBindingToast gdShowLoginBindingToast) {
        this.gdShowLoginBindingToast = gdShowLoginBindingToast;
    }

    /**
     * 悬浮窗无法显示（如权限不足）时回调
     */
    public interface GDShowLoginBindingToast {

        void onShowShowLoginBindingToastTry(String msg);
    }
}
