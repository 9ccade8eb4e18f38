/*
 * Holds an int status code, a message and a single DataBean under data, not a list as in the list
 * beans. Access is through plain getters and setters with no checks. Of the entry fields, only id,
 * health_context, health_count and health_name have concrete types; the rest are typed Object.
 */
package com.telronia.android.beans;

public class HealthSchoolDetailsData {

    private int code;
    /**
     * A single entry, not a list; it stays null until setData is called.
     */
    private DataBean data;
    private String msg;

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
     * The Object-typed fields accept any value, so readers must check the runtime type or call
     * toString before using them as text.
     */
    public static class DataBean {

        /**
         * Typed Object here, although the list bean stores the same-named field as a String.
         */
        private Object health_addtime;
        private String health_context;
        private String health_count;
        private Object health_gjc;
        private Object health_jj;
        private Object health_logo;
        private String health_name;
        private Object health_tj_status;
        private Object health_url;
        private Object health_zs_status;
        /**
         * The only int field; it defaults to 0 when never set.
         */
        private int id;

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

        public Object getHealth_jj() {
            return health_jj;
        }

        public void setHealth_jj(Object health_jj) {
            this.health_jj = health_jj;
        }

        public String getHealth_context() {
            return health_context;
        }

        public void setHealth_context(String health_context) {
            this.health_context = health_context;
        }

        public String getHealth_count() {
            return health_count;
        }

        public void setHealth_count(String health_count) {
            this.health_count = health_count;
        }

        public Object getHealth_zs_status() {
            return health_zs_status;
        }

        public void setHealth_zs_status(Object health_zs_status) {
            this.health_zs_status = health_zs_status;
        }

        public Object getHealth_tj_status() {
            return health_tj_status;
        }

        public void setHealth_tj_status(Object health_tj_status) {
            this.health_tj_status = health_tj_status;
        }

        public Object getHealth_logo() {
            return health_logo;
        }

        public void setHealth_logo(Object health_logo) {
            this.health_logo = health_logo;
        }

        public Object getHealth_url() {
            return health_url;
        }

        public void setHealth_url(Object health_url) {
            this.health_url = health_url;
        }

        public Object getHealth_addtime() {
            return health_addtime;
        }

        public void setHealth_addtime(Object health_addtime) {
            this.health_addtime = health_addtime;
        }
    }
}
