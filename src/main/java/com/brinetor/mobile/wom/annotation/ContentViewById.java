/*
 * Runtime-retained marker on a type that carries a layout resource id, readable through
 * reflection.
 */
package com.brinetor.mobile.wom.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ContentViewById {
	int value();// R.layout.###

}
