/*
 * Builds a multipart/form-data POST body from a request object's annotated fields. Constructing
 * MultipartHttpEntity runs prepare once. The token, any additional Bundle params and the plain
 * fields become one form-data byte block. Each Uri or List-of-Uri field becomes a queued entry
 * holding its part header, and each file is read in full just to count its bytes. writeTo then
 * sends that block, each file part streamed again from the content resolver, and the closing
 * boundary, in that order. getEntity returns the entity only when preparation succeeded.
 */
package com.zennoza.common.framework.http;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennoza.common.framework.AbstractApp;
import com.zennoza.common.framework.BaseConfig;
import com.zennoza.common.framework.http.annotation.FileContentType;
import com.zennoza.common.framework.http.annotation.MultipartParam;
import com.zennoza.common.framework.http.annotation.NeedToken;
import com.zennoza.common.framework.http.annotation.OptionalParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;
import com.zennoza.common.framework.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * 用于支持http multipart 方式的上传。
 * 带有 {@link MultipartParam} 的字段（Uri 或 List&lt;Uri&gt;）作为文件部分提交，其余参数按表单字段提交。
 * */
public abstract class BaseMultipartRequest extends BaseRequest {

    private static final String TAG = "BaseMultipartRequest";


    /**
     * The MultipartHttpEntity Class
     */
    private static class MultipartHttpEntity extends AbstractHttpEntity {

        /**
         * The request whose declared fields prepare reflects over; set once in the constructor.
         */
        private BaseMultipartRequest mRequest = null;

        private HttpManager mHttpManager = null;

        /**
         * Total body size summed by prepare: the form block, every part header, file body and
         * trailing CRLF, and the closing boundary; stays 0 if prepare threw.
         */
        private long mContentLength = 0;

        /** The parts uri ---> byte[], in the order they are counted */
        private List<Map.Entry<Uri, byte[]>> mMultipartItems = new ArrayList<Map.Entry<Uri, byte[]>>();

        /** False when a required parameter, the token or a file was missing; getEntity then gives null. */
        private boolean mPrepared = false;

        /**
         * The data withOut multipart. data excluding multipart items ,
         * including boundary , end with "\r\n"
         */
        private byte[] mDataWithoutMultipart = null;

        /** The end data. */
        private byte[] mEndData = null;

        /**
         * Instantiates a new multipart http entity.
         *
         * @param request
         */
        public MultipartHttpEntity(BaseMultipartRequest request) {

            mRequest = request;
            mHttpManager = HttpManager.getInstance(AbstractApp.getInstance());
            try {
                // prepare fills mDataWithoutMultipart, mMultipartItems and mEndData as side
                // effects; on a ParamException it is only logged and mPrepared stays false,
                // leaving those buffers partly filled.
                mContentLength = prepare();
                mPrepared = true;
                LogUtil.i("contentLength:" + mContentLength);
            } catch (ParamException e) {
                LOGD(e.getMessage());
            }
            // This boundary must be the same one that append and prepareMultipartItem write, or
            // the parts cannot be split; the header is set even when preparation failed.
            setContentType("multipart/form-data; charset=UTF-8; boundary=" + BOUNDARY);

        }

        /**
         * Repeatable because only header bytes are held in memory and writeTo reopens each Uri on
         * every call.
         */
        public boolean isRepeatable() {
            return true;
        }

        public long getContentLength() {
            return mContentLength;
        }

        /**
         * No stream form of the body is offered; the body is produced only through writeTo.
         */
        public InputStream getContent() throws IOException, IllegalStateException {
            return null;
        }

        public void writeTo(OutputStream outstream) throws IOException {

            // Plain form fields always go out first, before any file part, whatever their order
            // among the class's fields.
            if (mDataWithoutMultipart != null) {
                outstream.write(mDataWithoutMultipart);
                if (BaseConfig.DEBUG) {
                    LOGD(">>>>>>>>>>>>>>> begin data: \r\n\r\n" + new String(mDataWithoutMultipart));
                }
            }

            BufferedInputStream bis = null;
            InputStream is = null;
            byte[] buffer = new byte[512];
            int partNumber = 0;
            int size = 0;
            // The same resolver prepare used to measure the files, so each Uri is read a second
            // time here.
            ContentResolver cr = mHttpManager.getContentResolver();
            LOGD(">>>>>>>>>>>>>>> multipart data start: \r\n");
            // One entry per counted part, so a Uri given twice is written twice, as prepare counted it.
            for (Map.Entry<Uri, byte[]> entry : mMultipartItems) {
                try {
                    int total = 0;
                    is = cr.openInputStream(entry.getKey());
                    bis = new BufferedInputStream(is);
                    partNumber++;
                    LOGD("--------------upload the " + partNumber + " picture.");
                    outstream.write(entry.getValue());
                    LOGD(new String(entry.getValue()));
                    // Copies the file in chunks of up to 512 bytes; total only feeds the log line
                    // below.
                    while ((size = bis.read(buffer)) > 0) {
                        outstream.write(buffer, 0, size);
                        total += size;
                    }
                    LOGD("Finished uploading ----------------- the " + partNumber + " picture size="
                            + total);
                    // This CRLF ends the part; prepareMultipartItem counted these two bytes into
                    // the length.
                    outstream.write(sGetByteOfString("\r\n"));
                } catch (IOException e) {
                    LOGD(e.getMessage());
                    // Rethrown after logging so the transfer fails instead of sending a short
                    // body; the finally block still closes both streams.
                    throw e;
                } finally {
                    HttpUtils.closeQuietly(bis);
                    HttpUtils.closeQuietly(is);
                }

            }
            LOGD(">>>>>>>>>>>>>>> multipart data end: \r\n");

            // mEndData is null only when prepare threw before its end, and then getEntity never
            // hands this entity out.
            if (mEndData != null) {
                outstream.write(mEndData);
                if (BaseConfig.DEBUG) {
                    LOGD(">>>>>>>>>>>>>>> end data: \r\n\r\n" + new String(mEndData));
                }
            }

        }

        public boolean isStreaming() {
            return false;
        }

        /**
         * Token first, then additional params, then each annotated field in getDeclaredFields
         * order, which Java does not promise. Only fields declared by the concrete request class
         * are seen. Throws ParamException for a null token, a null required field or an unreadable
         * file.
         */
        private long prepare() throws ParamException {
            long contentLength = 0;
            Class<?> requestClass = mRequest.getClass();
            Field[] fields = requestClass.getDeclaredFields();
            StringBuilder sb = new StringBuilder();

            if (requestClass.isAnnotationPresent(NeedToken.class)) {
                NeedToken nsk = requestClass.getAnnotation(NeedToken.class);
                if (nsk.value()) {
                    String sessionKey = AbstractApp.getInstance().getAccessToken();
                    if (sessionKey == null) {
                        throw new ParamException("Parameter Session Key should not be null");
                    }
                    // name,第1个参数名
                    append(sb, PARAM_TOKEN, sessionKey);
                }
            }

            // Bundle.getString gives null for a non-String value, and the StringBuilder then
            // writes the text null.
            if (mRequest.putAddintionalParams() != null) {
                Bundle additions = mRequest.putAddintionalParams();
                for (String key : additions.keySet()) {
                    append(sb, key, additions.getString(key));
                }
            }

            try {
                for (Field field : fields) {
                    // Lets private fields of the subclass be read.
                    field.setAccessible(true);

                    if (field.isAnnotationPresent(RequiredParam.class)) {
                        RequiredParam paramName = field.getAnnotation(RequiredParam.class);
                        Object obj = field.get(mRequest);

                        if (obj != null) {
                            // Multipart fields are counted and queued as file parts and add
                            // nothing to sb.
                            if (field.isAnnotationPresent(MultipartParam.class)) {
                                contentLength += prepareMultipartField(paramName.value(), field, obj);
                            } else {
                                // 以form格式处理非multipart类型表单，按照url请求Method.Post模式
                                String value = String.valueOf(obj);
                                append(sb, paramName.value(), value);
                            }
                        } else {
                            // A null required field aborts preparation; getEntity then gives null.
                            throw new ParamException("Parameter " + paramName.value()
                                    + " should not be null");
                        }

                    } else if (field.isAnnotationPresent(OptionalParam.class)) {
                        OptionalParam paramName = field.getAnnotation(OptionalParam.class);
                        Object obj = field.get(mRequest);

                        if (obj != null) {
                            if (field.isAnnotationPresent(MultipartParam.class)) {
                                contentLength += prepareMultipartField(paramName.value(), field, obj);
                            } else {
                                // 以form格式处理非multipart类型表单，按照url请求Method.Post模式
                                String value = String.valueOf(obj);
                                append(sb, paramName.value(), value);
                            }
                        }

                    }
                }
            } catch (IllegalArgumentException e) {
                // A reflection failure is only logged; the loop stops there and the entity still
                // counts as prepared with the parts gathered so far.
                LOGD(e.getMessage());
            } catch (IllegalAccessException e) {
                LOGD(e.getMessage());
            }

            try {
                // Bytes, not chars, are counted, so a non-ASCII character adds more than one to
                // the length.
                mDataWithoutMultipart = sb.toString().getBytes("UTF-8");
                if (mDataWithoutMultipart != null) {
                    contentLength += mDataWithoutMultipart.length;
                }
            } catch (UnsupportedEncodingException e) {
                mDataWithoutMultipart = sb.toString().getBytes();
                if (mDataWithoutMultipart != null) {
                    contentLength += mDataWithoutMultipart.length;
                }
            }

            // Each part, file or form field, already ends with CRLF, so the closing boundary needs
            // no leading CRLF.
            mEndData = getEndDataWithoutRN();

            // Example: one form field plus one 1000-byte file gives form block bytes + file header
            // bytes + 1000 + 2 + closing boundary bytes.
            contentLength += mEndData.length;

            return contentLength;
        }

        private byte[] getEndDataWithoutRN() {
            return sGetByteOfString("--" + BOUNDARY + "--\r\n");
        }

        /**
         * Falls back to the platform default charset only if UTF-8 is unavailable, as prepare does
         * for the form block.
         */
        private static byte[] sGetByteOfString(String s) {
            byte[] ret;
            try {
                ret = s.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                ret = s.getBytes();
            }
            return ret;
        }

        /**
         * Writes one complete part: boundary line, disposition header, blank line, value and CRLF,
         * so the next part or closing boundary can follow directly. Key and value are inserted
         * without escaping quotes or line breaks.
         */
        private void append(StringBuilder sb, String key, String value) {
            sb.append("--");
            sb.append(BOUNDARY);
            sb.append("\r\n");
            sb.append("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
            sb.append(value);
            sb.append("\r\n");
        }

        /**
         * A single Uri gives one part; a List gives one part per Uri element, skipping others. An
         * empty list or any other type gives 0, so that value is sent neither as a file nor as a
         * form field.
         */
        private long prepareMultipartField(String name, Field field, Object value) throws ParamException {
            long contentLength = 0;
            String contentType = parseContentType(field);
            // #1 Uri类型的multipart field
            if (value instanceof Uri) {
                // The parameter name of the annotation becomes the part name.
                contentLength += prepareMultipartItem(name, (Uri)value, contentType);
                return contentLength;
            }
            // #2 List<Uri>类型的multipart field
            else if (value instanceof List<?>) {
                List<?> uris = (List<?>)value;
                if (uris != null) {
                    for (Object o : uris) {
                        if (o instanceof Uri) {
                            contentLength += prepareMultipartItem(
                                    name, (Uri)o, contentType);
                        }
                    }
                }
                return contentLength;
            }
            return contentLength;
        }

        /**
         * Returns the FileContentType value or null; null makes prepareMultipartItem guess from
         * the Uri.
         */
        private String parseContentType(Field field) {
            String contentType = null;
            if (field != null && field.isAnnotationPresent(FileContentType.class)) {
                FileContentType fct = field.getAnnotation(FileContentType.class);
                contentType = fct.value();
            }
            return contentType;
        }

        private String parseContentType(Uri uri) {
            return HttpUtils.getMIMETypeByExtention(uri);
        }

        /**
         * Reads the whole file only to count it, queues the Uri with its header, and returns
         * header + file + 2 for the trailing CRLF; a 1000-byte file with a 120-byte header adds
         * 1122.
         */
        private long prepareMultipartItem(String name, Uri uri, String contentType) throws ParamException {
            int bytesRead = 0;
            long contentLength = 0;
            byte[] buffer = new byte[1024];
            ContentResolver cr = mHttpManager.getContentResolver();
            InputStream is = null;
            try {
                is = cr.openInputStream(uri);
                while ((bytesRead = is.read(buffer, 0, buffer.length)) > 0) {
                    contentLength += bytesRead;
                }
                LOGD("uri.getPath():   " + uri.getPath());
                LOGD("uri.toString():   " + uri.toString());
                StringBuilder sb = new StringBuilder();
                {
                    sb.append("--").append(BOUNDARY).append("\r\n");
                    // The part name is the annotation value and the filename is the Uri path, both
                    // quoted as is.
                    sb.append("Content-Disposition: form-data; name=\"" + name
                            + "\"; filename=\"" + uri.getPath() + "\"\r\n");
                    // An empty or missing FileContentType falls back to the extension-based guess.
                    String mimeType = TextUtils.isEmpty(contentType) ? parseContentType(uri) : contentType;
                    sb.append("Content-Type: " + mimeType + "\r\n\r\n");
                }
                LOGD(sb.toString());
                byte[] byteOfBeginData = null;
                try {
                    byteOfBeginData = sb.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    byteOfBeginData = sb.toString().getBytes();
                }
                // Queue order is the order writeTo sends the parts.
                if (byteOfBeginData != null) {
                    // multipart item初始数据
                    mMultipartItems.add(new AbstractMap.SimpleEntry<Uri, byte[]>(uri, byteOfBeginData));

                    // 计入begindata长度
                    contentLength += byteOfBeginData.length;

                    // 计入当前part尾部\r\n
                    contentLength += sGetByteOfString("\r\n").length;
                } else {
                    contentLength = 0;
                }
            } catch (FileNotFoundException e) {
                LOGD(e.getMessage());
                // An unreadable file aborts preparation, as a missing required parameter does.
                throw new ParamException("File " + uri + " can not be read");
            } catch (IOException e) {
                LOGD(e.getMessage());
                // Any other read error aborts preparation the same way.
                throw new ParamException("File " + uri + " can not be read");
            } finally {
                HttpUtils.closeQuietly(is);
            }

            return contentLength;
        }
    }


    /**
     * Shared by the Content-Type header, every part delimiter and the closing delimiter; multipart
     * format requires it not to appear inside any part's data.
     */
    private static final String BOUNDARY = "----------------------------------------------";

    @Override
    public AbstractHttpEntity getEntity() {

        // Each call builds a new entity, so every call re-reads every file to measure it.
        MultipartHttpEntity entity = new MultipartHttpEntity(this);
        // A missing required parameter, token or file yields a null entity, as in BaseRequest.
        return entity.mPrepared ? entity : null;

    }

    /**
     * Static so the nested static entity class can log under this class's tag.
     */
    private static void LOGD(String logMe) {
        LogUtil.d(TAG, logMe);
    }

}
