/*
 * Looks up resources by name at run time through Resources.getIdentifier. The package searched is
 * the one FGApplication reports or, when that is null, the context's own. Each typed getter first
 * resolves the id and treats 0 as not found: object getters then return null, while getColor and
 * getDimension return 0. The sized getDrawable also sets bounds scaled through FGFixHelper.
 */
package com.fg.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.fg.core.FGApplication;
import com.fg.view.FGFixHelper;

/**
 * <p>按名字查找资源：在运行中应用的包里解析，找不到的名字返回 0 或 null</p>
 */
public final class ResLoader {

    private ResLoader() {
    }

    /**
     * The package whose resources are read: the proxy host's when one is set, else the context's.
     */
    private static String getPackageName(Context context) {
        String packageName = FGApplication.getInstance().getPackageName();
        return packageName == null ? context.getPackageName() : packageName;
    }

    public static int getId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in the package.
        // getLayout, getDrawableId and getStyle pass that 0 on unchecked.
        return context.getResources().getIdentifier(name, type, getPackageName(context));
    }

    public static int getLayout(Context context, String name) {
        return getId(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, "drawable", name);
    }

    public static int getStyle(Context context, String name) {
        return getId(context, "style", name);
    }

    public static String getString(Context context, String name) {
        int id = getId(context, "string", name);
        return id == 0 ? null : context.getResources().getString(id);
    }

    public static String[] getStringArray(Context context, String name) {
        int id = getId(context, "array", name);
        return id == 0 ? null : context.getResources().getStringArray(id);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        // The two-argument getDrawable with a theme needs API 21 or newer.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * Bounds are set to the given design size scaled to the screen, ready for setCompoundDrawables.
     */
    public static Drawable getDrawable(Context context, String name, int width, int height) {
        Drawable drawable = getDrawable(context, name);
        if (drawable != null) {
            // Both sides use getFixWidth, so the height is scaled by the shorter screen side, like
            // the width. For example, with designWidth 1080 on a screen whose short side is 720, a
            // 90x90 design becomes 60x60 px.
            drawable.setBounds(0, 0, (int) FGFixHelper.getFixWidth(context, width), (int) FGFixHelper.getFixWidth(context, height));
        }
        return drawable;
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, "color", name);
        // A missing colour yields 0, the same int as fully transparent black.
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }

    /**
     * Dimens are declared in px, so this is the design size as written.
     */
    public static float getDimension(Context context, String name) {
        int id = getId(context, "dimen", name);
        return id == 0 ? 0 : context.getResources().getDimension(id);
    }

    public static View findView(Context context, View root, String idName) {
        int id = getId(context, "id", idName);
        // Null comes back both when the id name is unknown and when root has no view with that id.
        return id == 0 ? null : root.findViewById(id);
    }
}
