/*
 * Field annotation kept at runtime so view injection can read it by reflection.
 */
package com.fg.sdk.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注宿主界面的控件字段 (字段名即控件 id), onClick 为点击处理方法名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface FGView {
	/**
	 * An empty name, the default, means no click handler is attached.
	 */
	String onClick() default "";
}
