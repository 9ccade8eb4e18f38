/*
 * Holds ten String fields for one record, an id plus banner_ and message_ groups, with plain
 * getters and setters and a toString that prints every field. It implements Serializable, and
 * since all its fields are Strings, a whole instance can be written with Java object
 * serialization. No setter checks or converts its input, so null is stored as given.
 */
package com.telronia.android.beans;

import java.io.Serializable;

/**
 * Desc:消息类
 */

public class MsgBanner implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
     * removing or retyping a field changes that id, and reading bytes written before the change
     * then throws InvalidClassException.
     */
    private String id;
    private String banner_name;
    private String banner_picture;
    private String banner_url;
    private String banner_addtime;
    private String message_name;
    private String message_context;
    private String message_type;
    private String message_addtime;
    private String message_tj_status;

    /**
     * id is a String, so compare it with equals; "7" and "07" are different ids here.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBanner_name() {
        return banner_name;
    }

    public void setBanner_name(String banner_name) {
        this.banner_name = banner_name;
    }

    public String getBanner_picture() {
        return banner_picture;
    }

    public void setBanner_picture(String banner_picture) {
        this.banner_picture = banner_picture;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public String getBanner_addtime() {
        return banner_addtime;
    }

    public void setBanner_addtime(String banner_addtime) {
        this.banner_addtime = banner_addtime;
    }

    public String getMessage_name() {
        return message_name;
    }

    public void setMessage_name(String message_name) {
        this.message_name = message_name;
    }

    public String getMessage_context() {
        return message_context;
    }

    public void setMessage_context(String message_context) {
        this.message_context = message_context;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getMessage_addtime() {
        return message_addtime;
    }

    public void setMessage_addtime(String message_addtime) {
        this.message_addtime = message_addtime;
    }

    public String getMessage_tj_status() {
        return message_tj_status;
    }

    public void setMessage_tj_status(String message_tj_status) {
        this.message_tj_status = message_tj_status;
    }

    @Override
    public String toString() {
        // Fields print in declaration order, each in single quotes, with unset ones shown as null
        // text; for example, with only id "7" set the output is MsgBanner{id='7',
        // banner_name='null', ...}. A new field appears here only if it is added by hand.
        return "MsgBanner{" +
                "id='" + id + '\'' +
                ", banner_name='" + banner_name + '\'' +
                ", banner_picture='" + banner_picture + '\'' +
                ", banner_url='" + banner_url + '\'' +
                ", banner_addtime='" + banner_addtime + '\'' +
                ", message_name='" + message_name + '\'' +
                ", message_context='" + message_context + '\'' +
                ", message_type='" + message_type + '\'' +
                ", message_addtime='" + message_addtime + '\'' +
                ", message_tj_status='" + message_tj_status + '\'' +
                '}';
    }
}
