package com.ft.analysis.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * Oxygen saturation (spo2 and vspo2 hold the same percentage), pulse rate and the pleth wave;
 * systemTime in ms; path is relative to the files directory.
 */
public class Spo2Data extends MeasureData {
    private long systemTime;
    private int pr;
    private int spo2;
    private int vspo2;
    private String path;
    private List<Integer> waveList = new ArrayList<Integer>();

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getPr() {
        return pr;
    }

    public void setPr(int pr) {
        this.pr = pr;
    }

    public int getSpo2() {
        return spo2;
    }

    public void setSpo2(int spo2) {
        this.spo2 = spo2;
    }

    public int getVspo2() {
        return vspo2;
    }

    public void setVspo2(int vspo2) {
        this.vspo2 = vspo2;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Integer> getWaveList() {
        return waveList;
    }

    public void setWaveList(List<Integer> waveList) {
        this.waveList = waveList;
    }
}
