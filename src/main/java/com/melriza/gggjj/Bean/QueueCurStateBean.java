/*
 * Holds one queue-state record as eight String fields with plain accessors. It neither validates
 * nor interprets any of them.
 */
package com.melriza.gggjj.Bean;

/**
 * Does not implement Serializable, so ObjectOutputStream rejects an instance with
 * NotSerializableException.
 */
public class QueueCurStateBean {
    /**
     * Spelled websitemcode here, with the extra m kept in both accessors. QueueDetailBean uses
     * websitecode, so the two classes do not share that property name.
     */
    private String websitemcode;//网点标识
    private String websitename;//网点名称
    private String jobid;
    private String jobname;
    /**
     * The codes are text, so a check reads "2".equals(getStatus()). A null status makes that check
     * false, whereas getStatus().equals("2") would throw.
     */
    private String status;//0-等待，1-排队，2-办理中，3-办理完成
    private String waitno;//排队票号
    private String result;//操作结果
    private String curtime;

    public String getWebsitemcode() {
        return websitemcode;
    }

    public void setWebsitemcode(String websitemcode) {
        this.websitemcode = websitemcode;
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
    }

    public String getJobid() {
        return jobid;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public String getJobname() {
        return jobname;
    }

    public void setJobname(String jobname) {
        this.jobname = jobname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWaitno() {
        return waitno;
    }

    public void setWaitno(String waitno) {
        this.waitno = waitno;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }
}
