/*
 * Holds a questionnaire result as plain getter/setter pairs that a bean-style JSON parser can fill
 * by name; all three values, score included, stay text.
 */
package com.telronia.android.beans;

import java.io.Serializable;

/**
 * Result of a health questionnaire (parsed with fastjson). danger holds the JSON text of the
 * abnormal items, each a DangerBean.
 */
public class AnalysisBean implements Serializable {

    private String title;
    private String score;
    /**
     * Because this stays a string, reading a result takes two parses: first this bean, then this
     * text into DangerBean items.
     */
    private String danger;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDanger() {
        return danger;
    }

    public void setDanger(String danger) {
        this.danger = danger;
    }

    /**
     * Static nested, so a parser can create it without an outer instance; it holds an item's title
     * and result text.
     */
    public static class DangerBean {

        private String title;
        private String result;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
