package com.ft.analysis.obj;

/** One page of the server's blood pressure history. */
public class NibpDataNew extends HistoryData<NibpDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double highpressure;
        private double lowpressure;
        private String pulserate;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getHighpressure() {
            return highpressure;
        }

        public double getLowpressure() {
            return lowpressure;
        }

        public String getPulserate() {
            return pulserate;
        }
    }
}
