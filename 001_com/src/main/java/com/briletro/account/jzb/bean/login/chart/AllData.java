/*
 * Holds one chart entry: an amount as a BigDecimal, a category name, an image mark and a "hundred"
 * string, each with a getter and setter. BigDecimal keeps each entry's money exact, while the
 * totals in Result are doubles.
 */
package com.briletro.account.jzb.bean.login.chart;

import java.math.BigDecimal;

public class AllData {

    /**
     * money : 36
     * billproperty : 交通
     */

    private BigDecimal money;
    private String billproperty;
    private String imgMark;
    /**
     * hundred is stored as text, and nothing here derives it from money.
     */
    private String hundred;

    public void setHundred(String hundred) {
        this.hundred = hundred;
    }

    public String getHundred() {
        return hundred;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setBillproperty(String billproperty) {
        this.billproperty = billproperty;
    }

    public String getBillproperty() {
        return billproperty;
    }

    public void setImgMark(String imgMark) {
        this.imgMark = imgMark;
    }

    public String getImgMark() {
        return imgMark;
    }
}
