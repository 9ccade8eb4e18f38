package com.telronia.android.beans;

import java.util.Date;

/**
 * One raw point of the glucose monitor curve: sensor current and its time.
 */
public class BS {

    private double current;
    private Date time;

    public double getCurrent() {
        return current;
    }

    public void setCurrent(double current) {
        this.current = current;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
