/*
 * Sends HTTP GET and POST requests through one shared Apache HttpClient and turns the JSON replies
 * into objects with Jackson. Callers get the single instance from getInstance. Each public request
 * method checks connectivity and builds an HttpGet or HttpPost, adding the carrier proxy from
 * HttpProxy when one applies. It then runs the request through getStringResponse or
 * getBytesResponse and parses the text. Transport failures become NetWorkException with code -1,
 * while a reply that cannot be parsed, or a non-200 reply that the handler turns into null, is
 * logged and comes back as null.
 */
package com.zennoza.common.framework.http;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.common.framework.BaseConfig;
import com.zennoza.common.framework.R;
import com.zennoza.common.framework.http.annotation.HttpRequestMethod;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

/**
 * 负责管理http网络请求，内部封装了HttpClient。对外提供 {@link HttpManager#requestForPlainText(BaseRequest, Class)}来和服务器进行交互。
 * <p>
 */
public class HttpManager implements HttpManagerInterface {
    private static final String TAG = "HttpManager";

    /**
     * One ObjectMapper is shared by every call and thread; Jackson allows this because nothing
     * here changes its configuration after construction.
     */
    private ObjectMapper mapper = new ObjectMapper();

    public static final String HTTP_REQUEST_METHOD_GET = "GET";
    public static final String HTTP_REQUEST_METHOD_POST = "POST";
    private static final String HEADER_ACCEPT_CHARSET = "Accept-Charset";
    /**
     * Built once in init and reused for every request; its thread-safe connection manager pools
     * connections for all callers.
     */
    private HttpClient httpClient;

    /**
     * In milliseconds (30 s); used both as the socket read timeout and as the longest wait for a
     * free pooled connection.
     */
    public static final int TIMEOUT_DELAY = 30 * 1000;

    /**
     * In milliseconds (6 s); the time allowed to open the TCP connection.
     */
    public static final int CONNECT_TIME_OUT = 6 * 1000;

    private Context mContext;

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built manager to other
     * threads.
     */
    private static volatile HttpManager sInstance = null;
    private static byte[] mLockObject = new byte[0];

    private HttpManager(Context context) {
        this.mContext = context;
        init();
    }

    /**
     * Only the first call's context is used and later ones are ignored; the application context is
     * kept so the singleton never holds on to an Activity.
     */
    public static HttpManager getInstance(Context ctx) {
        if (sInstance == null) {
            synchronized (mLockObject) {
                if (sInstance == null) {
                    sInstance = new HttpManager(ctx.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private void init() {
        httpClient = createHttpClient();
    }

    /**
     * The HTTP method comes from createHttpRequest, and the URL is HttpUtils' base URL followed by
     * the API name. A non-null entity is required even when the request ends up as a GET. A
     * missing request or entity fails with the same code and message as missing connectivity.
     */
    @Override
    public <T> T requestForPlainText(BaseRequest request, Class<T> responeClass) throws NetWorkException {
        if (request == null || request.getEntity() == null) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        if (!isNetworkAvailable(mContext)) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        String baseUrl = HttpUtils.getBaseUrl(request);
        LogUtil.d("=====Start To Request == url=" + baseUrl + request.getApiName());

        HttpRequestBase httpRequest = createHttpRequest(baseUrl + request.getApiName(), request);

        // Throws NetWorkException on any transport error; a non-200 status instead gives null
        // here, which readValue then rejects, so the method returns null.
        String response = getStringResponse(httpRequest);
        LogUtil.d("//////////////////////");
        LogUtil.d(responeClass.getName() + "=====Response is =====" + response);
        LogUtil.d("\\\\\\\\\\\\\\\\\\\\\\");
        T result = null;

        // Every parse failure, from malformed JSON to a field type mismatch, is only logged, and
        // result stays null.
        try {
            result = mapper.readValue(response, responeClass);
        } catch (JsonParseException e) {
            LogUtil.e(e);
        } catch (JsonMappingException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    /**
     * Each element of the array is deserialized as an instance of responeClass.
     */
    public <T> List<T> requestForPlainTextWithArrayResp(BaseRequest request, Class<T> responeClass) 
            throws NetWorkException {

        // Same checks and request building as requestForPlainText; only the parse step differs.
        if (request == null || request.getEntity() == null) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        if (!isNetworkAvailable(mContext)) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        String baseUrl = HttpUtils.getBaseUrl(request);
        LogUtil.d("=====Start To Request == url=" + baseUrl + request.getApiName());

        HttpRequestBase httpRequest = createHttpRequest(baseUrl + request.getApiName(), request);

        String response = getStringResponse(httpRequest);
        LogUtil.d("//////////////////////");
        LogUtil.d("=====Response is =====" + response);
        LogUtil.d("\\\\\\\\\\\\\\\\\\\\\\");
        List<T> result = null;
        try {
            // The collection type List<responeClass> makes Jackson build a List of that class; a
            // JSON object where an array is expected fails mapping, so the result is null.
            result = mapper.readValue(response,
                    mapper.getTypeFactory().constructCollectionType(List.class, responeClass));
        } catch (JsonParseException e) {
            LogUtil.e(e);
        } catch (JsonMappingException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    /**
     * 获取远端服务器数据
     * <p>
     * 目前仅仅处理Get请求
     * </p>
     * 
     * @param request
     */
    public byte[] requestForBinaryData(BaseRequest request) throws NetWorkException {

        if (request == null || request.getEntity() == null) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        if (!isNetworkAvailable(mContext)) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        String baseUrl = HttpUtils.getBaseUrl(request);

        // Always a GET with the params in the query string, whatever annotation the request class
        // carries.
        HttpRequestBase httpRequest = createHttpGetRequest(baseUrl + request.getApiName(), request);
        byte[] binaryResponse = null;
        // Transport failures are only logged here, so apart from the two checks above this method
        // reports errors by returning null, never by throwing.
        try {
            binaryResponse = getBytesResponse(httpRequest);
        } catch (NetWorkException e) {
            LogUtil.d(e.getMessage());
        }
        return binaryResponse;
    }

    /**
     * Registers plain http on port 80 and https on 443 with the platform's default SSL factory,
     * then puts the shared params into a thread-safe pooled connection manager.
     */
    private DefaultHttpClient createHttpClient() {
        SchemeRegistry supportedSchemes = new SchemeRegistry();
        supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams httpParams = createHttpParams();
        ThreadSafeClientConnManager tccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
        final DefaultHttpClient client = new DefaultHttpClient(tccm, httpParams);
        // Retries a failed request up to 2 more times; the true flag allows a retry even after the
        // request was fully sent, so a POST may reach the server more than once.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(2, true));
        // Runs before each request is sent and adds Accept-Charset: UTF-8 unless the caller
        // already set that header.
        client.addRequestInterceptor(new HttpRequestInterceptor() {
            public void process(HttpRequest request, HttpContext context) {

                if (!request.containsHeader(HEADER_ACCEPT_CHARSET)) {
                    request.addHeader(HEADER_ACCEPT_CHARSET, "UTF-8");
                }

            }
        });
        return client;
    }

    private HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        // Stale checking tests a pooled connection before it is reused, at a small cost on each
        // request.
        HttpConnectionParams.setStaleCheckingEnabled(params, true);
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIME_OUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_DELAY);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        // Bodies are sent at once, without waiting for a 100-continue reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUserAgent(params, String.format(ApiConfig.HTTP_USER_AGENT));

        // Redirects are not followed, so a 3xx reply reaches the response handler as a non-200
        // status.
        HttpClientParams.setRedirecting(params, false);

        // The pool allows 10 connections in all and 10 per host, so one host can take the whole
        // pool; the ConnManagerParams timeout below bounds how long a caller waits for a free
        // connection.
        ConnManagerParams.setMaxTotalConnections(params, 10);
        ConnManagerParams.setTimeout(params, TIMEOUT_DELAY);

        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        // Any number of stray lines before the status line is tolerated instead of failing the
        // response.
        params.setParameter("http.connection.max-status-line-garbage", Integer.MAX_VALUE);
        params.setParameter("http.protocol.allow-circular-redirects", false);
        return params;
    }

    /**
     * Builds a query string from the request's Bundle. For example, url with {a=1, b="x y"}
     * becomes url?a=1&b=x+y. Keys are appended without encoding, key order follows the Bundle's
     * key set, and a null value becomes the text "null".
     */
    private HttpRequestBase createHttpGetRequest(String url, BaseRequest request) {

        // Throws IllegalArgumentException for an empty url before anything is built.
        checkParams(url, HttpManager.HTTP_REQUEST_METHOD_GET);

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        try {
            Bundle params = request.getParams();
            // Values are URL encoded, so &, = or spaces in them stay inside the value.
            if (!params.isEmpty()) {
                sb.append("?");

                Set<String> keySet = params.keySet();

                // seek counts the keys written so far, so '&' goes after every key but the last
                // and the URL never ends with a separator.
                int seek = 0;
                int len = keySet.size();
                for (String key : keySet) {
                    sb.append(key)
                    .append("=")
                    .append(URLEncoder.encode(String.valueOf(params.get(key))));

                    if (seek < (len - 1)) {
                        sb.append("&");
                    }

                    ++seek;
                }
            }

            url = sb.toString();
        } catch (ParamException e) {
        }

        LOGD("Send GET REQUEST ====> " + url);
        HttpRequestBase httpRequest = new HttpGet(url);
        // The proxy is set on this request's params, so it does not leak into other requests.
        HttpHost proxy = HttpProxy.getProxyHttpHost(mContext);
        if (proxy != null) {
            httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        return httpRequest;
    }

    /**
     * Takes a complete URL, query included, and sends it as given, with no checkParams and no
     * extra encoding.
     */
    @Override
    public <T> T requestForPlainTextGet(String url, Class<T> responeClass) throws NetWorkException {

        LOGD("Send GET REQUEST ====> " + url);

        if (!isNetworkAvailable(mContext)) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        HttpRequestBase httpRequest = new HttpGet(url);

        HttpHost proxy = HttpProxy.getProxyHttpHost(mContext);
        if (proxy != null) {
            httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        // Failure handling matches requestForPlainText: transport errors throw, and parse failures
        // or a non-200 reply give null.
        String response = getStringResponse(httpRequest);
        LogUtil.d("//////////////////////");
        LogUtil.d(responeClass.getName() + "=====Response is =====" + response);
        LogUtil.d("\\\\\\\\\\\\\\\\\\\\\\");
        T result = null;
        try {
            result = mapper.readValue(response, responeClass);
        } catch (JsonParseException e) {
            LogUtil.e(e);
        } catch (JsonMappingException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    /**
     * Sends postParams as a UTF-8 form body; null or empty params give a POST with no body.
     */
    @Override
    public <T> T requestForPlainTextPost(String url, Bundle postParams, Class<T> responeClass) 
            throws NetWorkException {
        LOGD("Send POST REQUEST ====> " + url);

        if (!isNetworkAvailable(mContext)) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION,
                    mContext.getString(R.string.network_not_available));
        }

        HttpRequestBase httpRequest = new HttpPost(url);

        if (postParams != null 
                && postParams.keySet() != null 
                && postParams.keySet().size() > 0) {
            List<NameValuePair> nvParams = new ArrayList<NameValuePair>();

            Set<String> keys = postParams.keySet();
            for (String key : keys) {
                // getString returns null for a value that is not a String, so only String values
                // are sent with their content.
                nvParams.add(new BasicNameValuePair(key, postParams.getString(key)));
            }

            // If the encoding were reported unsupported, the error is only logged and the request
            // still goes out without a body.
            try {
                ((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity(nvParams, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(e);
            }
        }

        HttpHost proxy = HttpProxy.getProxyHttpHost(mContext);
        if (proxy != null) {
            httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        String response = getStringResponse(httpRequest);
        LogUtil.d("//////////////////////");
        LogUtil.d(responeClass.getName() + "=====Response is =====" + response);
        LogUtil.d("\\\\\\\\\\\\\\\\\\\\\\");

        T result = null;
        try {
            result = mapper.readValue(response, responeClass);
        } catch (JsonParseException e) {
            LogUtil.e(e);
        } catch (JsonMappingException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return result;
    }

    /**
     * 目前仅仅处理Post请求
     * 
     * @param request
     */
    private HttpRequestBase createHttpPostRequest(String url, BaseRequest request) {
        // The BaseRequest's own entity is sent unchanged as the body, so its content type and
        // encoding are whatever that entity carries.
        checkParams(url, HttpManager.HTTP_REQUEST_METHOD_POST);
        HttpRequestBase httpRequest = new HttpPost(url);
        if (request.getEntity() != null) {
            ((HttpPost) httpRequest).setEntity(request.getEntity());
        }

        HttpHost proxy = HttpProxy.getProxyHttpHost(mContext);
        if (proxy != null) {
            httpRequest.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }

        return httpRequest;

    }

    /**
     * 创建一个HttpRequest，Get或Post请求
     * <p>
     * <b>注意!!!</b>默认创建的是Post请求。若要让一个request为get请求，需要在BaseRequest子类上打注解。
     * <code>@HttpRequestMethod(value=HttpManager.HTTP_REQUEST_METHOD_GET)</code>
     * </p>
     * 
     * @param url
     * @param request
     */
    @SuppressWarnings("rawtypes")
    private <T> HttpRequestBase createHttpRequest(String url, BaseRequest request) {
        // POST is the default. Only an annotation whose value is GET, in any letter case, switches
        // to GET; any other value, such as "PUT", stays POST.
        String requestMethod = HTTP_REQUEST_METHOD_POST;

        if (request.getClass().isAnnotationPresent(HttpRequestMethod.class)) {
            HttpRequestMethod methodAnnotation = request.getClass().getAnnotation(HttpRequestMethod.class);
            if (HttpManager.HTTP_REQUEST_METHOD_GET.equalsIgnoreCase(methodAnnotation.value())) {
                requestMethod = HttpManager.HTTP_REQUEST_METHOD_GET;
            }
        }

        HttpRequestBase httpRequest;
        if (HttpManager.HTTP_REQUEST_METHOD_GET.equalsIgnoreCase(requestMethod)) {
            httpRequest = createHttpGetRequest(url, request);
        } else {
            httpRequest = createHttpPostRequest(url, request);
        }
        return httpRequest;
    }

    /**
     * Check whether parameters is sufficient or invalid
     * 
     * @param url
     * @param method
     * @throws IllegalArgumentException
     */
    public static void checkParams(String url, String method) throws IllegalArgumentException {
        // TextUtils.isEmpty treats null and "" alike. Method names are compared ignoring case, so
        // "get" passes.
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Request url MUST NOT be null");
        }

        if (TextUtils.isEmpty(method)) {
            throw new IllegalArgumentException("Request method MUST NOT be null");
        }

        if (!(method.equalsIgnoreCase(HTTP_REQUEST_METHOD_GET) || method
                .equalsIgnoreCase(HTTP_REQUEST_METHOD_POST))) {
            throw new IllegalArgumentException("Only support GET and POST");
        }
    }

    /**
     * Called by both getBytesResponse and getStringResponse right before execute.
     */
    private void preExecuteHttpRequest() {
        // clean expired connection
        // the closed connections cannot be successfully reused during a request execution.
        httpClient.getConnectionManager().closeExpiredConnections();
    }

    /**
     * Called only from the failure paths of getBytesResponse and getStringResponse.
     */
    private void onExecuteException(HttpRequestBase httpRequest) {
        // in order to allow an idle connection to be released
        // the connection manager must be explicitly called.
        httpRequest.abort();
    }

    private byte[] getBytesResponse(HttpRequestBase httpRequest) throws NetWorkException {
        byte[] response = null;
        try {
            preExecuteHttpRequest();
            BinaryResponseHandler responseHandler = new BinaryResponseHandler();
            // Exceptions thrown inside the handler also land in the catch below.
            response = httpClient.execute(httpRequest, responseHandler);
        } catch (Exception e) {
            onExecuteException(httpRequest);
            // Every failure, whatever its type, becomes code -1 with the cause's toString as the
            // message; the cause itself is not attached.
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION, e.toString());
        }

        return response;
    }

    private String getStringResponse(HttpRequestBase httpRequest) throws NetWorkException {
        String response = null;
        try {
            preExecuteHttpRequest();
            StringResponseHandler responseHandler = new StringResponseHandler();
            // A non-200 reply does not throw here; the handler returns null, and that null is
            // passed back to the caller.
            response = httpClient.execute(httpRequest, responseHandler);
        } catch (Exception e) {
            if (BaseConfig.DEBUG) {
                e.printStackTrace();
            }

            LogUtil.d("=============getStringResponse e:" + e.getMessage());
            onExecuteException(httpRequest);
            // Same mapping as getBytesResponse: code -1 and the cause's toString, after the
            // request is aborted.
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION, e.toString());
        }
        return response;
    }

    /**
     * True as soon as any network, not only the active one, reports CONNECTED; a null context, a
     * missing ConnectivityManager or no connected network all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            LOGD("[[checkNetworkAvailable]] check context null");
        } else {
            final ConnectivityManager connectivity = 
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                LOGD("[[checkNetworkAvailable]] connectivity null");
            } else {
                final NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Null only when mContext is null.
     */
    ContentResolver getContentResolver() {
        return mContext != null ? mContext.getContentResolver() : null;
    }

    private static final void LOGD(String msg) {
        LogUtil.d(msg);
    }
}
