/*
 * Groups an int status code, a message, int count and page values, and a list of DataBean entries,
 * using the same layout as the zx_-prefixed case bean but with health_-prefixed entry fields.
 * Access is through plain getters and setters with no validation, so each value is whatever was
 * last set. Only DataBean overrides toString, which makes entries readable in logs.
 */
package com.telronia.android.beans;

import java.util.List;

public class HealthSchoolData {

    private int count;
    private int page;
    private int code;
    private String msg;
    /**
     * Null until setData; the getter hands back this same list reference, not a copy.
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
     * Per-entry record: id is the only int field, and every health_ field is a String, counts
     * included, so callers parse any numbers.
     */
    public static class DataBean {

        private String health_addtime;
        private String health_context;
        /**
         * Held as a String; no numeric check is made when it is set.
         */
        private String health_count;
        private String health_gjc;
        private String health_jj;
        private String health_logo;
        private String health_name;
        private String health_tj_status;
        private String health_url;
        private String health_zs_status;
        private int id;

        public String getHealth_addtime() {
            return health_addtime;
        }

        public void setHealth_addtime(String health_addtime) {
            this.health_addtime = health_addtime;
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

        public String getHealth_gjc() {
            return health_gjc;
        }

        public void setHealth_gjc(String health_gjc) {
            this.health_gjc = health_gjc;
        }

        public String getHealth_jj() {
            return health_jj;
        }

        public void setHealth_jj(String health_jj) {
            this.health_jj = health_jj;
        }

        public String getHealth_logo() {
            return health_logo;
        }

        public void setHealth_logo(String health_logo) {
            this.health_logo = health_logo;
        }

        public String getHealth_name() {
            return health_name;
        }

        public void setHealth_name(String health_name) {
            this.health_name = health_name;
        }

        public String getHealth_tj_status() {
            return health_tj_status;
        }

        public void setHealth_tj_status(String health_tj_status) {
            this.health_tj_status = health_tj_status;
        }

        public String getHealth_url() {
            return health_url;
        }

        public void setHealth_url(String health_url) {
            this.health_url = health_url;
        }

        public String getHealth_zs_status() {
            return health_zs_status;
        }

        public void setHealth_zs_status(String health_zs_status) {
            this.health_zs_status = health_zs_status;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Lists all eleven fields, in declaration order, with the Strings in single quotes and id
         * unquoted. A null String prints as 'null', so an entry with id 5 and no name gives
         * "...health_name='null', ..., id=5}".
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "health_addtime='" + health_addtime + '\'' +
                    ", health_context='" + health_context + '\'' +
                    ", health_count='" + health_count + '\'' +
                    ", health_gjc='" + health_gjc + '\'' +
                    ", health_jj='" + health_jj + '\'' +
                    ", health_logo='" + health_logo + '\'' +
                    ", health_name='" + health_name + '\'' +
                    ", health_tj_status='" + health_tj_status + '\'' +
                    ", health_url='" + health_url + '\'' +
                    ", health_zs_status='" + health_zs_status + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
