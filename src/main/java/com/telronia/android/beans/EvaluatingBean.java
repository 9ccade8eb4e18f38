/*
 * Getter/setter pairs named after the JSON keys id, title and img let a bean-style parser fill
 * every value; all three are text.
 */
package com.telronia.android.beans;

/**
 * One questionnaire offered for a health evaluation (parsed with fastjson).
 */
public class EvaluatingBean {

    private String id;
    private String title;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
