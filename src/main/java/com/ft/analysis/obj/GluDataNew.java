package com.ft.analysis.obj;

import java.util.List;

/**
 * One page of the server's blood glucose history: code (0 = ok), msg, number of pages and the
 * records, newest first.
 */
public class GluDataNew {

    private int code;
    private String msg;
    private int page;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double gl;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getGl() {
            return gl;
        }
    }
}
