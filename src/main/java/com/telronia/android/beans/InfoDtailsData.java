/*
 * Carries one response made of an int status, an int code, a String msg and a single nested
 * DataBean record. DataBean keeps an int id, three String fields (zx_name, zx_context, zx_dzcount)
 * and eight fields typed Object. Every method only stores or returns its field, so nothing is
 * checked, converted or derived. getData() returns null until setData has been called.
 */
package com.telronia.android.beans;

public class InfoDtailsData {

    /**
     * status and code are both primitive ints that start at 0, so a response that never set one
     * reads exactly like one that set it to 0.
     */
    private int status;
    private DataBean data;
    private int code;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it is built without an outer instance. Other beans in this package
     * declare a nested class with the same simple name, so refer to this one as
     * InfoDtailsData.DataBean.
     */
    public static class DataBean {

        private int id;
        private String zx_name;
        /**
         * Object-typed fields hand back whatever was stored. Cast one only after an instanceof
         * check, since a cast to the wrong type throws ClassCastException.
         */
        private Object zx_gjc;
        private Object zx_jj;
        private String zx_context;
        /**
         * zx_count is Object while zx_dzcount is String, so despite the shared ending the two are
         * read and compared differently.
         */
        private Object zx_count;
        private String zx_dzcount;
        private Object zx_zs_status;
        private Object zx_tj_status;
        private Object zx_logo;
        private Object zx_url;
        private Object zx_addtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getZx_name() {
            return zx_name;
        }

        public void setZx_name(String zx_name) {
            this.zx_name = zx_name;
        }

        public Object getZx_gjc() {
            return zx_gjc;
        }

        public void setZx_gjc(Object zx_gjc) {
            this.zx_gjc = zx_gjc;
        }

        public Object getZx_jj() {
            return zx_jj;
        }

        public void setZx_jj(Object zx_jj) {
            this.zx_jj = zx_jj;
        }

        public String getZx_context() {
            return zx_context;
        }

        public void setZx_context(String zx_context) {
            this.zx_context = zx_context;
        }

        public Object getZx_count() {
            return zx_count;
        }

        public void setZx_count(Object zx_count) {
            this.zx_count = zx_count;
        }

        public String getZx_dzcount() {
            return zx_dzcount;
        }

        public void setZx_dzcount(String zx_dzcount) {
            this.zx_dzcount = zx_dzcount;
        }

        public Object getZx_zs_status() {
            return zx_zs_status;
        }

        public void setZx_zs_status(Object zx_zs_status) {
            this.zx_zs_status = zx_zs_status;
        }

        public Object getZx_tj_status() {
            return zx_tj_status;
        }

        public void setZx_tj_status(Object zx_tj_status) {
            this.zx_tj_status = zx_tj_status;
        }

        public Object getZx_logo() {
            return zx_logo;
        }

        public void setZx_logo(Object zx_logo) {
            this.zx_logo = zx_logo;
        }

        public Object getZx_url() {
            return zx_url;
        }

        public void setZx_url(Object zx_url) {
            this.zx_url = zx_url;
        }

        public Object getZx_addtime() {
            return zx_addtime;
        }

        public void setZx_addtime(Object zx_addtime) {
            this.zx_addtime = zx_addtime;
        }
    }
}
