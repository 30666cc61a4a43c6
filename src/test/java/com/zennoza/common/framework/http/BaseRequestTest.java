package com.zennoza.common.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.zennoza.common.framework.http.annotation.OptionalParam;
import com.zennoza.common.framework.http.annotation.RequiredParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void paramsComeFromAnnotatedFieldsAndAdditionalParams() throws ParamException {
        SearchRequest request = new SearchRequest();
        Bundle params = request.getParams();
        assertEquals("1", params.getString("cityId"));
        assertEquals("json", params.getString("dataType"));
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
    }
}
