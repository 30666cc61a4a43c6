package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *         描述:用于某个Request实体对象上，这个对象就是一个网络请求;指定该请求的
 *         接口名称;
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface ApiName {
	
	/** 必须有值,且一般为接口名称 */
	public String value() default "";
}
