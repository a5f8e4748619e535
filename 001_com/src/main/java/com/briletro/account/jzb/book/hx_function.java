/*
 * Flat account record with the same account columns as Book, plus hx_status and hx_loginStatus.
 * Every value is a String, id included, and each accessor stores or returns its field unchanged.
 * Because the fields are package-private, other classes in this package can change them without
 * the setters.
 */
package com.briletro.account.jzb.book;

public class hx_function {
    /**
     * id is a String here but an int in bean/login/home/Result, so any transfer between the two
     * must convert it, and a non-numeric id has no int form.
     */
    String id,hx_countProperty,hx_tel,hx_countName,hx_countPwd,hx_countDate;
    /**
     * Status values are free Strings, and nothing restricts which values hx_status or
     * hx_loginStatus may hold.
     */
    String hx_countMark,hx_status,hx_loginStatus,hx_sysDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHx_tel() {
        return hx_tel;
    }

    public void setHx_tel(String hx_tel) {
        this.hx_tel = hx_tel;
    }

    public String getHx_countProperty() {
        return hx_countProperty;
    }

    public void setHx_countProperty(String hx_countProperty) {
        this.hx_countProperty = hx_countProperty;
    }

    public String getHx_countName() {
        return hx_countName;
    }

    public void setHx_countName(String hx_countName) {
        this.hx_countName = hx_countName;
    }

    public String getHx_countPwd() {
        return hx_countPwd;
    }

    public void setHx_countPwd(String hx_countPwd) {
        this.hx_countPwd = hx_countPwd;
    }

    public String getHx_countDate() {
        return hx_countDate;
    }

    public void setHx_countDate(String hx_countDate) {
        this.hx_countDate = hx_countDate;
    }

    public String getHx_countMark() {
        return hx_countMark;
    }

    public void setHx_countMark(String hx_countMark) {
        this.hx_countMark = hx_countMark;
    }

    public String getHx_status() {
        return hx_status;
    }

    public void setHx_status(String hx_status) {
        this.hx_status = hx_status;
    }

    public String getHx_loginStatus() {
        return hx_loginStatus;
    }

    public void setHx_loginStatus(String hx_loginStatus) {
        this.hx_loginStatus = hx_loginStatus;
    }

    public String getHx_sysDate() {
        return hx_sysDate;
    }

    public void setHx_sysDate(String hx_sysDate) {
        this.hx_sysDate = hx_sysDate;
    }
}
