package com.ft.analysis.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG record. systemTime is in seconds; ecgList holds one signed sample per entry (100 Hz,
 * inverted polarity as stored in the file); path is relative to the files directory.
 */
public class EcgData extends MeasureData {
    private long systemTime;
    private int hr;
    private String path;
    private List<Integer> ecgList = new ArrayList<Integer>();

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<Integer> getEcgList() {
        return ecgList;
    }

    public void setEcgList(List<Integer> ecgList) {
        this.ecgList = ecgList;
    }
}
