package com.telronia.android.beans;

/**
 * A continuous glucose monitor and its calibration: device name and address, ratio and the time
 * the ratio was set.
 */
public class UserData {

    private String address;
    private String name;
    private double ratio;
    private String time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
