/*
 * Converts design-sheet sizes to pixels for the current screen. Widths scale by the shorter
 * display side over FGConfig.designWidth, and heights by the longer side over
 * FGConfig.designHeight. The Builder applies a width to a view's existing LayoutParams: create it
 * with on(view), optionally call setWidth, then call builder with SCREEN or WINDOWS to pick the
 * design width.
 */
package com.fg.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.fg.platform.util.FGConfig;

/**
 * <p>屏幕适配：设计稿尺寸按屏幕比例换算（设计宽 1080，高 1920；窗口 1020）</p>
 */
public class FGFixHelper {

    public enum ViewType {
        /** 全屏 */
        SCREEN,
        /** 窗口(状态栏，导航栏部分) */
        WINDOWS
    }

    /**
     * The shorter screen side is measured against the design width, so portrait and landscape
     * scale alike.
     */
    public static float getFixWidth(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return value * Math.min(dm.widthPixels, dm.heightPixels) / FGConfig.designWidth;
    }

    public static float getFixHeight(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example with designHeight 1920: on a 720x1280 screen, 100 becomes 100*1280/1920, about
        // 66.7.
        return value * Math.max(dm.widthPixels, dm.heightPixels) / FGConfig.designHeight;
    }

    public static Builder on(View view) {
        return new Builder(view);
    }

    public static class Builder {
        private View view;
        /**
         * -1 means no width was set, so builder then leaves the params untouched.
         */
        private int width = -1;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        /**
         * Applies the design width, scaled against the window design for WINDOWS.
         */
        public void builder(ViewType type) {
            DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
            float design = type == ViewType.WINDOWS ? FGConfig.designWindowWidth : FGConfig.designWidth;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view with no LayoutParams yet, or no width set, is left as it is.
            if (params != null && width >= 0) {
                // width times the short side is an int product divided as float, and the cast
                // truncates. For example, with WINDOWS, width 510, a 720 short side and a design
                // of 1020: 510*720/1020 = 360 px.
                params.width = (int) (width * Math.min(dm.widthPixels, dm.heightPixels) / design);
                view.setLayoutParams(params);
            }
        }
    }
}
