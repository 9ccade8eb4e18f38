/*
 * Groups an int status code, a message, int count and page values, and a list of DataBean entries,
 * all reached only through plain getters and setters. Nothing here validates or derives values, so
 * each field keeps whatever was last set. Numeric fields read as 0 and object fields as null until
 * they are set.
 */
package com.telronia.android.beans;

import java.util.List;

public class CaseData {

    private int count;
    private int page;
    private int code;
    private String msg;
    /**
     * Stays null until setData is called. getData returns this same list reference, so changes a
     * caller makes to it are seen here.
     */
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Flat per-entry record: id is the only int field, and all zx_ fields, counts included, are
     * kept as Strings, so callers must parse any numeric text themselves.
     */
    public static class DataBean {

        private int id;
        private String zx_addtime;
        private String zx_context;
        /**
         * Held as a String even though the name reads like a number; no conversion happens here.
         */
        private String zx_count;
        private String zx_dzcount;
        private String zx_gjc;
        private String zx_jj;
        private String zx_logo;
        private String zx_name;
        private String zx_tj_status;
        private String zx_url;
        /**
         * Like every other field in this class, it has no default beyond null and no check on its
         * content.
         */
        private String zx_zs_status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getZx_addtime() {
            return zx_addtime;
        }

        public void setZx_addtime(String zx_addtime) {
            this.zx_addtime = zx_addtime;
        }

        public String getZx_context() {
            return zx_context;
        }

        public void setZx_context(String zx_context) {
            this.zx_context = zx_context;
        }

        public String getZx_count() {
            return zx_count;
        }

        public void setZx_count(String zx_count) {
            this.zx_count = zx_count;
        }

        public String getZx_dzcount() {
            return zx_dzcount;
        }

        public void setZx_dzcount(String zx_dzcount) {
            this.zx_dzcount = zx_dzcount;
        }

        public String getZx_gjc() {
            return zx_gjc;
        }

        public void setZx_gjc(String zx_gjc) {
            this.zx_gjc = zx_gjc;
        }

        public String getZx_jj() {
            return zx_jj;
        }

        public void setZx_jj(String zx_jj) {
            this.zx_jj = zx_jj;
        }

        public String getZx_logo() {
            return zx_logo;
        }

        public void setZx_logo(String zx_logo) {
            this.zx_logo = zx_logo;
        }

        public String getZx_name() {
            return zx_name;
        }

        public void setZx_name(String zx_name) {
            this.zx_name = zx_name;
        }

        public String getZx_tj_status() {
            return zx_tj_status;
        }

        public void setZx_tj_status(String zx_tj_status) {
            this.zx_tj_status = zx_tj_status;
        }

        public String getZx_url() {
            return zx_url;
        }

        public void setZx_url(String zx_url) {
            this.zx_url = zx_url;
        }

        public String getZx_zs_status() {
            return zx_zs_status;
        }

        public void setZx_zs_status(String zx_zs_status) {
            this.zx_zs_status = zx_zs_status;
        }
    }
}
