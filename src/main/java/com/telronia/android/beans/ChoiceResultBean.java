package com.telronia.android.beans;

/**
 * One answer chosen in a questionnaire: question id and title, chosen key and its text.
 */
public class ChoiceResultBean {

    private String id;
    private String title;
    private String key;
    private String item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
