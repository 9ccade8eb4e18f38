/*
 * Abstract base that the local reading classes extend, so their shared record fields can be
 * handled through one type; it holds no measurement of its own and has only getters and setters.
 */
package com.ft.analysis.obj;

/**
 * Fields every local measurement record carries: row id, device, upload flag (-1 not yet
 * uploaded), card, password and login type.
 */
public abstract class MeasureData {
    private int id;
    private int deviceId;
    /**
     * isup starts at 0, not -1, so a new record is marked not yet uploaded only after setIsup(-1).
     */
    private int isup;
    private String iccard;
    private String pwd;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getIsup() {
        return isup;
    }

    public void setIsup(int isup) {
        this.isup = isup;
    }

    public String getIccard() {
        return iccard;
    }

    public void setIccard(String iccard) {
        this.iccard = iccard;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
