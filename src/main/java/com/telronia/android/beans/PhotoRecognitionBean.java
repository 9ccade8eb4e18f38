/*
 * Holds an image recognition reply as read-only fields that a JSON parser fills by name: type
 * gives the kind of result, and result lists its candidates.
 */
package com.telronia.android.beans;

import java.util.List;

/**
 * Image recognition reply: the kind of result and its candidates.
 */
public class PhotoRecognitionBean {

    private String type;
    private List<ResultBean> result;

    public String getType() {
        return type;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;
        private String calorie;
        /**
         * score and calorie come as text, so ranking or adding them up needs a numeric parse
         * first.
         */
        private String score;
        private String root;
        private String keyword;

        public String getName() {
            return name;
        }

        public String getCalorie() {
            return calorie;
        }

        public String getScore() {
            return score;
        }

        public String getRoot() {
            return root;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
