/*
 * Carries a single int, verify_next, read from JSON; unknown properties are skipped, and a missing
 * verify_next stays 0, which cannot be told apart from an explicit 0.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SaleUploadAuthorizedResponseData implements Serializable {

    private static final long serialVersionUID = -8722572327070291882L;


    private int verify_next;

    public int getVerify_next() {
        return verify_next;
    }

    public void setVerify_next(int verify_next) {
        this.verify_next = verify_next;
    }
}
