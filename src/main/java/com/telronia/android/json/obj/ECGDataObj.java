package com.telronia.android.json.obj;

/**
 * One stored ECG recording: row id, record time, sample file path (under the files directory)
 * and heart rate.
 */
public class ECGDataObj {

    private String id;
    private long time;
    private String path;
    private int hr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }
}
