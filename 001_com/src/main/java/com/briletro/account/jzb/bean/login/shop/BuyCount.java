/*
 * Holds an int id, a commodity name and a commodity price kept as double, each behind a plain
 * getter and setter with no checks.
 */
package com.briletro.account.jzb.bean.login.shop;

public class BuyCount {
    private int id;
    private String commodityName;
    private double commodityMoney;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityMoney(double commodityMoney) {
        this.commodityMoney = commodityMoney;
    }

    public double getCommodityMoney() {
        return commodityMoney;
    }
}
