/*
 * Runtime-retained field annotation whose single string value has no default, so every use must
 * supply it.
 */
package com.fg.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FPreference {
    String value();
}
