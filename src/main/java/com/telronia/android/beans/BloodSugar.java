/*
 * A Serializable holder that pairs one numeric sugar reading with a datetime string, through plain
 * getters and setters.
 */
package com.telronia.android.beans;

import java.io.Serializable;

public class BloodSugar  implements Serializable {

    private double suger;
    private String datetime;

    public double getSuger() {
        return suger;
    }

    public void setSuger(double suger) {
        this.suger = suger;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

}
