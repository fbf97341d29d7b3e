package com.melriza.gggjj.Bean;

/**
 * One rating option: its id and text.
 */
public class FwpjContentBean {
    private String itemid;
    private String itemval;

    public String getItemid() {
        return itemid;
    }

    public String getItemval() {
        return itemval;
    }
}
