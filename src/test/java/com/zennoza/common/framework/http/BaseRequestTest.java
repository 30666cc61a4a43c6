/*
 * Checks how requests turn annotated fields into parameters under Robolectric: getParams gathers
 * the values of @RequiredParam and @OptionalParam fields plus the Bundle from
 * putAddintionalParams, and refuses a null required value with ParamException, while getEntity
 * gives null for the same case. The multipart cases build the body of a BaseMultipartRequest and
 * compare its declared length with the bytes written.
 */
package com.zennoza.common.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.zennoza.common.framework.http.annotation.MultipartParam;
import com.zennoza.common.framework.http.annotation.OptionalParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;

import org.apache.http.entity.AbstractHttpEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    static class SearchRequest extends BaseRequest {
        @RequiredParam("cityId")
        Integer cityId = 1;
        @OptionalParam("keyword")
        String keyword;

        @Override
        public Bundle putAddintionalParams() {
            Bundle extra = new Bundle();
            extra.putString("dataType", "json");
            return extra;
        }
    }

    static class UploadRequest extends BaseMultipartRequest {
        @RequiredParam("fileName")
        String fileName = "a.jpg";
        /**
         * An Object field holding a list of file Uris is expected to become one file part per
         * element.
         */
        @OptionalParam("pictures[]")
        @MultipartParam
        Object files;

        @Override
        public Bundle putAddintionalParams() {
            // Adds no extra values, so the form holds fileName alone, which the body tests look
            // for.
            return null;
        }
    }

    /**
     * Writes the whole entity and fails unless getContentLength matches the bytes written, so each
     * test on a body also checks the counted length.
     */
    private static String body(AbstractHttpEntity entity) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        assertEquals(entity.getContentLength(), out.size());
        return out.toString("UTF-8");
    }

    /** Parts go under the annotation's name, a file given twice is sent twice, the length matches. */
    @Test
    public void multipartBodyHasEachPartAndItsCountedLength() throws Exception {
        File picture = File.createTempFile("house", ".jpg");
        // 700 bytes give the file parts some content to count.
        Files.write(picture.toPath(), new byte[700]);
        UploadRequest request = new UploadRequest();
        request.files = Arrays.asList(Uri.fromFile(picture), Uri.fromFile(picture));

        // Splitting on the escaped part name gives one more piece than there are parts, so 3 means
        // exactly two parts named pictures[].
        assertEquals(3, body(request.getEntity()).split("name=\"pictures\\[\\]\"").length);
    }

    /** Without files the last form value is followed by the closing boundary alone, no empty line. */
    @Test
    public void formOnlyMultipartBodyEndsRightAfterTheLastValue() throws Exception {
        String body = body(new UploadRequest().getEntity());
        assertTrue(body.contains("a.jpg\r\n--"));
        // "a.jpg" followed by CRLF and then "--" is the closing boundary; a second CRLF would be a
        // blank line before it.
        assertFalse(body.contains("a.jpg\r\n\r\n"));
    }

    @Test
    public void paramsComeFromAnnotatedFieldsAndAdditionalParams() throws ParamException {
        SearchRequest request = new SearchRequest();
        Bundle params = request.getParams();
        assertEquals("1", params.getString("cityId"));
        assertEquals("json", params.getString("dataType"));
        // A null optional field is left out, not sent empty.
        assertFalse(params.containsKey("keyword"));

        request.keyword = "望京";
        assertEquals("望京", request.getParams().getString("keyword"));
    }

    @Test(expected = ParamException.class)
    public void missingRequiredValueIsRefused() throws ParamException {
        SearchRequest request = new SearchRequest();
        request.cityId = null;
        request.getParams();
    }

    @Test
    public void missingRequiredValueGivesNoEntity() {
        SearchRequest request = new SearchRequest();
        request.cityId = null;
        assertNull(request.getEntity());

        UploadRequest upload = new UploadRequest();
        upload.fileName = null;
        assertNull(upload.getEntity());
    }
}
