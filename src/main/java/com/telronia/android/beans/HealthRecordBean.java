/*
 * A Serializable record of four String fields, id and totalPage included, exposed through plain
 * getters and setters. Nothing is parsed, so a numeric-looking totalPage must be converted by its
 * reader.
 */
package com.telronia.android.beans;

import java.io.Serializable;

public class HealthRecordBean implements Serializable {

    private String cpreport_time;
    private String cptype_name;
    private String id;
    /**
     * Kept as text; it is null until set, and no default page count applies.
     */
    private String totalPage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCptype_name() {
        return cptype_name;
    }

    public void setCptype_name(String cptype_name) {
        this.cptype_name = cptype_name;
    }

    public String getCpreport_time() {
        return cpreport_time;
    }

    public void setCpreport_time(String cpreport_time) {
        this.cpreport_time = cpreport_time;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
