/*
 * Declares a field marker readable by reflection at run time, with one string element that
 * defaults to empty when omitted.
 */
package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 描述:如果Request中属性或字段值可为null或""则标注为@OptionalParam
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface OptionalParam {
    String value() default "";
}
