/*
 * Checked exception that pairs an int error code with a message. HttpManager raises it with code
 * -1 for connectivity and transport failures. mErrorMsg holds the same text passed to super, so
 * getErrorMessage and getMessage agree.
 */
package com.zennoza.common.framework.http;

public class NetWorkException extends Exception {

    private static final long serialVersionUID = 1L;

    public static final int ERROR_CODE_NETWORK_EXCEPTION = -1;

    public static final int ERROR_CODE_JSON_EXCEPTION = -2;

    public static final int ERROR_CODE_SESSION_KEY_EXPIRED = 9999;

    public static final int ERROR_CODE_INVALIDE_SESSIONKEY = 9998;

    private int mCode = 0;

    private String mErrorMsg = "";

    public NetWorkException(int code, String errorMsg) {
        super(errorMsg);
        this.mCode = code;
        this.mErrorMsg = errorMsg;
    }

    public int getCode() {
        return mCode;
    }

    public String getErrorMessage() {
        return mErrorMsg;
    }

    @Override
    public String toString() {
        return "NetWorkException [mCode=" + mCode + ", mErrorMsg=" + mErrorMsg + "]";
    }


}
