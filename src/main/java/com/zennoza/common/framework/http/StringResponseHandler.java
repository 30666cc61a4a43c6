/*
 * Turns an HTTP response into trimmed text for HttpManager.getStringResponse. It returns null
 * rather than throwing when the status is not 200 or the body cannot be read. A 200 body goes
 * through HttpUtils.unGzipBytesToString, and the entity is consumed in finally so its connection
 * can go back to the pool.
 */
package com.zennoza.common.framework.http;

import com.zennoza.common.framework.utils.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

public class StringResponseHandler implements ResponseHandler<String> {

    @Override
    public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
        String result = null;
        try {
            LogUtil.d("http response status = " + response.getStatusLine().getStatusCode() );
            LogUtil.d("http response = " + response.toString());
            // Any other status, including a 3xx since HttpManager turns redirects off, yields
            // null, which HttpManager's JSON parse then turns into a null result.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ) {
                try {
                    result = HttpUtils.unGzipBytesToString(response.getEntity().getContent() ).trim();
                } catch (IOException e) {
                    LogUtil.d("StringResponseHandler:" + e.toString());
                    e.printStackTrace();
                }
            } else {
                LogUtil.d("http response:" + response.getStatusLine().getStatusCode());
            }
        } finally {
            if (response != null && response.getEntity() != null) {
                // ensure stream is closed
                response.getEntity().consumeContent();
            }
        }
        return result;
    }

}
