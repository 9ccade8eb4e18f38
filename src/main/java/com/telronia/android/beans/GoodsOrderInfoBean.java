/*
 * A plain order-detail holder whose fields are all Strings except body, which is typed Object and
 * so accepts any value. The class only stores and returns values, with no checks or conversions.
 * Every field starts as null.
 */
package com.telronia.android.beans;

public class GoodsOrderInfoBean {

    /**
     * Declared apart from the others, but it behaves like every other field: it is set and read
     * only through its own accessors.
     */
    private String code_money;

    public String getCode_money() {
        return code_money;
    }

    public void setCode_money(String code_money) {
        this.code_money = code_money;
    }

    /**
     * Typed Object, so readers must check its runtime type before casting.
     */
    private Object body;
    /**
     * Here code is a String, unlike the int code fields in the other beans, so it must be compared
     * as text.
     */
    private String code;
    private String code_doctorid;
    private String code_money_sum;
    private String code_number;
    private String code_pay_userid;
    private String code_shop_name;
    private String code_shoplogo_url;
    private String data;
    private String msg;
    /**
     * Like every other field here, it stays null until its setter is called.
     */
    private String tradeno;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode_shoplogo_url() {
        return code_shoplogo_url;
    }

    public void setCode_shoplogo_url(String code_shoplogo_url) {
        this.code_shoplogo_url = code_shoplogo_url;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTradeno() {
        return tradeno;
    }

    public void setTradeno(String tradeno) {
        this.tradeno = tradeno;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCode_doctorid() {
        return code_doctorid;
    }

    public void setCode_doctorid(String code_doctorid) {
        this.code_doctorid = code_doctorid;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public String getCode_money_sum() {
        return code_money_sum;
    }

    public void setCode_money_sum(String code_money_sum) {
        this.code_money_sum = code_money_sum;
    }

    public String getCode_pay_userid() {
        return code_pay_userid;
    }

    public void setCode_pay_userid(String code_pay_userid) {
        this.code_pay_userid = code_pay_userid;
    }

    public String getCode_shop_name() {
        return code_shop_name;
    }

    public void setCode_shop_name(String code_shop_name) {
        this.code_shop_name = code_shop_name;
    }

    public String getCode_number() {
        return code_number;
    }

    public void setCode_number(String code_number) {
        this.code_number = code_number;
    }
}
