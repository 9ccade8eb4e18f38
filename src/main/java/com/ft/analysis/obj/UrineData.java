/*
 * Holds one urine strip reading on top of MeasureData's shared record fields: two float measures
 * and nine int pad grades, each with a plain getter and setter and no range checks.
 */
package com.ft.analysis.obj;

/**
 * Urine test strip: pH, specific gravity and the grades of the other pads; systemTime in ms.
 */
public class UrineData extends MeasureData {
    private long systemTime;
    private float ph;
    /**
     * sg is a float, so a value such as 1.025 is kept only to float precision.
     */
    private float sg;
    /**
     * Grades are integer codes not defined here; 0 is also what an unset pad reads.
     */
    private int pro;
    /**
     * glu here is a strip grade held as an int, unlike the mmol/L float of GluData.
     */
    private int glu;
    private int ket;
    private int bil;
    private int ubg;
    private int nit;
    private int leu;
    private int bld;
    private int vc;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public float getPh() {
        return ph;
    }

    public void setPh(float ph) {
        this.ph = ph;
    }

    public float getSg() {
        return sg;
    }

    public void setSg(float sg) {
        this.sg = sg;
    }

    public int getPro() {
        return pro;
    }

    public void setPro(int pro) {
        this.pro = pro;
    }

    public int getGlu() {
        return glu;
    }

    public void setGlu(int glu) {
        this.glu = glu;
    }

    public int getKet() {
        return ket;
    }

    public void setKet(int ket) {
        this.ket = ket;
    }

    public int getBil() {
        return bil;
    }

    public void setBil(int bil) {
        this.bil = bil;
    }

    public int getUbg() {
        return ubg;
    }

    public void setUbg(int ubg) {
        this.ubg = ubg;
    }

    public int getNit() {
        return nit;
    }

    public void setNit(int nit) {
        this.nit = nit;
    }

    public int getLeu() {
        return leu;
    }

    public void setLeu(int leu) {
        this.leu = leu;
    }

    public int getBld() {
        return bld;
    }

    public void setBld(int bld) {
        this.bld = bld;
    }

    public int getVc() {
        return vc;
    }

    public void setVc(int vc) {
        this.vc = vc;
    }
}
