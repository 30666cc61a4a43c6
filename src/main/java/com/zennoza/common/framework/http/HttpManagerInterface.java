package com.zennoza.common.framework.http;

import android.os.Bundle;

public interface HttpManagerInterface {

    /**
     * get HTTP message based on string
     * 
     * @param request
     * @return response parsed into an instance of clazz. If parsing fails, <b>null</b> is returned.
     */
    public <T> T requestForPlainText(BaseRequest request, Class<T> clazz) throws NetWorkException;

    /**
     * 执行HTTP GET请求
     */
    public <T> T requestForPlainTextGet(String url, Class<T> clazz) throws NetWorkException;

    /**
     * 执行HTTP POST请求
     */
    public <T> T requestForPlainTextPost(String url, Bundle postParams, Class<T> clazz) throws NetWorkException;

}
