/*
 * Holds one book record as eleven string fields, covering ids, name, password, date, mark, status,
 * phone and budget values, with a getter and setter for each and no validation. Nothing here
 * converts types, so numeric and status values stay as text until callers parse them. The fields
 * have package access, so code in the same package can bypass the accessors. Unlike Bill, this
 * class does not implement Serializable.
 */
package com.briletro.account.jzb.bean.login.book;

public class Book {
    /**
     * hx_id and id are two separate identifiers, each with its own setter; nothing here keeps them
     * in step.
     */
    String hx_id;
    String hx_countProperty;
    String hx_countName;
    /**
     * The password is a plain string, returned by getHx_countPwd exactly as it was set.
     */
    String hx_countPwd;
    String hx_countDate;
    String hx_countMark;
    String hx_status;
    String id;
    String hx_tel;
    /**
     * budget_money and budget_status are strings too, so an empty or non-numeric value is stored
     * as given.
     */
    String budget_money;
    String budget_status;

    public String getBudget_status() {
        return budget_status;
    }

    public void setBudget_status(String budget_status) {
        this.budget_status = budget_status;
    }

    public String getBudget_money() {
        return budget_money;
    }

    public void setBudget_money(String budget_money) {
        this.budget_money = budget_money;
    }

    public String getHx_tel() {
        return hx_tel;
    }

    public void setHx_tel(String hx_tel) {
        this.hx_tel = hx_tel;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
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
}
