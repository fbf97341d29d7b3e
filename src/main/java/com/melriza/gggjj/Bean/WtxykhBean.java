/*
 * Carries one response: status and error Strings, a filename, a two-level list of ResultBean field
 * descriptors, and three option lists whose entries all share the shape apprflagID, stepId and
 * apprflagMSG. The class and all four nested classes implement Serializable, so the whole object
 * graph can go through Java serialization as long as the List objects themselves are serializable.
 * Every accessor only stores or returns a reference; nothing is validated, and lists are shared
 * rather than copied.
 */
package com.melriza.gggjj.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field changes it, and copies serialized before the change then fail to
 * load.
 */
public class WtxykhBean implements Serializable {
    /**
     * The status values __errcode, __errmsg, code, msg and recode are stored independently; no
     * method here picks one over another, so callers decide which to test.
     */
    private String __errmsg;
    private String __APITYPE;
    private String recode;
    private String instance;
    private String code;
    private String msg;
    private String __errcode;
    private String filename;
    /**
     * Indexed twice: result.get(i) is one inner list and result.get(i).get(j) is one ResultBean,
     * so for two groups of three entries result.size() is 2 and each inner size() is 3.
     */
    private List<List<ResultBean>> result;
    private List<DedprotoflagBean> dedprotoflag;

    public String get__errmsg() {
        return __errmsg;
    }

    public void set__errmsg(String __errmsg) {
        this.__errmsg = __errmsg;
    }

    /**
     * Java allows fields to be declared between methods; these two behave exactly like the fields
     * declared above.
     */
    private List<CertitypeBean> certitype;
    private List<DedoptypeBean> dedoptype;

    public String get__APITYPE() {
        return __APITYPE;
    }

    public void set__APITYPE(String __APITYPE) {
        this.__APITYPE = __APITYPE;
    }

    public String getRecode() {
        return recode;
    }

    public void setRecode(String recode) {
        this.recode = recode;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String get__errcode() {
        return __errcode;
    }

    public void set__errcode(String __errcode) {
        this.__errcode = __errcode;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean.
     */
    public List<List<ResultBean>> getResult() {
        return result;
    }

    public void setResult(List<List<ResultBean>> result) {
        this.result = result;
    }

    public List<DedprotoflagBean> getDedprotoflag() {
        return dedprotoflag;
    }

    public void setDedprotoflag(List<DedprotoflagBean> dedprotoflag) {
        this.dedprotoflag = dedprotoflag;
    }

    public List<CertitypeBean> getCertitype() {
        return certitype;
    }

    public void setCertitype(List<CertitypeBean> certitype) {
        this.certitype = certitype;
    }

    public List<DedoptypeBean> getDedoptype() {
        return dedoptype;
    }

    public void setDedoptype(List<DedoptypeBean> dedoptype) {
        this.dedoptype = dedoptype;
    }

    /**
     * DedoptypeBean, CertitypeBean and DedprotoflagBean have identical fields but are distinct
     * types, so a list of one cannot be assigned to another; moving entries across means copying
     * the three fields one by one.
     */
    public static class DedoptypeBean implements Serializable {
        /**
         * apprflagID : DB
         * stepId : 2
         * apprflagMSG : 代办个贷提取
         */

        private String apprflagID;
        /**
         * stepId is text even when it holds a digit like the 2 in the sample, so any numeric
         * comparison needs parsing first.
         */
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    public static class CertitypeBean implements Serializable {
        /**
         * apprflagID : AI
         * stepId : 2
         * apprflagMSG : 身份证
         */

        private String apprflagID;
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    public static class DedprotoflagBean implements Serializable {
        /**
         * apprflagID : AI
         * stepId : 2
         * apprflagMSG : 身份证
         */

        private String apprflagID;
        private String stepId;
        private String apprflagMSG;

        public String getApprflagID() {
            return apprflagID;
        }

        public void setApprflagID(String apprflagID) {
            this.apprflagID = apprflagID;
        }

        public String getStepId() {
            return stepId;
        }

        public void setStepId(String stepId) {
            this.stepId = stepId;
        }

        public String getApprflagMSG() {
            return apprflagMSG;
        }

        public void setApprflagMSG(String apprflagMSG) {
            this.apprflagMSG = apprflagMSG;
        }
    }

    /**
     * Describes one field; info may be an empty string, as in the sample, which stays distinct
     * from the null that an unset field holds.
     */
    public static class ResultBean implements Serializable {
        /**
         * title : 原收件地址
         * name : oldaddr
         * format : text
         * info :
         */

        private String title;
        private String name;
        private String format;
        private String info;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
