/*
 * Holds a date string, income and draw amounts, and a list of this package's List type, which is
 * why java.util.List is written out in full.
 */
package com.briletro.account.jzb.bean.login.home_zhu;

import java.math.BigDecimal;

public class Result {
    private String date;
    private double income;
    private double draw;
    private java.util.List<List> list;

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * Setters take BigDecimal but keep a double, so a null argument throws and digits beyond
     * double precision are lost.
     */
    public void setIncome(BigDecimal income) {
        this.income = income.doubleValue();
    }

    public double getIncome() {
        return income;
    }

    public void setDraw(BigDecimal draw) {
        this.draw = draw.doubleValue();
    }

    public double getDraw() {
        return draw;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public java.util.List<List> getList() {
        return list;
    }
}
