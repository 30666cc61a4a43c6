/*
 * Empty Jackson target for the publish call's payload, so the envelope's code and description
 * carry the outcome.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 发布结果。只使用返回的 code 和 description，所以没有字段
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SalePublishData implements Serializable {

    private static final long serialVersionUID = 7590911664560948880L;
}
