/*
 * Holds the login state read back from local storage as plain getter/setter pairs, with no parsing
 * of its own. login marks whether a user is signed in, and the other values describe that user.
 */
package com.telronia.android.beans;

/**
 * The locally stored login state (SharedPreferences "isLogin"), filled by Tools.getLoginUser.
 */
public class LoginUserBean {

    /**
     * Defaults to false, so a new bean reads as logged out until something sets it.
     */
    private boolean login;
    private String card;
    private String idcardactived;
    private String userID;
    private String phone;
    private String pwd;
    /**
     * An int, so 0 is both the default and a possible stored value.
     */
    private int loginType;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getIdcardactived() {
        return idcardactived;
    }

    public void setIdcardactived(String idcardactived) {
        this.idcardactived = idcardactived;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public String toString() {
        // pwd is not included, so logging this bean does not write the stored password; card and
        // phone are included.
        return "LoginUserBean{login=" + login + ", card=" + card + ", idcardactived=" + idcardactived + ", userID=" + userID
                + ", phone=" + phone + ", loginType=" + loginType + "}";
    }
}
