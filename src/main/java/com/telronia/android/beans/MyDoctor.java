/*
 * Holds one page of the user's doctors as read-only fields that a JSON parser fills by name.
 * Besides the paging values shared with the doctor list, it carries anchornum from the same reply.
 */
package com.telronia.android.beans;

import java.util.List;

/**
 * A page of the user's doctors; anchornum counts the doctors' pending requests.
 */
public class MyDoctor {

    private int code;
    private int count;
    private int page;
    /**
     * An absent key reads as 0, the same as having no pending requests.
     */
    private int anchornum;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public int getPage() {
        return page;
    }

    public int getAnchornum() {
        return anchornum;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A smaller row than the doctor list's: doctorid instead of id, and only the icon, name and
     * doctor_szks.
     */
    public static class DataBean {

        private String doctorid;
        private String doctor_icon;
        private String doctor_name;
        private String doctor_szks;

        public String getDoctorid() {
            return doctorid;
        }

        public String getDoctor_icon() {
            return doctor_icon;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDoctor_szks() {
            return doctor_szks;
        }
    }
}
