/*
 * Runtime-retained field annotation requiring an int id and a ResType at every use, since neither
 * has a default.
 */
package com.fg.annotation;

import com.fg.utils.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FRes {
    int id();
    ResType type();
}
