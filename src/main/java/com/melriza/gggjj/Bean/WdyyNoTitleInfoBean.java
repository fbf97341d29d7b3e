/*
 * Pairs a String id with a list of CommonBean entries. The setter keeps the list reference it is
 * given and the getter returns that same list, which is null until set.
 */
package com.melriza.gggjj.Bean;

import java.util.List;

public class WdyyNoTitleInfoBean {

    private String          id;

    private List<CommonBean> morelist;

    public List<CommonBean> getMorelist() {
        return morelist;
    }

    public void setMorelist(List<CommonBean> morelist) {
        this.morelist = morelist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
