/*
 * Wraps the framework HttpManager in one process-wide instance so that every parsed response
 * passes one authorization check: a BaseResponse with code -4 clears stored account data and opens
 * the login screen. The overridden request methods delegate to the wrapped manager. Two extra
 * methods open an HttpURLConnection themselves, one for GET with download-progress callbacks and
 * one for POSTing a raw string, and parse the body with Jackson into the requested class. Both
 * return null on empty arguments or after a logged I/O or parse error, and throw NetWorkException
 * when no network is available.
 */
package com.zennoza.secondhand.http;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennoza.common.framework.http.BaseRequest;
import com.zennoza.common.framework.http.HttpManager;
import com.zennoza.common.framework.http.HttpManagerInterface;
import com.zennoza.common.framework.http.NetWorkException;
import com.zennoza.common.framework.utils.LogUtil;
import com.zennoza.secondhand.activity.LoginActivity;
import com.zennoza.secondhand.login.AccountManager;
import com.zennoza.secondhand.model.response.BaseResponse;
import com.zennoza.secondhand.utils.FileUtil;
import com.zennoza.secondhand.utils.NetUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 
 * 类描述：结合自己的项目, 对网络请求进行统一的处理
 */
public class HttpManagerProxy implements HttpManagerInterface  {
	/**
	 * Holds the application context, not the caller's, so the singleton does not keep an activity
	 * alive; it is later used to start the login screen.
	 */
	private Context mContext;
	private HttpManager mHttpManager;
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile HttpManagerProxy sInstance = null;
    /**
     * Zero-length array used only as the monitor for creating the singleton.
     */
    private static byte[] mLockObject = new byte[0];
	
	private HttpManagerProxy(Context context) {
		this.mContext = context;
		this.mHttpManager = HttpManager.getInstance(mContext);
	}
	
    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static HttpManagerProxy getInstance(Context context) {
        if (null == sInstance) {
            synchronized (mLockObject) {
                if (null == sInstance) {
                    sInstance = new HttpManagerProxy(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    @Override
    public <T> T requestForPlainText(BaseRequest request, Class<T> clz) throws NetWorkException {
        T t = mHttpManager.requestForPlainText(request, clz);
        // The result goes through the -4 check before it reaches the caller, the same as in every
        // other request method here.
        checkAuthorizen(t);
        return t;
    }

    @Override
    public <T> T requestForPlainTextGet(String url, Class<T> clz) throws NetWorkException {
        T t = mHttpManager.requestForPlainTextGet(url, clz);
        checkAuthorizen(t);
        return t;
    }

    /*请求服务器，并记录远程文件下载进度*/
    public <T> T requestForPlainTextGetWithPercent(String url, Class<T> clz, DownLoadProgressListener listener)
    		throws NetWorkException{
        T t = null;
        
        // An empty URL or a missing class returns null without any network access.
        if (TextUtils.isEmpty(url) || null == clz) {
            return t;
        }
   
        // 网络请求
        if (!NetUtil.isNetWorkAvailAble()) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION, "网络不可用");
        }
        
        URL urlObj;
        HttpURLConnection urlConn;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        
        try {
            urlObj = new URL(url);
            urlConn = (HttpURLConnection) urlObj.openConnection();
            urlConn.setRequestMethod("GET");
            urlConn.setDoInput(true);
            urlConn.setConnectTimeout(HttpManager.CONNECT_TIME_OUT);
            urlConn.setReadTimeout(HttpManager.TIMEOUT_DELAY);
            urlConn.setUseCaches(false);
            urlConn.connect();

            // The response code is only logged, never checked; an error status makes
            // getInputStream throw, which is caught below and yields null.
            int responseCode = urlConn.getResponseCode();
            // This is -1 when the server sends no length; NOT_SET is then reported once and no
            // percentages follow.
            int totalLength = urlConn.getContentLength();           
            LogUtil.i("totalLength : " + totalLength);
            
			if(totalLength<=0 && listener != null) {
				listener.onProgress(DownLoadProgressListener.NOT_SET);
			}
            
			/*下载文件*/
            int curLen = 0;
            int curProg;
            int lastProg=0;
            // The body is read in 100-byte chunks and kept fully in memory, because Jackson parses
            // it as a whole at the end.
            byte[] temp = new byte[100];   
            baos = new ByteArrayOutputStream();  
            is = urlConn.getInputStream();  
            while(true) {  
                int len = is.read(temp);  
                if(len <= 0){  
                    break;
                }  
                
                baos.write(temp, 0, len);
                curLen+=len;
                
            	if(listener!=null && totalLength>0) {
                    // Integer percent, for example 250 of 1000 bytes gives 25.
                    curProg = curLen*100/totalLength;
                	// A callback fires only when the whole percent rises, not on every read.
                	if(curProg-lastProg > 0 ) {
                		lastProg = curProg;
                		listener.onProgress(curProg);
                	}                	
                }				
            } 
			// Sends a final 100 when the length was known but the last reported value fell short,
			// for example when the body was shorter than declared.
			if(lastProg!=100 && totalLength>0 && listener != null) {
				listener.onProgress(100);
			}

            LogUtil.i("发送get请求，url:" + urlObj + "");
            LogUtil.i("responseCode:" + responseCode);

			// Jackson mapping failures are IOException subclasses, so they fall into the catch
			// below and leave t null.
			ObjectMapper objectMapper = new ObjectMapper();
			t = objectMapper.readValue(baos.toByteArray(), clz);
        } catch (MalformedURLException e) {
            LogUtil.e(e);
        } catch (ProtocolException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            FileUtil.closeInputStream(is);
            FileUtil.closeOutputStream(baos);
        }
        
        // Also runs after a caught error; with t null the check returns at once.
        checkAuthorizen(t);
        return t;    	
    }
    
    
    
    /*请求服务器*/
    public <T> T requestForPlainTextPost(String requestUrl, String postData, Class<T> clz)
            throws NetWorkException {
        T t = null;

        // An empty body is treated like a missing URL, so a POST without data is never sent.
        if (TextUtils.isEmpty(requestUrl) || TextUtils.isEmpty(postData) || null == clz) {
            return t;
        }
        
        // 网络请求
        if (!NetUtil.isNetWorkAvailAble()) {
            throw new NetWorkException(NetWorkException.ERROR_CODE_NETWORK_EXCEPTION, "网络不可用");
        }

        URL url;
        HttpURLConnection urlConn;
        OutputStream os = null;
        InputStream is = null;
        
        try {
            url = new URL(requestUrl);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("POST");
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setConnectTimeout(HttpManager.CONNECT_TIME_OUT);
            urlConn.setReadTimeout(HttpManager.TIMEOUT_DELAY);
            urlConn.setUseCaches(false);
            urlConn.connect();
            
            os = urlConn.getOutputStream();
            if (null != os) {
                // getBytes uses the platform default charset, and no Content-Type header is set on
                // this request.
                os.write(postData.getBytes());
            }
            
            int responseCode = urlConn.getResponseCode();
            StringBuilder response = new StringBuilder();
            String temp;
            BufferedReader reader;
           
            is = urlConn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            // readLine drops line breaks, so a multi-line response is joined without separators
            // before JSON parsing.
            while (null != (temp = reader.readLine())) {
                response.append(temp);
            }

            LogUtil.i("发送post请求， baseUrl:" + requestUrl + "; urlSuffix:" + postData);
            LogUtil.i("responseCode:" + responseCode + "; response:" + response.toString());

            ObjectMapper objectMapper = new ObjectMapper();
            t = objectMapper.readValue(response.toString(), clz);
        } catch (MalformedURLException e) {
            LogUtil.e(e);
        } catch (ProtocolException e) {
            LogUtil.e(e);
        } catch (IOException e) {
            LogUtil.e(e);
        } finally {
            FileUtil.closeInputStream(is); 
            FileUtil.closeOutputStream(os); 
        }
        
        checkAuthorizen(t);
        return t;
    }
    
    @Override
    public <T> T requestForPlainTextPost(String url, Bundle queries, Class<T> clz) throws NetWorkException {
        T t = mHttpManager.requestForPlainTextPost(url, queries, clz);
        checkAuthorizen(t);
        return t;
    }

    /**
     * 权限校验, 用户信息校验
     * 通过获取状态码来校验用户信息是否OK, 状态码为-4时清除用户信息并跳转登录页
     * 
     */
    private void checkAuthorizen(Object response) {
        // instanceof already rejects null, so results that are not a BaseResponse, such as plain
        // strings, pass through unchecked.
        if (null == response || !(response instanceof BaseResponse)) {
            return;
        }
        
        BaseResponse baseResponse = (BaseResponse)response;
        if (baseResponse.getCode() == -4) {
            AccountManager.getInstance().clearAllUserInfo();
            // This runs on the thread that made the request, and the response is still returned to
            // the caller afterwards.
            LoginActivity.start(mContext);
        }
    }
        
    /**
     * 
     * 类说明：接口，通知下载的百分比
     */
    public interface DownLoadProgressListener {
    	/**
    	 * Reported once, in place of percentages, when the server gives no content length.
    	 */
    	static final int NOT_SET = -1;
		void onProgress(int progress);
    }
}
