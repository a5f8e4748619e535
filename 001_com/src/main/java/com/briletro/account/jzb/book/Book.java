/*
 * Flat record that puts the account columns (hx_count*) and the bill columns (hx_bill*, subtotal,
 * marks) in one object, together with an id and a system date. All fields are Strings, including
 * the bill amount, and each accessor stores or returns a field unchanged. The fields have no
 * access modifier, so classes in this package can read or write them directly without going
 * through the accessors.
 */
package com.briletro.account.jzb.book;

/**
 * 实体类
 */
public class Book {
    /**
     * Account columns: the same names as in hx_function, all kept as Strings, with no format or
     * presence rule applied.
     */
    String id,hx_countProperty,hx_countName,hx_countPwd,hx_countDate,hx_countMark;
    /**
     * Bill columns. hx_billMoney is a String here, so an amount such as "12.50" must be parsed
     * before summing, unlike the BigDecimal money in home_zhu.List.
     */
    String hx_tel,hx_subtotal,hx_billProperty,hx_billMoney,hx_billDate,hx_Mark,hx_imgMark;
    /**
     * Kept apart from hx_billDate and hx_countDate. The setter stores whatever string is passed,
     * and no current time is filled in automatically.
     */
    String hx_sysDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getHx_tel() {
        return hx_tel;
    }

    public void setHx_tel(String hx_tel) {
        this.hx_tel = hx_tel;
    }

    public String getHx_subtotal() {
        return hx_subtotal;
    }

    public void setHx_subtotal(String hx_subtotal) {
        this.hx_subtotal = hx_subtotal;
    }

    public String getHx_billProperty() {
        return hx_billProperty;
    }

    public void setHx_billProperty(String hx_billProperty) {
        this.hx_billProperty = hx_billProperty;
    }

    public String getHx_billMoney() {
        return hx_billMoney;
    }

    public void setHx_billMoney(String hx_billMoney) {
        this.hx_billMoney = hx_billMoney;
    }

    public String getHx_billDate() {
        return hx_billDate;
    }

    public void setHx_billDate(String hx_billDate) {
        this.hx_billDate = hx_billDate;
    }

    /**
     * The field is spelled hx_Mark with a capital M, and the accessors keep that spelling
     * (getHx_Mark).
     */
    public String getHx_Mark() {
        return hx_Mark;
    }

    public void setHx_Mark(String hx_Mark) {
        this.hx_Mark = hx_Mark;
    }

    public String getHx_imgMark() {
        return hx_imgMark;
    }

    public void setHx_imgMark(String hx_imgMark) {
        this.hx_imgMark = hx_imgMark;
    }

    public String getHx_sysDate() {
        return hx_sysDate;
    }

    public void setHx_sysDate(String hx_sysDate) {
        this.hx_sysDate = hx_sysDate;
    }
}
