/*
 * Declares a field marker kept for reflection at run time, with one string element defaulting to
 * empty, the same shape as OptionalParam.
 */
package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 *         描述:如果Request中属性或字段值为必选,则默认不用标注此注解;也就是说在
 *         该RequestVo对象中除了标注@OptionalParam,其余字段均为必选
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface RequiredParam {
	String value() default "";
}
