package com.ft.analysis.obj;

import java.util.List;

/**
 * One page of the server's history of one kind: code (0 = ok), msg, number of pages and the
 * records, newest first.
 */
public class HistoryData<T> {

    private int code;
    private String msg;
    private int page;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getPage() {
        return page;
    }

    public List<T> getData() {
        return data;
    }
}
