/*
 * Reads an invitation-code reply in two layers. The outer code, msg and data text are filled
 * first, and data is then parsed on its own into DataBean. Both classes have getter/setter pairs,
 * so a bean-style parser can fill them.
 */
package com.telronia.android.beans;

/**
 * Reply of the invitation-code requests (parsed with fastjson); data holds the JSON text of the
 * bound institution, a DataBean.
 */
public class InvitationCodeBean {

    private int code;
    private String msg;
    /**
     * Being text, an absent institution reads as null rather than as an empty DataBean.
     */
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Holds id, emUserId, name and user_name exactly as sent, all as text.
     */
    public static class DataBean {

        private String id;
        private String emUserId;
        private String name;
        private String user_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmUserId() {
            return emUserId;
        }

        public void setEmUserId(String emUserId) {
            this.emUserId = emUserId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
