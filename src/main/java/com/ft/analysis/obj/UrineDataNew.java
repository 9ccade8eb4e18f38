/*
 * Gson reads one page of urine history into this HistoryData; ph arrives as a number and every
 * other pad as text, null when the key is missing.
 */
package com.ft.analysis.obj;

/** One page of the server's urine history. */
public class UrineDataNew extends HistoryData<UrineDataNew.DataBean> {

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double ph;
        /**
         * sg is text here but a float in UrineData, so copying between them needs a parse.
         */
        private String sg;
        private String pro;
        private String glu;
        private String ket;
        /**
         * ubil, ubc and ery have no field of the same name in UrineData, so a copy between the two
         * cannot go by name alone.
         */
        private String ubil;
        private String ubc;
        private String nit;
        private String leu;
        private String ery;
        private String vc;

        public String getExamtime() {
            return examtime;
        }

        public int getNormal() {
            return normal;
        }

        public double getPh() {
            return ph;
        }

        public String getSg() {
            return sg;
        }

        public String getPro() {
            return pro;
        }

        public String getGlu() {
            return glu;
        }

        public String getKet() {
            return ket;
        }

        public String getUbil() {
            return ubil;
        }

        public String getUbc() {
            return ubc;
        }

        public String getNit() {
            return nit;
        }

        public String getLeu() {
            return leu;
        }

        public String getEry() {
            return ery;
        }

        public String getVc() {
            return vc;
        }
    }
}
