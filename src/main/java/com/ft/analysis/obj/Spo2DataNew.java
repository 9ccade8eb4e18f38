package com.ft.analysis.obj;

/** One page of the server's blood oxygen history. */
public class Spo2DataNew extends HistoryData<Spo2DataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double spo2;
        private String pulserate;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getSpo2() {
            return spo2;
        }

        public String getPulserate() {
            return pulserate;
        }
    }
}
