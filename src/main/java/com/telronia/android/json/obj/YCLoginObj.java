/*
 * Holds the answer to a login: a status flag, an error code, a session id and the person's name,
 * gender, age and picture, all kept as Strings except the status. Only the status and the session
 * id can be read back through getters.
 */
package com.telronia.android.json.obj;

/**
 * Answer of the legacy login: status, error code, session and the person's basic data.
 */
public class YCLoginObj {

    /**
     * Stays false until setStatus runs, and each String field stays null until its own setter
     * runs.
     */
    private boolean status;
    private String errorCode;
    private String sessionId;
    private String name;
    private String gender;
    private String age;
    private String picture;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
