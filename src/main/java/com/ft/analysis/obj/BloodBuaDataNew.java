package com.ft.analysis.obj;

/** One page of the server's blood uric acid history. */
public class BloodBuaDataNew extends HistoryData<BloodBuaDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double buavalue;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getBuavalue() {
            return buavalue;
        }
    }
}
