/*
 * Reads a chat partner's name and avatar path from the reply's data object. With no code field, a
 * failed reply shows only as a null data.
 */
package com.telronia.android.beans;

/**
 * Name and avatar of a chat partner.
 */
public class RongUserInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String user_name;
        private String user_picpath;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_picpath() {
            return user_picpath;
        }
    }
}
