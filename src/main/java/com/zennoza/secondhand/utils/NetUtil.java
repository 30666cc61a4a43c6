/*
 * Network helpers: a connectivity check, a content-length probe and a blocking file download over
 * HttpURLConnection, plus builders for GET URLs. The URL builders first fill a Bundle with client
 * fields. These are the SDK level, app version and screen size, plus the agent, city and signature
 * when an account is logged in. The entries are then joined as key=value pairs behind the base
 * URL. The status, delete and flush helpers each pick a sale or rent endpoint from a boolean and
 * send the resource id through that same path. checkNetNotAvailableException turns the network
 * error code into a toast shown on the main thread.
 */
package com.zennoza.secondhand.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.App;
import com.zennoza.secondhand.Constants;
import com.zennoza.secondhand.R;
import com.zennoza.secondhand.login.AccountManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class NetUtil {

    /**
     * Returns true as soon as any network reported by the connectivity service is connected; a
     * null or empty list yields false.
     */
    public static boolean isNetWorkAvailAble() {
        ConnectivityManager manager = (ConnectivityManager) App.getAppInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info[] = manager.getAllNetworkInfo();

        if (info != null && info.length != 0) {

            for (NetworkInfo networkInfo : info) {
                if (networkInfo.isConnected()) {
                    return true;
                }
            }
        }

        return false;

    }

    /**
     * Sends a GET, reads the declared Content-Length and disconnects without reading the body.
     * HttpURLConnection reports -1 when the server sends no length, so the result is -1 then.
     * Timeouts are 5 s to connect and 10 s to read; failures propagate as IOException.
     */
    public static long getNetFileSize(String strUrl) throws IOException {
        URL url = new URL(strUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        conn.setRequestMethod("GET");
        conn.connect();
        int length = conn.getContentLength();
        conn.disconnect();
        return length;
    }

    /**
     * Percent-encodes one value as UTF-8, e.g. "a b&c" becomes "a+b%26c"; the platform-default
     * encoder is used only if UTF-8 is rejected.
     */
    public static String encodeUrlValue(String value) {
        String encodedUrl = null;
        try {
            encodedUrl = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
            encodedUrl = URLEncoder.encode(value);
        }
        return encodedUrl;
    }

    /**
     * Adds agentId, cityId and signature only when the account is logged in, then always adds the
     * default client fields; a null bundle is left alone. Numeric ids become strings by
     * concatenation with an empty string.
     */
    public static void equipBundleWithLoginedParams(Bundle params) {
        if (params != null) {
            AccountManager manager = AccountManager.getInstance();
            if (manager.hasLogin()) {
                params.putString("agentId", manager.getAgentId() + "");
                params.putString("cityId", manager.getCityId() + "");
                params.putString("signature", manager.getSignature());
            }
            params.putString("dataType", "json");
            equipBundleWithDefaultParams(params);
        }
    }

    /**
     * Writes the client-description fields every built URL carries, overwriting existing keys of
     * the same name. displayDefinity is width*height in pixels, e.g. 1080*1920.
     */
    public static void equipBundleWithDefaultParams(Bundle params) {
        if (params != null) {
            params.putString("dataType", "json");
            params.putString("androidVersion", Build.VERSION.SDK_INT + "");
            params.putString("versionCode", CommonUtil.getPackageVersionCode() + "");
            params.putString("versionName", CommonUtil.getPackageVersionName());
            params.putString("displayDefinity", CommonUtil.getDisplayMetrix().widthPixels + "*" + CommonUtil.getDisplayMetrix().heightPixels);
        }
    }

    /**
     * 下载文件
     */
    public static void downFile(File dest, String strUrl) {
        // Blocking download of strUrl into dest. Every failure is printed and swallowed, so the
        // caller gets no result and must inspect dest itself.
        URL url = null;
        try {
            url = new URL(strUrl);
        } catch (MalformedURLException e) {

            e.printStackTrace();
            return;
        }
        HttpURLConnection urlConn = null;
        try {
            urlConn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {

            e.printStackTrace();
            return;
        }

        // Redirects are followed, so a redirect that resolves ends up as the 200 checked below.
        urlConn.setDoInput(true);
        urlConn.setInstanceFollowRedirects(true);
        try {
            urlConn.setRequestMethod("GET");
        } catch (ProtocolException e1) {

            e1.printStackTrace();
        }
        // Stays -1 if reading the response code fails, which skips the copy and goes straight to
        // disconnect.
        int code = -1;
        try {
            code = urlConn.getResponseCode();
        } catch (IOException e) {

            e.printStackTrace();
        }
        LogUtil.i("url :" + strUrl + ";code:" + code);
        // Only a 200 response is written; any other code leaves dest untouched.
        if (code == HttpURLConnection.HTTP_OK) {
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            BufferedInputStream bis = null;
            try {
                is = urlConn.getInputStream();
                fos = new FileOutputStream(dest);
                bos = new BufferedOutputStream(fos);
                bis = new BufferedInputStream(is);
                // Copies in 1000-byte chunks until read returns -1 at end of stream.
                byte[] temp = new byte[1000];
                int byteread = 0;

                while ((byteread = bis.read(temp)) > 0) {
                    bos.write(temp, 0, byteread);
                }
                LogUtil.i("url:" + strUrl + ";下载成功");
            } catch (IOException e) {

                e.printStackTrace();
                // A broken download leaves no partial file behind.
                dest.delete();
            } finally {
                // bos is closed before fos, so its buffered bytes reach the file first.
                FileUtil.closeInputStream(is);
                FileUtil.closeInputStream(bis);
                FileUtil.closeOutputStream(bos);
                FileUtil.closeOutputStream(fos);
            }

        }
        // Reached on every path past connection setup, including non-200 responses.
        urlConn.disconnect();

    }

    /**
     * Fills the bundle, created if null, with login and default fields, so a caller's bundle is
     * modified in place.
     */
    public static String createHttpGetUrlWithLoginedParams(String baseUrl, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        NetUtil.equipBundleWithLoginedParams(params);
        return createHttpGetUrl(baseUrl, params);
    }

    /**
     * Adds only the default fields and no login fields, the same as
     * createHttpGetUrlWithNotLoginedParams.
     */
    public static String createHttpGetUrlWithLoginedParamsRegister(String baseUrl, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        NetUtil.equipBundleWithDefaultParams(params);
        return createHttpGetUrl(baseUrl, params);
    }

    public static String createHttpGetUrlWithNotLoginedParams(String baseUrl, Bundle params) {
        if (params == null) {
            params = new Bundle();
        }
        NetUtil.equipBundleWithDefaultParams(params);
        return createHttpGetUrl(baseUrl, params);
    }

    /**
     * Joins base URL, '?' and the encoded pairs. The public callers never pass null, so the '?' is
     * always present, e.g. base "/p" with {a:"1"} gives "/p?a=1".
     */
    private static String createHttpGetUrl(String baseUrl, Bundle params) {
        StringBuilder sbUrl = new StringBuilder();

        sbUrl.append(baseUrl);
        if (params != null) {
            sbUrl.append("?");
        }
        sbUrl.append(encodeUrl(params));
        return sbUrl.toString();
    }

    /**
     * Generate urlencoded params string from the set of key-value parameters.
     */
    public static String encodeUrl(Bundle parameters) {
        // Null yields an empty string. Keys are written as they are and only values are encoded,
        // joined by '&' with no leading separator. For example, {a:"x y", b:"2"} becomes
        // a=x+y&b=2, in key iteration order.
        if (parameters == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            // Uses the single-argument encoder with the platform default charset, unlike
            // encodeUrlValue, which asks for UTF-8.
            sb.append(key + "=" + URLEncoder.encode(parameters.getString(key)));
        }

        return sb.toString();
    }

    /**
     * true selects the sale status endpoint, false the rent one; resourceId and action are sent
     * along with the login fields.
     */
    public static String getStatusUrl(long sourceid, String line, boolean flags_rentOrsell) {

        String statusUrl = null;

        Bundle bundle = new Bundle();
        bundle.putString("resourceId", Long.toString(sourceid));
        bundle.putString("action", line);

        if (flags_rentOrsell) {
            statusUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_STATUS,
                    bundle);
        } else {
            statusUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_STATUS,
                    bundle);
        }
        return statusUrl;
    }

    /**
     * Same as the long overload but passes the id string through unchanged.
     */
    public static String getStatusUrl(String moresourceid, String line, boolean flags_rentOrsell) {

        String statusUrl = null;

        Bundle bundle = new Bundle();
        bundle.putString("resourceId", moresourceid);
        bundle.putString("action", line);

        if (flags_rentOrsell) {
            statusUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_STATUS,
                    bundle);
        } else {
            statusUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_STATUS,
                    bundle);
        }
        return statusUrl;
    }

    /**
     * Builds the sale (true) or rent (false) delete URL carrying resourceId and the login fields.
     */
    public static String getDeleteUrl(long sourceid, boolean flags_rentOrsell) {

        String deleteUrl = null;

        Bundle bundle = new Bundle();
        bundle.putString("resourceId", Long.toString(sourceid));

        if (flags_rentOrsell) {
            deleteUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_DELETE,
                    bundle);
        } else {
            deleteUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_DELETE,
                    bundle);
        }

        return deleteUrl;
    }

    /**
     * Same as the long overload but takes the id as a string.
     */
    public static String getDeleteUrl(String sourceid, boolean flags_rentOrsell) {

        String deleteUrl = null;

        Bundle bundle = new Bundle();
        bundle.putString("resourceId", sourceid);

        if (flags_rentOrsell) {
            deleteUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_DELETE,
                    bundle);
        } else {
            deleteUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_DELETE,
                    bundle);
        }

        return deleteUrl;
    }

    /**
     * Builds the sale (true) or rent (false) flush URL carrying resourceId and the login fields.
     */
    public static String getFlushUrl(long sourceid, boolean flags_rentOrsell) {

        String flushUrl = null;

        Bundle bundle = new Bundle();
        bundle.putString("resourceId", Long.toString(sourceid));

        if (flags_rentOrsell) {
            flushUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_FLUSH,
                    bundle);
        } else {
            flushUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_FLUSH,
                    bundle);
        }
        return flushUrl;
    }

    /**
     * Same as the long overload but takes the id as a string.
     */
    public static String getFlushUrl(String sourceid, boolean flags_rentOrsell) {

        String flushUrl = null;

        Bundle bundle = new Bundle();
        bundle.putString("resourceId", sourceid);

        if (flags_rentOrsell) {
            flushUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_SAL_FLUSH,
                    bundle);
        } else {
            flushUrl = NetUtil.createHttpGetUrlWithLoginedParams(Constants.URL_HOUSE_RENT_FLUSH,
                    bundle);
        }
        return flushUrl;
    }

    /**
     * Stores the value already encoded in the named charset; an unknown charset name falls back to
     * UTF-8 through encodeUrlValue.
     */
    public static void putEncodedValue(Bundle bundle, String key, String value, String enc) {
        try {
            bundle.putString(key, URLEncoder.encode(value, enc));
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(e);
            bundle.putString(key, encodeUrlValue(value));
        }
    }

    /**
     * Returns true and shows the network-unavailable toast only for that error code; null or any
     * other code returns false with no UI.
     */
    public static boolean checkNetNotAvailableException(NetWorkException exception) {
        // code -1 means no network is available
        if (exception != null && exception.getCode() == NetWorkException.ERROR_CODE_NETWORK_EXCEPTION) {
            // Toasts must be shown from the main thread, so calls from other threads post the
            // toast to the app's UI handler instead.
            Looper looper = Looper.myLooper();
            if (looper != Looper.getMainLooper()) {
                App.getAppInstance().getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        NotiUtil.showCommonToast(R.string.network_not_available);
                    }
                });
            } else {
                NotiUtil.showCommonToast(R.string.network_not_available);
            }
            return true;
        } else {
            return false;
        }

    }
}
