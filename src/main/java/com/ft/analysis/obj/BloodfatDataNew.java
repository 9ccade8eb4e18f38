/*
 * Gson reads one page of lipid history into this HistoryData, each record a DataBean; tc arrives
 * as a number while tg, HDLC and LDLC arrive as text, null when the key is missing.
 */
package com.ft.analysis.obj;

import com.google.gson.annotations.SerializedName;

/** One page of the server's blood lipid history. */
public class BloodfatDataNew extends HistoryData<BloodfatDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double tc;
        private String tg;
        /**
         * Read from either "HDLC" or "hdlc" and written as "HDLC"; LDLC below follows the same
         * rule.
         */
        @SerializedName(value = "HDLC", alternate = {"hdlc"})
        private String hdlc;
        @SerializedName(value = "LDLC", alternate = {"ldlc"})
        private String ldlc;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getTc() {
            return tc;
        }

        public String getTg() {
            return tg;
        }

        public String getHDLC() {
            return hdlc;
        }

        public String getLDLC() {
            return ldlc;
        }
    }
}
