/*
 * Holds a title and the list of YysjListBean entries under it. The setter keeps the list reference
 * as given and the getter returns that same list, which is null until set.
 */
package com.melriza.gggjj.Bean;

import java.util.List;

public class YysjBean {

    private String title;

    private List<YysjListBean> yysjlist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<YysjListBean> getYysjlist() {
        return yysjlist;
    }

    public void setYysjlist(List<YysjListBean> yysjlist) {
        this.yysjlist = yysjlist;
    }
}
