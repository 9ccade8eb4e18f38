/*
 * Holds the reply shared by login, register and profile requests as read-only fields that a JSON
 * parser fills by name. Callers read code and msg first. data carries the user record and is null
 * whenever the reply has no data key.
 */
package com.telronia.android.beans;

/**
 * Reply of login, register and profile requests: code, msg and the user record.
 */
public class LoginBean {

    /**
     * An int reads 0 when the key is missing, so an absent code cannot be told apart from a code
     * of 0.
     */
    private int code;
    private String msg;
    /**
     * Parsed as a nested object, unlike beans that keep data as JSON text, so no second parse is
     * needed.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The user record; every value is text as the server sends it.
     */
    public static class DataBean {

        private String id;
        private String user_mobile;
        private String user_idcard;
        private String user_pswd;
        private String user_name;
        private String user_gender;
        private String user_birthday;
        /**
         * Height and weight come as text, so arithmetic needs a parse first. Integer.parseInt or
         * Double.parseDouble throws NumberFormatException on empty or non-numeric text.
         */
        private String user_height;
        private String user_weight;
        private String user_emid;
        private String user_x;
        private String user_y;

        public String getId() {
            return id;
        }

        public String getUser_mobile() {
            return user_mobile;
        }

        public String getUser_idcard() {
            return user_idcard;
        }

        public String getUser_pswd() {
            return user_pswd;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_gender() {
            return user_gender;
        }

        public String getUser_birthday() {
            return user_birthday;
        }

        public String getUser_height() {
            return user_height;
        }

        public String getUser_weight() {
            return user_weight;
        }

        public String getUser_emid() {
            return user_emid;
        }

        public String getUser_x() {
            return user_x;
        }

        public String getUser_y() {
            return user_y;
        }
    }
}
