package com.ft.analysis.obj;

/** One page of the server's blood glucose history. */
public class GluDataNew extends HistoryData<GluDataNew.DataBean> {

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
