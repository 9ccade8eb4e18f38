/*
 * A flat record with no prefix on its field names, mixing String fields and fields typed Object,
 * exposed through plain getters and setters. Nothing is converted or checked, so an Object field
 * returns exactly what was set, null included.
 */
package com.telronia.android.beans;

public class HomeListBean {

    private int id;
    private String name;
    /**
     * Typed Object, so callers must check the runtime type before treating the value as a String.
     */
    private Object gjc;
    private Object url;
    private String jj;
    /**
     * Held as a String; any numeric use requires parsing by the caller.
     */
    private String dzcount;
    private String tj_status;
    private Object zs_status;
    private Object context;
    private Object addtime;
    /**
     * A String like dzcount, and not an int; the only int in this class is id.
     */
    private String count;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getGjc() {
        return gjc;
    }

    public void setGjc(Object gjc) {
        this.gjc = gjc;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public String getJj() {
        return jj;
    }

    public void setJj(String jj) {
        this.jj = jj;
    }

    public String getDzcount() {
        return dzcount;
    }

    public void setDzcount(String dzcount) {
        this.dzcount = dzcount;
    }

    public String getTj_status() {
        return tj_status;
    }

    public void setTj_status(String tj_status) {
        this.tj_status = tj_status;
    }

    public Object getZs_status() {
        return zs_status;
    }

    public void setZs_status(Object zs_status) {
        this.zs_status = zs_status;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

    public Object getAddtime() {
        return addtime;
    }

    public void setAddtime(Object addtime) {
        this.addtime = addtime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
