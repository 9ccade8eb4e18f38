package com.ft.analysis.obj;

import java.util.List;

/** One page of the server's ECG history. */
public class EcgDataNew extends HistoryData<EcgDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private int hr;
        private String status;
        private List<Integer> data;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public int getHr() {
            return hr;
        }

        public String getStatus() {
            return status;
        }

        public List<Integer> getData() {
            return data;
        }
    }
}
