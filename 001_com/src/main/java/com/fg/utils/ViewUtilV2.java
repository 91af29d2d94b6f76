package com.fg.utils;

import android.view.View;

import com.fg.annotation.ViewFinder;
import com.fg.sdk.util.FGView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * <p>视图注入：字段名即视图 id 名</p>
 */
public class ViewUtilV2 {

    /**
     * Fills each View-typed field of the target's class and its project superclasses whose name is
     * a view id under the finder's root. A field with no matching view keeps its value. A field
     * marked @FGView(onClick = "name") also sends its view's clicks to the target's method "name".
     */
    public static void initView(Object target, ViewFinder finder) {
        Class<?> clazz = target.getClass();
        while (clazz != null && !clazz.getName().startsWith("android.") && !clazz.getName().startsWith("java.")) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                        || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                View view = finder.findViewByName(field.getName());
                if (view != null && field.getType().isInstance(view)) {
                    try {
                        field.setAccessible(true);
                        field.set(target, view);
                    } catch (IllegalAccessException e) {
                        LogUtil.e("GDSDK:" + e);
                    }
                    FGView fgView = field.getAnnotation(FGView.class);
                    if (fgView != null && fgView.onClick().length() > 0) {
                        setOnClick(target, view, fgView.onClick());
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * The method is public and takes the clicked View, like a layout's android:onClick.
     */
    private static void setOnClick(final Object target, View view, String methodName) {
        try {
            final Method method = target.getClass().getMethod(methodName, View.class);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        method.invoke(target, v);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (NoSuchMethodException e) {
            LogUtil.e("GDSDK:" + e);
        }
    }
}
