/*
 * Holds a book name and a compile date as plain strings, each read and written only through its
 * own getter and setter.
 */
package com.briletro.account.jzb.bean.login.bianji;

public class Compile {

    /**
     * bookname : 默认账本
     */

    private String bookname;
    private String compile_date;

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getCompile_date() {
        return compile_date;
    }

    public void setCompile_date(String compile_date) {
        this.compile_date = compile_date;
    }
}
