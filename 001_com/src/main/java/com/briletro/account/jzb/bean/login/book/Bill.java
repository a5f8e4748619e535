/*
 * Carries one bill record as ten string fields, covering amount, date, property, marks, phone and
 * ids, with a getter and setter per field and no checks or conversions. Implementing Serializable
 * lets a whole Bill be written and restored with Java serialization, which works here because
 * every field is a String. The fields have package access, so classes in this package can also
 * read or write them directly.
 */
package com.briletro.account.jzb.bean.login.book;

import java.io.Serializable;

public class Bill implements Serializable {
    String id;
    String hx_countName;
    String hx_tel;
    String hx_subtotal;
    String hx_billProperty;
    /**
     * The money is kept as text; callers must parse it before doing arithmetic, and nothing here
     * checks that it is a number.
     */
    String hx_billMoney;
    String hx_billDate;
    String hx_Mark;
    String hx_imgMark;
    /**
     * hx_sysDate is separate from hx_billDate, and neither string has its format checked.
     */
    String hx_sysDate;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHx_countName() {
        return hx_countName;
    }

    public void setHx_countName(String hx_countName) {
        this.hx_countName = hx_countName;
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
