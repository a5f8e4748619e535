/*
 * Declares an empty class with no fields or methods.
 */
package com.briletro.account.jzb.bean.login.chart;

public class Root {
}
