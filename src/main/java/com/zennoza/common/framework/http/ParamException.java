/*
 * Checked exception that carries only a message string.
 */
package com.zennoza.common.framework.http;

public class ParamException extends Exception {

    private static final long serialVersionUID = 1173419946188711364L;

    public ParamException(String string) {
        super(string);
    }
}
