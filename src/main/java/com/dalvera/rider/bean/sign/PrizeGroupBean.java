/*
 * Pairs a header string with the entries grouped under it; plain fields with accessors and no
 * logic.
 */
package com.dalvera.rider.bean.sign;

import java.util.ArrayList;

/**
 * The prizes of one month, under the month as header.
 */
public class PrizeGroupBean {

    public String header;
    /**
     * Typed as ArrayList rather than List, so the setter accepts only an ArrayList.
     */
    public ArrayList<SignHistoryBean.ListBean> children;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<SignHistoryBean.ListBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SignHistoryBean.ListBean> children) {
        this.children = children;
    }
}
