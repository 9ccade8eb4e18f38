/*
 * Holds one temperature reading on top of MeasureData's shared record fields, plus its own login
 * and user fields. The timestamp field is time, not systemTime as in the other reading classes, so
 * code reading timestamps must call getTime here.
 */
package com.ft.analysis.obj;

/**
 * Body temperature in degrees C; time in ms; style 1 adult, 2 child.
 */
public class TempData extends MeasureData {
    private long time;
    private float temp;
    /**
     * style takes any int; only 1 and 2 carry a meaning.
     */
    private int style;
    private int state;
    /**
     * loginType sits beside the inherited type field; setting one leaves the other as it was.
     */
    private int loginType;
    private String phone;
    private String userID;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
