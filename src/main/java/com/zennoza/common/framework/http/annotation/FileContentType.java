package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 描述:如果上传的文件时png格式,则需要设置此注解为 image/png;可用注解在字段或属性上
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.FIELD})
public @interface FileContentType {
    // Content type sent with the annotated file field (JPEG unless given); unannotated file fields
    // take the type that their file extension names.
    String value() default "image/jpeg";
}
