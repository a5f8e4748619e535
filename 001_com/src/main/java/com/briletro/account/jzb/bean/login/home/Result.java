/*
 * Mutable holder for one account row: eight String fields and an int id, each reached through a
 * setter and getter that store and return the value unchanged. No value is checked, so null, empty
 * or malformed strings pass through as given.
 */
package com.briletro.account.jzb.bean.login.home;

public class Result {
    private String hx_countDate;
    private String hx_countMark;
    private String hx_countName;
    private String hx_countProperty;
    private String hx_countPwd;
    /**
     * hx_id is a primitive int, so an unset id reads as 0, unlike the String-typed id in
     * hx_function.
     */
    private int hx_id;
    private String hx_loginStatus;
    private String hx_status;
    private String hx_tel;

    /**
     * Accessor names do not mirror the field names: hx_id is reached as HxId and hx_countProperty
     * as HxCountproperty. Anything that maps properties by accessor name sees these spellings, and
     * anything that maps by field name sees the hx_ names.
     */
    public void setHxId(int hxId) {
        hx_id = hxId;
    }
    public int getHxId() {
        return hx_id;
    }

    public void setHxCountproperty(String hxCountproperty) {
        hx_countProperty = hxCountproperty;
    }
    public String getHxCountproperty() {
        return hx_countProperty;
    }

    public void setHxTel(String hxTel) {
        hx_tel = hxTel;
    }
    public String getHxTel() {
        return hx_tel;
    }

    public void setHxCountname(String hxCountname) {
        hx_countName = hxCountname;
    }
    public String getHxCountname() {
        return hx_countName;
    }

    public void setHxCountpwd(String hxCountpwd) {
        hx_countPwd = hxCountpwd;
    }
    public String getHxCountpwd() {
        return hx_countPwd;
    }

    public void setHxCountdate(String hxCountdate) {
        hx_countDate = hxCountdate;
    }
    public String getHxCountdate() {
        return hx_countDate;
    }

    public void setHxCountmark(String hxCountmark) {
        hx_countMark = hxCountmark;
    }
    public String getHxCountmark() {
        return hx_countMark;
    }

    /**
     * These two pairs keep the lowercase hx_ spelling in their names (sethx_status,
     * gethx_loginStatus), unlike the HxCamel pairs above. Renaming either style changes the
     * property name that accessor-based mapping derives.
     */
    public void sethx_status(String hx_status) {
        this.hx_status = hx_status;
    }
    public String gethx_status() {
        return hx_status;
    }

    public void sethx_loginStatus(String hx_loginStatus) {
        this.hx_loginStatus = hx_loginStatus;
    }
    public String gethx_loginStatus() {
        return hx_loginStatus;
    }

}
