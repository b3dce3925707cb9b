/*
 * Runtime-retained marker on a field giving the JSON key name, readable through reflection for
 * JSON-to-bean mapping.
 */
package com.brinetor.mobile.wom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
/**
 * 用于json到javabean转换的注入
 *
 */
public @interface JSONField {
    String name();
}
