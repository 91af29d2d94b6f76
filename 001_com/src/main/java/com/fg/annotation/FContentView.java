/*
 * Runtime-retained class annotation carrying an int value, a name, a type that defaults to
 * "layout", and a viewType.
 */
package com.fg.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FContentView {
    int value() default 0;
    String name() default "";
    String type() default "layout";
    int viewType() default 0;
}
