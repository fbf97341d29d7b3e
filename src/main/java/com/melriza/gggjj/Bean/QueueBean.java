package com.melriza.gggjj.Bean;

/**
 * One business queue at a branch: its name, kind ("1" booked) and how many are waiting.
 */
public class QueueBean {
    private String jobname;
    /**
     * type is a String code, so match it against "1" as text.
     */
    private String type;
    private String waitcount;

    public String getJobname() {
        return jobname;
    }

    public String getType() {
        return type;
    }

    public String getWaitcount() {
        return waitcount;
    }
}
