package com.zennoza.common.framework.http.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 描述:如果接口需要Token,则需要在RequestVo上标明为true
 */
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface NeedToken {
    /**
     * 默认 false
     */
    boolean value() default false;
}
