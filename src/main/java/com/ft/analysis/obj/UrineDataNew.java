package com.ft.analysis.obj;

import java.util.List;

/**
 * One page of the server's urine history: code (0 = ok), msg, number of pages and the
 * records, newest first.
 */
public class UrineDataNew {

    private int code;
    private String msg;
    private int page;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One record; normal is 0 when the values are in range.
     */
    public static class DataBean {

        private String examtime;
        private int normal;
        private double ph;
        private String sg;
        private String pro;
        private String glu;
        private String ket;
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
