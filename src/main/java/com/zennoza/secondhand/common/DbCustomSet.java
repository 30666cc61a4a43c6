/*
 * Holds a customer list and a count for a backup file, read and written as JSON that may carry
 * unknown fields, which are ignored.
 */
package com.zennoza.secondhand.common;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.zennoza.secondhand.dao.DbCustom;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 客户备份文件的内容: {count, list}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbCustomSet implements Serializable {

    private static final long serialVersionUID = -8810998257251041839L;

    /**
     * list 中的客户数，恢复时与 list 的大小比较
     */
    private int count;

    /**
     * Null when the JSON has no list field, since no default is set.
     */
    private ArrayList<DbCustom> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<DbCustom> getList() {
        return list;
    }

    public void setList(ArrayList<DbCustom> list) {
        this.list = list;
    }
}
