package com.zennoza.common.framework.http;

import android.os.Bundle;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.common.framework.http.annotation.ApiName;
import com.zennoza.common.framework.http.annotation.IgnoreValue;
import com.zennoza.common.framework.http.annotation.NeedToken;
import com.zennoza.common.framework.http.annotation.OptionalParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Most simple request, preparing params from bundle or objects to {@link AbstractHttpEntity} which be using in Post method
 *
 */
public abstract class BaseRequest {

    private static final String TAG = "BaseRequest";

    public static final String PARAM_TOKEN = ApiConfig.PARAM_ACCESS_TOKEN;

    private static final byte[] sLockObj = new byte[0];

    /**
     * Get the API name ,maybe return a empty String if no ApiName declared
     * @return the API name
     *
     * @see com.zennoza.common.framework.http.annotation.ApiName
     *
     */
    public String getApiName() {
        // An empty name means the class carries no ApiName annotation.
        String apiName = "";
        Class<?> requestClass = getClass();
        if (requestClass.isAnnotationPresent(ApiName.class)) {
            ApiName apiNameAnno = requestClass.getAnnotation(ApiName.class);
            apiName = apiNameAnno.value();
        }
        return apiName;
    }

    /**
     * Reflect the object which would like to be sent to server,
     * pressing and processing annotation {@link NeedToken}, {@link RequiredParam}, {@link OptionalParam}, {@link IgnoreValue}<br>
     * Collecting the format parameters which need to be sent to server
     *
     * @return {@link Bundle} used for sending request
     * @throws ParamException if the required parameters are empty
     */
    protected Bundle getParams() throws ParamException {

        Bundle params = new Bundle();

        if (putAddintionalParams() != null) {

            params.putAll(putAddintionalParams());
        }

        //Object type include NeedToken objects , RequiredParam objects or OptionalParam
        Class<?> clazz = this.getClass();

        // Reflect fields with the annotation NeedToken, RequiredParam objects or OptionalParam
        Field[] fields = clazz.getDeclaredFields();

        if (clazz.isAnnotationPresent(NeedToken.class)) {
            NeedToken nsk = clazz.getAnnotation(NeedToken.class);
            if (nsk.value()) {
                String sessionKey = AbstractApp.getInstance().getAccessToken();
                if (sessionKey == null) {
                    throw new ParamException("Parameter Session Key should not be null");
                }
                // Token is put under PARAM_TOKEN, which getEntity filters out of the log.
                params.putString(PARAM_TOKEN, sessionKey);
            }
        }

        try {

            for (Field field : fields) {

                field.setAccessible(true);

                if (field.isAnnotationPresent(RequiredParam.class)) {

                    RequiredParam paramName = field.getAnnotation(RequiredParam.class);

                    Object obj = field.get(this);

                    if (obj != null) {
                        // Any value is sent as its String.valueOf form, so Uri or List fields
                        // become their text, not file content.
                        String value = String.valueOf(obj);
                        params.putString(paramName.value(), value);
                    } else {
                        throw new ParamException("Parameter " + paramName.value() + " should not be null");
                    }

                } else if (field.isAnnotationPresent(OptionalParam.class)) {
                    OptionalParam paramName = field.getAnnotation(OptionalParam.class);
                    Object obj = field.get(this);

                    if (null != obj) {

                        String value = String.valueOf(obj);
                        params.putString(paramName.value(), value);
                    }

                } else if (field.isAnnotationPresent(IgnoreValue.class)) {
                    // IgnoreValue fields are sent under the annotation's name unless their text
                    // equals the annotation's value, for example an int 0 with value "0" is
                    // omitted.
                    IgnoreValue ignoreParam = field.getAnnotation(IgnoreValue.class);
                    if (ignoreParam != null) {

                        String name = ignoreParam.name();
                        String ignoreWhenValue = ignoreParam.value();

                        Object object = field.get(this);
                        if (object != null) {

                            String value = String.valueOf(object);

                            if (!value.equals(ignoreWhenValue)) {
                                params.putString(name, value);
                            }
                        }

                    }
                }

            }

        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        return params;

    }

    /**
     * Preparing a {@link AbstractHttpEntity} from getting request params, return null while an exception occurred
     *
     * @see com.zennoza.common.framework.http.annotation.RequiredParam
     * @see com.zennoza.common.framework.http.annotation.IgnoreValue
     * @see com.zennoza.common.framework.http.annotation.OptionalParam
     */
    public AbstractHttpEntity getEntity() {

        // Encode the param key-value pair
        List<NameValuePair> nvps;
        try {
            Bundle params = getParams();
            nvps = convertBundleToNVPair(params);
            if (nvps == null) {
                return null;
            }
        } catch (ParamException e) {
            // A missing required parameter or token yields a null entity, which the caller must
            // handle.
            return null;
        }

        // The access token is kept out of the log
        List<NameValuePair> loggable = new ArrayList<NameValuePair>();
        for (NameValuePair pair : nvps) {
            if (!pair.getName().equals(PARAM_TOKEN)) {
                loggable.add(pair);
            }
        }
        LogUtil.d("=====Request is =====" + this.getClass().getName() + ":" + loggable.toString());
        UrlEncodedFormEntity formEntity = null;
        try {
            // UTF-8 charset would be applied
            formEntity = new UrlEncodedFormEntity(nvps, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // Null if UTF-8 encoding is reported unsupported.
        return formEntity;

    }

    public abstract Bundle putAddintionalParams();

    protected List<NameValuePair> convertBundleToNVPair(Bundle params) {

        if (params != null) {

            // Every value is read as a String; non-string bundle entries come out as null.
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();

            // Static lock is shared across all requests, so conversions run one at a time.
            synchronized (sLockObj) {

                Set<String> keys = params.keySet();

                for (String key : keys) {
                    values.add(new BasicNameValuePair(key, params.getString(key)));
                }

            }

            return values;

        } else {

            return null;

        }

    }

    public String gotUrlInGetRequestMode() {
        return HttpUtils.createHttpGetUrl(this);
    }

    private void LOGD(String logMe) {

        LogUtil.d(TAG, logMe);
    }

}
