/*
 * Holds one page of friend requests as fields that a JSON parser fills by name. Only doctor_action
 * has a setter, so a caller can mark a row as accepted ("3") in place without fetching the page
 * again.
 */
package com.telronia.android.beans;

import java.util.List;

/**
 * A page of friend requests between the user and doctors.
 */
public class NewFriend {

    private int code;
    private int count;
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
     * doctor_action: "1" sent by the user, "2" sent by the doctor, "3" accepted.
     */
    public static class DataBean {

        private String doctorid;
        private String doctor_icon;
        private String doctor_name;
        /**
         * Held and compared as a string, so "3" and the number 3 do not match; a missing or
         * unknown value is none of the three states.
         */
        private String doctor_action;

        public String getDoctorid() {
            return doctorid;
        }

        public String getDoctor_icon() {
            return doctor_icon;
        }

        public String getDoctor_name() {
            return doctor_name;
        }

        public String getDoctor_action() {
            return doctor_action;
        }

        public void setDoctor_action(String doctor_action) {
            this.doctor_action = doctor_action;
        }
    }
}
