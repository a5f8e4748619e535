/*
 * Checks an 18-character ID number in order: length, 17 leading digits, a real birth date, then
 * the check character; the first failing step returns its message and only a full pass returns
 * "成功".
 */
package com.briletro.account.jzb.util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 18 位身份证号码校验，正确时返回 "成功"，否则返回错误原因
 */
public class IDCard {
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK = "10X98765432";

    public String IDCardValidate(String IDStr) throws ParseException {
        if (IDStr.length() != 18) {
            return "身份证号码长度应该为18位。";
        }
        if (!IDStr.substring(0, 17).matches("\\d{17}")) {
            return "身份证号码前17位都应为数字。";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        // Characters 6 to 13 hold yyyyMMdd; with lenient parsing off, a month 13 or day 32 makes
        // parse return null instead of rolling over.
        Date birth = format.parse(IDStr.substring(6, 14), new ParsePosition(0));
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1);
        if (birth == null || birth.after(new Date()) || birth.before(min.getTime())) {
            return "身份证生日无效。";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (IDStr.charAt(i) - '0') * WEIGHT[i];
        }
        // The weighted digit sum modulo 11 indexes CHECK, so a remainder of 2 requires 'X';
        // toUpperCase lets a lowercase 'x' pass.
        if (Character.toUpperCase(IDStr.charAt(17)) != CHECK.charAt(sum % 11)) {
            return "身份证号码校验位不正确。";
        }
        return "成功";
    }
}
