/*
 * Holds twelve int totals and eleven String fields ending in Statisticalbfb, each set and read
 * through its own getter and setter. Each of the eleven prefixes bk, oxy, tem, gluce, pressure,
 * ut, ecg, urine, bua, body and chol has one total and one String field, while statisticalTotal
 * has no String partner. No method computes anything: statisticalTotal is not summed from the
 * others and no String field is derived from its total, so keeping them consistent is up to
 * whoever sets them.
 */
package com.telronia.android.beans;

/**
 * Desc:统计
 */
public class TongJiBean {

    /**
     * Stored as given. For example, calling setBkTotal(2) and setOxyTotal(3) leaves
     * getStatisticalTotal() at 0 unless setStatisticalTotal(5) is also called.
     */
    private int statisticalTotal;
    /**
     * Every total is a primitive int that starts at 0, so a category that was never set cannot be
     * told apart from one set to 0.
     */
    private int bkTotal;
    private int oxyTotal;
    private int temTotal;
    private int gluceTotal;
    private int pressureTotal;
    private int utTotal;
    private int ecgTotal;
    private int urineTotal;
    private int buaTotal;
    private int bodyTotal;
    private int cholTotal;
    /**
     * The String fields are declared in a different order from the totals, so pair them by prefix,
     * not by position; by position, oxyStatisticalbfb would line up with bkTotal. They start null,
     * so calling a String method on an unset one throws NullPointerException, and any arithmetic
     * on them needs parsing in the caller.
     */
    private String oxyStatisticalbfb;
    private String cholStatisticalbfb;
    private String bodyStatisticalbfb;
    private String buaStatisticalbfb;
    private String urineStatisticalbfb;
    private String ecgStatisticalbfb;
    private String utStatisticalbfb;
    private String pressureStatisticalbfb;
    private String gluceStatisticalbfb;
    private String temStatisticalbfb;
    private String bkStatisticalbfb;

    public int getStatisticalTotal() {
        return statisticalTotal;
    }

    public void setStatisticalTotal(int statisticalTotal) {
        this.statisticalTotal = statisticalTotal;
    }

    public int getBkTotal() {
        return bkTotal;
    }

    public void setBkTotal(int bkTotal) {
        this.bkTotal = bkTotal;
    }

    public int getOxyTotal() {
        return oxyTotal;
    }

    public void setOxyTotal(int oxyTotal) {
        this.oxyTotal = oxyTotal;
    }

    public int getTemTotal() {
        return temTotal;
    }

    public void setTemTotal(int temTotal) {
        this.temTotal = temTotal;
    }

    public int getGluceTotal() {
        return gluceTotal;
    }

    public void setGluceTotal(int gluceTotal) {
        this.gluceTotal = gluceTotal;
    }

    public int getPressureTotal() {
        return pressureTotal;
    }

    public void setPressureTotal(int pressureTotal) {
        this.pressureTotal = pressureTotal;
    }

    public int getUtTotal() {
        return utTotal;
    }

    public void setUtTotal(int utTotal) {
        this.utTotal = utTotal;
    }

    public int getEcgTotal() {
        return ecgTotal;
    }

    public void setEcgTotal(int ecgTotal) {
        this.ecgTotal = ecgTotal;
    }

    public int getUrineTotal() {
        return urineTotal;
    }

    public void setUrineTotal(int urineTotal) {
        this.urineTotal = urineTotal;
    }

    public int getBuaTotal() {
        return buaTotal;
    }

    public void setBuaTotal(int buaTotal) {
        this.buaTotal = buaTotal;
    }

    public int getBodyTotal() {
        return bodyTotal;
    }

    public void setBodyTotal(int bodyTotal) {
        this.bodyTotal = bodyTotal;
    }

    public int getCholTotal() {
        return cholTotal;
    }

    public void setCholTotal(int cholTotal) {
        this.cholTotal = cholTotal;
    }

    /**
     * The accessors for the String fields follow those fields' declaration order, not the order of
     * the totals' accessors above.
     */
    public String getOxyStatisticalbfb() {
        return oxyStatisticalbfb;
    }

    public void setOxyStatisticalbfb(String oxyStatisticalbfb) {
        this.oxyStatisticalbfb = oxyStatisticalbfb;
    }

    public String getCholStatisticalbfb() {
        return cholStatisticalbfb;
    }

    public void setCholStatisticalbfb(String cholStatisticalbfb) {
        this.cholStatisticalbfb = cholStatisticalbfb;
    }

    public String getBodyStatisticalbfb() {
        return bodyStatisticalbfb;
    }

    public void setBodyStatisticalbfb(String bodyStatisticalbfb) {
        this.bodyStatisticalbfb = bodyStatisticalbfb;
    }

    public String getBuaStatisticalbfb() {
        return buaStatisticalbfb;
    }

    public void setBuaStatisticalbfb(String buaStatisticalbfb) {
        this.buaStatisticalbfb = buaStatisticalbfb;
    }

    public String getUrineStatisticalbfb() {
        return urineStatisticalbfb;
    }

    public void setUrineStatisticalbfb(String urineStatisticalbfb) {
        this.urineStatisticalbfb = urineStatisticalbfb;
    }

    public String getEcgStatisticalbfb() {
        return ecgStatisticalbfb;
    }

    public void setEcgStatisticalbfb(String ecgStatisticalbfb) {
        this.ecgStatisticalbfb = ecgStatisticalbfb;
    }

    public String getUtStatisticalbfb() {
        return utStatisticalbfb;
    }

    public void setUtStatisticalbfb(String utStatisticalbfb) {
        this.utStatisticalbfb = utStatisticalbfb;
    }

    public String getPressureStatisticalbfb() {
        return pressureStatisticalbfb;
    }

    public void setPressureStatisticalbfb(String pressureStatisticalbfb) {
        this.pressureStatisticalbfb = pressureStatisticalbfb;
    }

    public String getGluceStatisticalbfb() {
        return gluceStatisticalbfb;
    }

    public void setGluceStatisticalbfb(String gluceStatisticalbfb) {
        this.gluceStatisticalbfb = gluceStatisticalbfb;
    }

    public String getTemStatisticalbfb() {
        return temStatisticalbfb;
    }

    public void setTemStatisticalbfb(String temStatisticalbfb) {
        this.temStatisticalbfb = temStatisticalbfb;
    }

    public String getBkStatisticalbfb() {
        return bkStatisticalbfb;
    }

    public void setBkStatisticalbfb(String bkStatisticalbfb) {
        this.bkStatisticalbfb = bkStatisticalbfb;
    }
}
