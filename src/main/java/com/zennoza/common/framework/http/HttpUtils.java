/*
 * Static helpers for the HTTP layer. getBaseUrl picks the server address from the request class,
 * and createHttpGetUrl builds on it to form a full GET URL. getMIMETypeByExtention names the
 * content type of a uri. unGzipBytesToString reads a whole response stream, sniffing for gzip, and
 * uses closeQuietly to release the stream at the end.
 */
package com.zennoza.common.framework.http;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zennoza.common.framework.http.annotation.RequestUrl;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

/**
 * http 请求相关的工具方法
 */
public class HttpUtils {

    /**
     * 未知类型的文件使用的 MIME 类型
     */
    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    /**
     * 获取请求使用的服务器地址：类上有 {@link RequestUrl} 注解时使用注解的地址，否则使用 {@link ApiConfig#BASE_URL}
     * 
     * @param request
     * @return 服务器地址，后面拼接 api 名称即为请求地址
     */
    public static String getBaseUrl(BaseRequest request) {
        String baseUrl = ApiConfig.BASE_URL;
        // A null request, or one whose class lacks the annotation, keeps the default; the
        // annotation is looked up on the request's runtime class.
        if (request != null && request.getClass().isAnnotationPresent(RequestUrl.class)) {
            baseUrl = request.getClass().getAnnotation(RequestUrl.class).url();
        }
        return baseUrl;
    }

    /**
     * 生成 Get 方式的请求地址 url?k=v&k=v，参数值做 URL 编码(与 HttpManager 发送 Get 请求时相同)
     * 
     * @param request
     * @return 请求地址；参数不完整时只有 url 部分
     */
    public static String createHttpGetUrl(BaseRequest request) {
        StringBuilder sb = new StringBuilder();
        // The request must not be null here: getApiName is called on it, even though getBaseUrl
        // tolerates null.
        sb.append(getBaseUrl(request)).append(request.getApiName());
        try {
            Bundle params = request.getParams();
            // The first parameter gets "?" and every later one "&"; params {a:"x y", b:1} give
            // base + api + "?a=x+y&b=1" in key-set order.
            String separator = "?";
            for (String key : params.keySet()) {
                // A null value becomes the text "null" through String.valueOf before it is
                // encoded.
                sb.append(separator).append(key).append("=").append(URLEncoder.encode(String.valueOf(params.get(key))));
                separator = "&";
            }
        } catch (ParamException e) {
        }
        // When getParams throws ParamException, nothing after the api name has been appended, so
        // the plain url comes back.
        return sb.toString();
    }

    /**
     * 关闭流，忽略关闭时的异常
     * 
     * @param closeable
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 根据 uri 的扩展名获取文件的 MIME 类型
     * 
     * @param uri
     * @return MIME 类型，无法识别时为 application/octet-stream
     */
    public static String getMIMETypeByExtention(Uri uri) {
        String mimeType = null;
        if (uri != null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (!TextUtils.isEmpty(extension)) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return TextUtils.isEmpty(mimeType) ? DEFAULT_MIME_TYPE : mimeType;
    }

    /**
     * 读取输入流的全部内容，转成 UTF-8 字符串；内容是 gzip 压缩的(以 0x1f 0x8b 开头)则先解压，否则原样读取
     * 
     * @param in
     * @return 字符串内容
     * @throws IOException
     */
    public static String unGzipBytesToString(InputStream in) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(in);
        InputStream is = bis;
        try {
            // mark(2) lets the two peeked bytes be pushed back with reset, so the gzip or plain
            // reader starts at the first byte; with fewer than two bytes, read returns -1 and the
            // stream is read as plain.
            bis.mark(2);
            int first = bis.read();
            int second = bis.read();
            bis.reset();
            if (first == 0x1f && second == 0x8b) {
                is = new GZIPInputStream(bis);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            for (int count = is.read(buffer); count != -1; count = is.read(buffer)) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Closing the outer stream also closes the buffered stream and the caller's stream
            // beneath it.
            closeQuietly(is);
        }
    }
}
