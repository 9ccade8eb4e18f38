/*
 * Holds the answer to an update check: a result code, an activation time and the texts, link and
 * flags of a dialog. Setters fill each field, but only the result code and the url can be read
 * back through getters. The class declares no constructor and no initial values.
 */
package com.telronia.android.json.obj;

/**
 * Answer of the legacy update check: result code, activation time and the dialog to show.
 */
public class UpdatesObj {

    /**
     * Stays 0 until setCode runs; every String field stays null and both booleans false until
     * their setters run.
     */
    private int code;
    private long actTime;
    private String title;
    private String message;
    private String okText;
    private String cancelText;
    private String url;
    private int flag;
    /**
     * cancelable and keyBackCancel are separate flags, each set only by its own setter.
     */
    private boolean cancelable;
    private boolean keyBackCancel;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setActTime(long actTime) {
        this.actTime = actTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setKeyBackCancel(boolean keyBackCancel) {
        this.keyBackCancel = keyBackCancel;
    }
}
