/*
 * Runtime-retained field marker holding a view id, plus an optional click handler name and default
 * text, both empty by default.
 */
package com.brinetor.mobile.wom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
/**
 * 控件类自动注入
 *
 */
public @interface ViewById {
    int value();// R.id.###

    String click() default "";// 注册点击事件

    String text() default "";// 控件默认文本
}
