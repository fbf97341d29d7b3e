/*
 * Holds the details of one queue ticket as fourteen String fields. Several of them are codes or
 * times kept as plain text, and the class only stores and returns them.
 */
package com.melriza.gggjj.Bean;

/**
 * It has only the implicit no-argument constructor and, like QueueCurStateBean, is not
 * Serializable.
 */
public class QueueDetailBean {
    private String ticketNo;//票据编号
    /**
     * A code keeps its leading zero only because the field is a String. Parsing "02" gives the int
     * 2, and comparing that back to "02" as text fails.
     */
    private String jobid;//业务标识，01-贷款查询业务，02-提取预约业务,03-贷款预约，04-还款预约
    private String jobname;
    private String winno;//窗口号
    /**
     * The three time fields are not parsed here. Sorting them with compareTo matches time order
     * only when every value uses the same fixed-width layout: "09:05" sorts before "10:00", but
     * "9:05" sorts after it.
     */
    private String gettickettime;//进入排队时间
    private String calltickettime;//被叫号时间
    private String finishtickettime;//完成办理时间
    private String getmethod;//取号方式（1-窗口排队，2-自助取号，3-预约排队）
    private String status;//排队状态(0-等待，1-排队，2-办理中，3-办理完成)
    private String waitno;//排队号
    private String result;//操作结果
    private String curtime;
    private String websitecode;
    private String websitename;

    public String getWebsitecode() {
        return websitecode;
    }

    public void setWebsitecode(String websitecode) {
        this.websitecode = websitecode;
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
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

    public String getWinno() {
        return winno;
    }

    public void setWinno(String winno) {
        this.winno = winno;
    }

    public String getGettickettime() {
        return gettickettime;
    }

    public void setGettickettime(String gettickettime) {
        this.gettickettime = gettickettime;
    }

    public String getCalltickettime() {
        return calltickettime;
    }

    public void setCalltickettime(String calltickettime) {
        this.calltickettime = calltickettime;
    }

    public String getFinishtickettime() {
        return finishtickettime;
    }

    public void setFinishtickettime(String finishtickettime) {
        this.finishtickettime = finishtickettime;
    }

    /**
     * Because the field name starts with get, the accessor reads getGetmethod, while the JavaBeans
     * property name remains getmethod.
     */
    public String getGetmethod() {
        return getmethod;
    }

    public void setGetmethod(String getmethod) {
        this.getmethod = getmethod;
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
