/*
 * Holds one page of a doctor search as read-only fields that a JSON parser fills by name. Because
 * code is -100 when nothing matches, callers test code before reading data, which can then be null
 * or empty.
 */
package com.telronia.android.beans;

import java.util.List;

/**
 * A page of the doctor list: code (-100 when nothing matches), total count, number of pages.
 */
public class DoctorList {

    private int code;
    /**
     * Counts matches across all pages, while data holds only this page, so data.size() can be
     * smaller than this.
     */
    private int count;
    /**
     * The number of pages, not the index of this page.
     */
    private int page;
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

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Compared with DoctorInfo.DataBean, this adds id and has no doctor_context.
     */
    public static class DataBean {

        private String id;
        private String doctor_icon;
        private String doctor_name;
        private String doctor_scly;
        private String doctor_szks;
        private String doctor_workzz;
        private String doctor_zzjz;

        public String getId() {
            return id;
        }

        public String getDoctor_icon() {
            return doctor_icon;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDoctor_scly() {
            return doctor_scly;
        }

        public String getDoctor_szks() {
            return doctor_szks;
        }

        public String getDoctor_workzz() {
            return doctor_workzz;
        }

        public String getDoctor_zzjz() {
            return doctor_zzjz;
        }
    }
}
