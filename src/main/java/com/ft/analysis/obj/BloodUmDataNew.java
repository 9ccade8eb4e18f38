package com.ft.analysis.obj;

/** One page of the server's urine micro-albumin history. */
public class BloodUmDataNew extends HistoryData<BloodUmDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double umvalue;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getUmvalue() {
            return umvalue;
        }
    }
}
