package com.fg.utils;

import android.view.View;

import com.fg.annotation.ViewFinder;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * <p>视图注入：字段名即视图 id 名</p>
 */
public class ViewUtilV2 {

    /**
     * Fills each View-typed field of the target's class and its project superclasses whose name is
     * a view id under the finder's root. A field with no matching view keeps its value.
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
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
