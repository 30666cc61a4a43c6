/*
 * Holds one page of sale listings read from JSON: list carries HouseSaleListItem entries, while
 * hasNext and verify_next are ints passed through unchanged. If those properties are missing, both
 * ints stay 0 and list stays null.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseSaleListData implements Serializable {

    private static final long serialVersionUID = 7680365823127370595L;


    /**
     * An int rather than a boolean; this class assigns no meaning to its values.
     */
    private int hasNext;

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }


    // 列表
    private ArrayList<HouseSaleListItem> list;

    public ArrayList<HouseSaleListItem> getList() {
        return list;
    }

    public void setList(ArrayList<HouseSaleListItem> list) {
        this.list = list;
    }


    private int verify_next;

    public int getVerify_next() {
        return verify_next;
    }

    public void setVerify_next(int verify_next) {
        this.verify_next = verify_next;
    }


}
