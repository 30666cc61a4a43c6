/*
 * Declares a type marker visible at run time whose url element has no default, so each use must
 * give one.
 */
package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 描述:通过标明此注解，即可令其使用其他服务器域名进行网络请求
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface RequestUrl {
	String url();
}
