/*
 * Holds an int status code, a message and two independent lists: data1 of Data1Bean and data2 of
 * Data2Bean. Either list can be null or empty without affecting the other, and each one is read
 * and written only through its own getter and setter. Data1Bean repeats the zx_ field names of the
 * case list entries, and Data2Bean repeats the health_ names of the health list entries. Several
 * fields that are Strings in those beans are typed Object here.
 */
package com.telronia.android.beans;

import java.util.List;

public class HomeSearchBean {

    private int code;
    private String msg;
    /**
     * Null until setData1; the getter returns this same list reference.
     */
    private List<Data1Bean> data1;
    /**
     * Filled separately from data1; neither setter touches the other list.
     */
    private List<Data2Bean> data2;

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

    public List<Data2Bean> getData2() {
        return data2;
    }

    public void setData2(List<Data2Bean> data2) {
        this.data2 = data2;
    }

    public List<Data1Bean> getData1() {
        return data1;
    }

    public void setData1(List<Data1Bean> data1) {
        this.data1 = data1;
    }

    /**
     * Same field names as CaseData.DataBean, but zx_gjc, zx_url, zx_zs_status, zx_context and
     * zx_addtime are typed Object, so the two classes cannot be assigned to each other and their
     * values must be copied field by field.
     */
    public static class Data1Bean {

        private int id;
        private String zx_name;
        /**
         * Typed Object, so readers must check the runtime type before casting to String.
         */
        private Object zx_gjc;
        private Object zx_url;
        private String zx_jj;
        /**
         * A String, unlike the Object fields around it; numeric use requires parsing by the
         * caller.
         */
        private String zx_dzcount;
        private String zx_tj_status;
        private Object zx_zs_status;
        private Object zx_context;
        /**
         * Typed Object here while the CaseData entry holds a String, so callers must convert it
         * before showing it as text.
         */
        private Object zx_addtime;
        private String zx_count;
        /**
         * Null until set; no default value is supplied.
         */
        private String zx_logo;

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

        public Object getZx_url() {
            return zx_url;
        }

        public void setZx_url(Object zx_url) {
            this.zx_url = zx_url;
        }

        public String getZx_jj() {
            return zx_jj;
        }

        public void setZx_jj(String zx_jj) {
            this.zx_jj = zx_jj;
        }

        public String getZx_dzcount() {
            return zx_dzcount;
        }

        public void setZx_dzcount(String zx_dzcount) {
            this.zx_dzcount = zx_dzcount;
        }

        public String getZx_tj_status() {
            return zx_tj_status;
        }

        public void setZx_tj_status(String zx_tj_status) {
            this.zx_tj_status = zx_tj_status;
        }

        public Object getZx_zs_status() {
            return zx_zs_status;
        }

        public void setZx_zs_status(Object zx_zs_status) {
            this.zx_zs_status = zx_zs_status;
        }

        public Object getZx_context() {
            return zx_context;
        }

        public void setZx_context(Object zx_context) {
            this.zx_context = zx_context;
        }

        public Object getZx_addtime() {
            return zx_addtime;
        }

        public void setZx_addtime(Object zx_addtime) {
            this.zx_addtime = zx_addtime;
        }

        public String getZx_count() {
            return zx_count;
        }

        public void setZx_count(String zx_count) {
            this.zx_count = zx_count;
        }

        public String getZx_logo() {
            return zx_logo;
        }

        public void setZx_logo(String zx_logo) {
            this.zx_logo = zx_logo;
        }
    }

    /**
     * Same health_ field names as the health list entry, but health_context, health_gjc,
     * health_url and health_zs_status are typed Object, while health_addtime, health_jj and
     * health_logo stay Strings.
     */
    public static class Data2Bean {

        private String health_addtime;
        /**
         * Typed Object here, while the list and detail beans keep it as a String.
         */
        private Object health_context;
        /**
         * A String count; the caller must parse it before doing arithmetic.
         */
        private String health_count;
        private Object health_gjc;
        private String health_jj;
        private String health_logo;
        private String health_name;
        private String health_tj_status;
        private Object health_url;
        private Object health_zs_status;
        /**
         * The only int field in Data2Bean; it defaults to 0 when never set.
         */
        private int id;

        public String getHealth_count() {
            return health_count;
        }

        public void setHealth_count(String health_count) {
            this.health_count = health_count;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHealth_name() {
            return health_name;
        }

        public void setHealth_name(String health_name) {
            this.health_name = health_name;
        }

        public Object getHealth_gjc() {
            return health_gjc;
        }

        public void setHealth_gjc(Object health_gjc) {
            this.health_gjc = health_gjc;
        }

        public String getHealth_jj() {
            return health_jj;
        }

        public void setHealth_jj(String health_jj) {
            this.health_jj = health_jj;
        }

        public Object getHealth_context() {
            return health_context;
        }

        public void setHealth_context(Object health_context) {
            this.health_context = health_context;
        }

        public Object getHealth_zs_status() {
            return health_zs_status;
        }

        public void setHealth_zs_status(Object health_zs_status) {
            this.health_zs_status = health_zs_status;
        }

        public String getHealth_tj_status() {
            return health_tj_status;
        }

        public void setHealth_tj_status(String health_tj_status) {
            this.health_tj_status = health_tj_status;
        }

        public String getHealth_logo() {
            return health_logo;
        }

        public void setHealth_logo(String health_logo) {
            this.health_logo = health_logo;
        }

        public Object getHealth_url() {
            return health_url;
        }

        public void setHealth_url(Object health_url) {
            this.health_url = health_url;
        }

        public String getHealth_addtime() {
            return health_addtime;
        }

        public void setHealth_addtime(String health_addtime) {
            this.health_addtime = health_addtime;
        }
    }
}
