/*
 * Pairs appobranchid and appobranchname with a list of YywdSubBean entries, so one object carries
 * an id, a name and a nested list. The list is stored and returned by reference, and nothing here
 * checks the id against the name.
 */
package com.melriza.gggjj.Bean;

import java.util.List;

public class YywdListBean {

    private String appobranchid;

    private String appobranchname;

    private List<YywdSubBean> content;

    public String getAppobranchname() {
        return appobranchname;
    }

    public void setAppobranchname(String appobranchname) {
        this.appobranchname = appobranchname;
    }

    public String getAppobranchid() {
        return appobranchid;
    }

    public void setAppobranchid(String appobranchid) {
        this.appobranchid = appobranchid;
    }

    public List<YywdSubBean> getContent() {
        return content;
    }

    public void setContent(List<YywdSubBean> content) {
        this.content = content;
    }
}
