/*
 * Holds one year's figures plus a list of Data entries. The figures are a year string, an int
 * income, and double draw and balance values. Setters store values as given and getters return
 * them unchanged, and nothing here checks that the figures agree with the Data list.
 */
package com.briletro.account.jzb.bean.login.water;

import java.util.List;

public class Result {
    private String year;
    /**
     * Income is an int while draw and balance are doubles, so this field can hold only whole
     * amounts; the setter's int parameter means a fractional value has to be converted before it
     * can be passed.
     */
    private int yearIncome;
    private double yearDraw;
    private double yearBalance;
    private List<Data> data;

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setYearIncome(int yearIncome) {
        this.yearIncome = yearIncome;
    }

    public int getYearIncome() {
        return yearIncome;
    }

    public void setYearDraw(double yearDraw) {
        this.yearDraw = yearDraw;
    }

    public double getYearDraw() {
        return yearDraw;
    }

    public void setYearBalance(double yearBalance) {
        this.yearBalance = yearBalance;
    }

    public double getYearBalance() {
        return yearBalance;
    }

    public void setData(List<Data> data){
        this.data = data;
    }
    public List<Data> getData(){
        return this.data;
    }

}
