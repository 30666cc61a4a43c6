/*
 * Declares a field marker kept at run time so reflection can read it, carrying two optional
 * strings that both default to empty.
 */
package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 
 *         描述:IgnoreValue对应的key和value将从request的json中去除掉,更准确的说法:
 *         遇到null和空串则去除
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface IgnoreValue {

	String name()  default "";

	String value()  default "";
}
