/*
 * Holds the fields read from one ID card: setters fill it and getters read it back. The copy
 * constructor copies every field into a new holder. Strings are immutable, so sharing them is
 * harmless. The wlt array and the photo Bitmap are copied as references, so both holders point at
 * the same bytes and image.
 */
package com.mellemex.cloud.common.entity;

import android.graphics.Bitmap;

/**
 * Text and photo of an ID card as read. birthday, termBegin and termEnd are yyyyMMdd (termEnd may
 * be "长期"); wlt is the card's encoded photo; photo is null when it could not be decoded.
 */
public class PersonInfo {
    private String name;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String idNumber;
    private String issueAuthority;
    private String termBegin;
    private String termEnd;
    private String guid;
    private byte[] wlt;
    private Bitmap photo;

    /**
     * Every field starts null, so until a setter has run, any getter may return null.
     */
    public PersonInfo() {
    }

    /**
     * Copies field by field with plain assignment. A change made through one holder's setter does
     * not reach the other, but a change to the contents of the shared wlt array does. A null
     * argument throws NullPointerException.
     */
    public PersonInfo(PersonInfo other) {
        name = other.name;
        sex = other.sex;
        nation = other.nation;
        birthday = other.birthday;
        address = other.address;
        idNumber = other.idNumber;
        issueAuthority = other.issueAuthority;
        termBegin = other.termBegin;
        termEnd = other.termEnd;
        guid = other.guid;
        wlt = other.wlt;
        photo = other.photo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }

    public void setIssueAuthority(String issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public String getTermBegin() {
        return termBegin;
    }

    public void setTermBegin(String termBegin) {
        this.termBegin = termBegin;
    }

    public String getTermEnd() {
        return termEnd;
    }

    public void setTermEnd(String termEnd) {
        this.termEnd = termEnd;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Returns the stored array itself, so writing into it changes this holder's data.
     */
    public byte[] getWlt() {
        return wlt;
    }

    /**
     * Keeps the caller's array without copying it; later writes by the caller show up here.
     */
    public void setWlt(byte[] wlt) {
        this.wlt = wlt;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
