/*
 * Holds one blood pressure reading on top of MeasureData's shared record fields.
 */
package com.ft.analysis.obj;

/**
 * Blood pressure in mmHg (systolic, diastolic, mean) and pulse rate; systemTime in ms.
 */
public class NibpData extends MeasureData {
    private long systemTime;
    /**
     * Setters accept any int; nothing checks that dbp ≤ abp ≤ sbp, so sbp 80 with dbp 120 is
     * stored as given.
     */
    private int sbp;
    private int dbp;
    private int abp;
    private int pr;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getSbp() {
        return sbp;
    }

    public void setSbp(int sbp) {
        this.sbp = sbp;
    }

    public int getDbp() {
        return dbp;
    }

    public void setDbp(int dbp) {
        this.dbp = dbp;
    }

    public int getAbp() {
        return abp;
    }

    public void setAbp(int abp) {
        this.abp = abp;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }
}
