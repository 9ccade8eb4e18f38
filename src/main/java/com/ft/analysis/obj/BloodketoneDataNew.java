package com.ft.analysis.obj;

/** One page of the server's blood ketone history. */
public class BloodketoneDataNew extends HistoryData<BloodketoneDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double bkvalue;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getBkvalue() {
            return bkvalue;
        }
    }
}
