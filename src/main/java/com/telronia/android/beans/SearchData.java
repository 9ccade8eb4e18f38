/*
 * Holds one page of results: int count, page and code, a String msg, and a List of nested DataBean
 * records, each with an int id and eight String fields prefixed tjjd_. Every method only stores or
 * returns a field. count is never computed from the list, so getCount() and getData().size() can
 * differ.
 */
package com.telronia.android.beans;

import java.util.List;

public class SearchData {

    /**
     * count, page and code start at 0, so an unset value looks the same as a 0 that was set.
     */
    private int count;
    private int page;
    private int code;
    private String msg;
    /**
     * Starts null. setData keeps the caller's List object rather than a copy, so the caller's
     * later edits to that list show through getData(), and edits made through getData() reach the
     * caller's list.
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
     * Static nested class. Other beans here also declare a DataBean, so name this one
     * SearchData.DataBean when importing.
     */
    public static class DataBean {

        private int id;
        private String tjjd_name;
        private String tjjd_radio;
        private String tjjd_tj_status;
        private String tjjd_zs_status;
        private String tjjd_gjc;
        private String tjjd_jj;
        /**
         * tjjd_count is a String, unlike the outer int count. Totalling it needs Integer.parseInt
         * on each item, which throws NumberFormatException on text such as "abc".
         */
        private String tjjd_count;
        private String tjjd_addtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTjjd_addtime() {
            return tjjd_addtime;
        }

        public void setTjjd_addtime(String tjjd_addtime) {
            this.tjjd_addtime = tjjd_addtime;
        }

        public String getTjjd_count() {
            return tjjd_count;
        }

        public void setTjjd_count(String tjjd_count) {
            this.tjjd_count = tjjd_count;
        }

        public String getTjjd_gjc() {
            return tjjd_gjc;
        }

        public void setTjjd_gjc(String tjjd_gjc) {
            this.tjjd_gjc = tjjd_gjc;
        }

        public String getTjjd_jj() {
            return tjjd_jj;
        }

        public void setTjjd_jj(String tjjd_jj) {
            this.tjjd_jj = tjjd_jj;
        }

        public String getTjjd_name() {
            return tjjd_name;
        }

        public void setTjjd_name(String tjjd_name) {
            this.tjjd_name = tjjd_name;
        }

        public String getTjjd_radio() {
            return tjjd_radio;
        }

        public void setTjjd_radio(String tjjd_radio) {
            this.tjjd_radio = tjjd_radio;
        }

        public String getTjjd_tj_status() {
            return tjjd_tj_status;
        }

        public void setTjjd_tj_status(String tjjd_tj_status) {
            this.tjjd_tj_status = tjjd_tj_status;
        }

        public String getTjjd_zs_status() {
            return tjjd_zs_status;
        }

        public void setTjjd_zs_status(String tjjd_zs_status) {
            this.tjjd_zs_status = tjjd_zs_status;
        }
    }
}
