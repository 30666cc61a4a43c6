/*
 * Finds the system default proxy for HttpManager's requests, but only when the active network is
 * not Wi-Fi. It returns null for a null context, for no active network, for Wi-Fi, or when the
 * platform reports no default host.
 */
package com.zennoza.common.framework.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;

final class HttpProxy {

    public static HttpHost getProxyHttpHost(Context context) {
        if (context != null) {
            ConnectivityManager ConnMgr = 
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = ConnMgr.getActiveNetworkInfo();

            String host = null;
            int port = 0;
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    host = android.net.Proxy.getDefaultHost();
                    port = Proxy.getDefaultPort();
                }
            }
            if (host != null) {
                return new HttpHost(host, port);
            }
        }
        return null;
    }
}
