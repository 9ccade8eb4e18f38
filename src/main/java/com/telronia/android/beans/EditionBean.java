/*
 * Holds a release-notes entry built in code rather than parsed. The constructor sets every value,
 * and there are no setters.
 */
package com.telronia.android.beans;

import java.util.List;

/**
 * One release-notes entry: version text, date text and its lines.
 */
public class EditionBean {

    private String editionNumber;
    private String editionTime;
    private List<DataBean> data;

    public EditionBean(String editionNumber, String editionTime, List<DataBean> data) {
        this.editionNumber = editionNumber;
        this.editionTime = editionTime;
        // The list is stored as given, so later changes the caller makes to it show up here, and a
        // null list makes getData return null.
        this.data = data;
    }

    public String getEditionNumber() {
        return editionNumber;
    }

    public String getEditionTime() {
        return editionTime;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One line of notes, held as a single string.
     */
    public static class DataBean {

        private String content;

        public DataBean(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
