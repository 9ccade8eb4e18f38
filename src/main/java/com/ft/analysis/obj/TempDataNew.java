package com.ft.analysis.obj;

/** One page of the server's temperature history. */
public class TempDataNew extends HistoryData<TempDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double temperaturevalue;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getTemperaturevalue() {
            return temperaturevalue;
        }
    }
}
