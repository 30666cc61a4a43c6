/*
 * Holds a status list read from JSON, with list carrying HouseStatusItem entries and verify_next
 * an int passed through unchanged. An absent list stays null, not empty.
 */
package com.zennoza.secondhand.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseStatus implements Serializable {

    private static final long serialVersionUID = 7358953311414415114L;

    private int verify_next;

    public int getVerify_next() {
        return verify_next;
    }

    public void setVerify_next(int verify_next) {
        this.verify_next = verify_next;
    }


    // 列表
    private ArrayList<HouseStatusItem> list;

    public ArrayList<HouseStatusItem> getList() {
        return list;
    }

    public void setList(ArrayList<HouseStatusItem> list) {
        this.list = list;
    }


}
