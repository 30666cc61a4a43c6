/*
 * Extends FScroeDetail with today's sign-in score. Jackson fills the inherited fields and this one
 * from the same object and ignores unknown keys.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 签到得分详情：在 FScroeDetail 的基础上加上今天得到的分数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScroeDetail extends FScroeDetail implements Serializable {

    private static final long serialVersionUID = 5509711450255319022L;

    /**
     * 今天签到得到的分数
     */
    private int today;

    public int getToday() {
        return today;
    }

    public void setToday(int today) {
        this.today = today;
    }
}
