/*
 * Holds two String fields, answer and content, and declares a static nested ReportData with four
 * String fields of its own. The outer class is Serializable but has no field of type ReportData,
 * so each is created, filled and passed separately.
 */
package com.telronia.android.beans;

import java.io.Serializable;

public class ReportRecordBean implements Serializable {

    private String answer;
    private String content;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Static, so it is built as new ReportRecordBean.ReportData() without an outer instance.
     * Unlike the outer class it does not implement Serializable, so writing one through
     * ObjectOutputStream throws NotSerializableException.
     */
    public static class ReportData {

        private String cpreport_score;
        private String cpreportjg_jy;
        private String cpreportjg_ycx;
        private String cpreport_healthtype;

        public String getCpreportjg_ycx() {
            return cpreportjg_ycx;
        }

        public void setCpreportjg_ycx(String cpreportjg_ycx) {
            this.cpreportjg_ycx = cpreportjg_ycx;
        }

        public String getCpreportjg_jy() {
            return cpreportjg_jy;
        }

        public void setCpreportjg_jy(String cpreportjg_jy) {
            this.cpreportjg_jy = cpreportjg_jy;
        }

        public String getCpreport_score() {
            return cpreport_score;
        }

        public void setCpreport_score(String cpreport_score) {
            this.cpreport_score = cpreport_score;
        }

        public String getCpreport_healthtype() {
            return cpreport_healthtype;
        }

        public void setCpreport_healthtype(String cpreport_healthtype) {
            this.cpreport_healthtype = cpreport_healthtype;
        }
    }
}
