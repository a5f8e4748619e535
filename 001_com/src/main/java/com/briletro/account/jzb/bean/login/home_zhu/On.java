/*
 * Mutable holder for one account summary: a tel and an account name, three BigDecimal amounts
 * (balance, income and draw), and a date string. Each accessor stores or returns its field
 * unchanged. No relation between the three amounts is computed or enforced here, so a caller
 * setting them must keep them consistent.
 */
package com.briletro.account.jzb.bean.login.home_zhu;

import java.math.BigDecimal;

public class On {
    private String tel;
    private String countName;
    private BigDecimal balance;
    private BigDecimal income;
    private BigDecimal draw;
    private String date;

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTel() {
        return tel;
    }

    public void setCountName(String countName) {
        this.countName = countName;
    }

    public String getCountName() {
        return countName;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setIncome(BigDecimal income) {
        this.income = income;
    }

    public BigDecimal getIncome() {
        return income;
    }

    public void setDraw(BigDecimal draw) {
        this.draw = draw;
    }

    public BigDecimal getDraw() {
        return draw;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

}
