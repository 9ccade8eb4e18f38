/*
 * Holds one lipid-meter reading on top of the shared record fields of MeasureData, as plain fields
 * with a getter and setter each and no checks. Each of the five values has two separate sign
 * fields, a String and an int, and every setter touches only its own field, so whoever fills a
 * record must set both forms of a sign to keep them in step.
 */
package com.ft.analysis.obj;

/**
 * Blood lipids in mmol/L with the meter's comparison sign of each value ('<', '=', '>' as text and
 * as char code); systemTime in ms.
 */
public class BloodfatData extends MeasureData {
    private long systemTime;
    private float chol;
    private float hdlc;
    private float trig;
    private float ldl;
    private float ratio;
    /**
     * The text signs start as "=", so a value whose sign was never set reads as exact.
     */
    private String chol_symbol = "=";
    private String hdlc_symbol = "=";
    private String trig_symbol = "=";
    private String ldl_symbol = "=";
    private String ratio_symbol = "=";
    /**
     * The int signs start at 0, not at the code of '=' (61), so a record with only its text signs
     * set still reads 0 here; '<' is 60 and '>' is 62.
     */
    private int cholSign;
    private int hdlcSign;
    private int trigSign;
    private int ldlSign;
    private int ratioSign;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public float getChol() {
        return chol;
    }

    public void setChol(float chol) {
        this.chol = chol;
    }

    public float getHdlc() {
        return hdlc;
    }

    public void setHdlc(float hdlc) {
        this.hdlc = hdlc;
    }

    public float getTrig() {
        return trig;
    }

    public void setTrig(float trig) {
        this.trig = trig;
    }

    public float getLdl() {
        return ldl;
    }

    public void setLdl(float ldl) {
        this.ldl = ldl;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getChol_symbol() {
        return chol_symbol;
    }

    /**
     * Stores the given text as is, null included, and leaves cholSign unchanged; the other symbol
     * setters work the same way.
     */
    public void setChol_symbol(String chol_symbol) {
        this.chol_symbol = chol_symbol;
    }

    public String getHdlc_symbol() {
        return hdlc_symbol;
    }

    public void setHdlc_symbol(String hdlc_symbol) {
        this.hdlc_symbol = hdlc_symbol;
    }

    public String getTrig_symbol() {
        return trig_symbol;
    }

    public void setTrig_symbol(String trig_symbol) {
        this.trig_symbol = trig_symbol;
    }

    public String getLdl_symbol() {
        return ldl_symbol;
    }

    public void setLdl_symbol(String ldl_symbol) {
        this.ldl_symbol = ldl_symbol;
    }

    public String getRatio_symbol() {
        return ratio_symbol;
    }

    public void setRatio_symbol(String ratio_symbol) {
        this.ratio_symbol = ratio_symbol;
    }

    public int getCholSign() {
        return cholSign;
    }

    /**
     * Does not update chol_symbol: setCholSign(62) leaves the text at "=" until
     * setChol_symbol(">") is also called.
     */
    public void setCholSign(int cholSign) {
        this.cholSign = cholSign;
    }

    public int getHdlcSign() {
        return hdlcSign;
    }

    public void setHdlcSign(int hdlcSign) {
        this.hdlcSign = hdlcSign;
    }

    public int getTrigSign() {
        return trigSign;
    }

    public void setTrigSign(int trigSign) {
        this.trigSign = trigSign;
    }

    public int getLdlSign() {
        return ldlSign;
    }

    public void setLdlSign(int ldlSign) {
        this.ldlSign = ldlSign;
    }

    public int getRatioSign() {
        return ratioSign;
    }

    public void setRatioSign(int ratioSign) {
        this.ratioSign = ratioSign;
    }
}
