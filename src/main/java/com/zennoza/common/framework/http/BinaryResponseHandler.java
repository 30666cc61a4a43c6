/*
 * Turns an HttpClient response into its body bytes. The status is logged, and the body is read
 * only for a 200 response that has an entity. The entity is consumed afterwards on every path, so
 * a 404 and a 200 without a body both return null.
 */
package com.zennoza.common.framework.http;

import com.zennoza.common.framework.utils.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Returns the raw body bytes only for status 200; any other status yields null.
 */
public class BinaryResponseHandler implements ResponseHandler<byte[]> {

    @Override
    public byte[] handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        byte[] result = null;
        try {
            LogUtil.d("http response status = " + response.getStatusLine().getStatusCode());
            // Only an exact 200 counts; 204 or 206 also fall to the else branch and yield null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (response.getEntity() != null) {
                    result = EntityUtils.toByteArray(response.getEntity());
                }
            } else {
                LogUtil.d("http response:" + response.getStatusLine().getStatusCode());
            }
        } finally {
            // Always consumes the entity so the pooled connection is released.
            if (response != null && response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        }
        return result;
    }

}
