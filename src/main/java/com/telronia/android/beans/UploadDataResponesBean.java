/*
 * Holds two independent int result fields, res and ret, each reading 0 until its setter is called.
 */
package com.telronia.android.beans;

public class UploadDataResponesBean {

    private int res;
    private int ret;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
