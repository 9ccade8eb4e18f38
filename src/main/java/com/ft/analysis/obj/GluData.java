/*
 * Holds one glucose reading on top of MeasureData's shared record fields; an unset value reads
 * 0.0, the same as a stored zero.
 */
package com.ft.analysis.obj;

/**
 * Blood glucose in mmol/L; systemTime in ms.
 */
public class GluData extends MeasureData {
    private long systemTime;
    private float glu;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public float getGlu() {
        return glu;
    }

    public void setGlu(float glu) {
        this.glu = glu;
    }
}
