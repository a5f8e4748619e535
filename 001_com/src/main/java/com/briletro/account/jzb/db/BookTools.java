/*
 * Manages book rows in the book table opened by DbBook: it adds, deletes, renames and reads them
 * and keeps each book's budget status and amount. Every method opens the database through the
 * shared helper, runs one statement and closes it. Read methods other than getTotalCount pause one
 * millisecond and swallow errors when opening, and then return null or false. Books are found
 * either by autoincrement id or by name. The name-based updates change every row with that name,
 * whatever its account.
 */
package com.briletro.account.jzb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briletro.account.jzb.bean.login.book.Book;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BookTools {

    DbBook helper;

    public BookTools(Context context) {
        helper = new DbBook(context);
    }


    /**
     * @Title: deleteBook
     * @Description: 清除所有账本
     */
    public void deleteBook() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("book", null, null);
        db.close();
    }

    /**
     * @Title: add
     * @Description: 将账本插入数据库
     */
    public void add(Book info) {

        // hx_id is never set here, so it stays NULL and findAllBook reports it as the text "null";
        // id comes from the autoincrement key.
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("hx_tel", info.getHx_tel());
        values.put("hx_countProperty", info.getHx_countProperty());
        values.put("hx_countName", info.getHx_countName());
        values.put("hx_countPwd", info.getHx_countPwd());
        values.put("hx_countDate", info.getHx_countDate());
        values.put("hx_countMark", info.getHx_countMark());
        values.put("hx_status", info.getHx_status());
        values.put("budget_status", info.getBudget_status());
        values.put("budget_money", info.getBudget_money());
        db.insert("book", null, values);
        db.close();
    }


    /**
     * 删除账本
     *
     * @param id
     */
    public void delete(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("book", "id = ?", new String[]{id});
        db.close();
    }


    public void updateStatus(String name, String status) {
        SQLiteDatabase db = helper.getReadableDatabase();

        ContentValues info = new ContentValues();
        // Keyed by name, so every book with this name, in any account, gets the new status;
        // updateMoney behaves the same way.
        info.put("budget_status", status);
        db.update("book", info, "hx_countName = ?", new String[]{name});
        db.close();
    }


    public void updateName(String id, String name) {
        SQLiteDatabase db = helper.getReadableDatabase();

        ContentValues info = new ContentValues();
        info.put("hx_countName", name);
        // Only the book row changes. Bills find their book by hx_countName, so
        // BillTools.updateName must rename them as well.
        db.update("book", info, "id = ?", new String[]{id});
        db.close();
    }


    /**
     * @return
     * @Title: findAllBook
     * @Description: 查询账号下所有的账本
     */
    public List<Book> findAllBook(String tel) {
        try {
            //打开数据库前短暂等待
            Thread.sleep(1);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Book> list = null;
        if (db != null) {

            String spl = "select  *  from  book where hx_tel=? ";

            Cursor cursor = db.rawQuery(spl, new String[]{tel});
            list = new LinkedList<Book>();
            // Positions follow DbBook: the nine create columns come first, then budget_status (9)
            // and budget_money (10), which the 1001 upgrade appends.
            while (cursor.moveToNext()) {
                Book bookInfo = new Book();
                bookInfo.setId(cursor.getInt(0) + "");
                bookInfo.setHx_id(cursor.getString(1) + "");
                bookInfo.setHx_tel(cursor.getString(2) + "");
                bookInfo.setHx_countProperty(cursor.getString(3) + "");
                bookInfo.setHx_countName(cursor.getString(4) + "");
                bookInfo.setHx_countPwd(cursor.getString(5) + "");
                bookInfo.setHx_countDate(cursor.getString(6) + "");
                bookInfo.setHx_countMark(cursor.getString(7) + "");
                bookInfo.setHx_status(cursor.getInt(8) + "");
                bookInfo.setBudget_status(cursor.getString(9) + "");
                bookInfo.setBudget_money(cursor.getString(10) + "");
                list.add(bookInfo);
            }
            cursor.close();
            db.close();
        }
        return list;
    }


    /**
     * @return
     * @Title: findBookBudget
     * @Description: 查询特定账本  预算的控制系统
     */
    public Map<String, Object> findBookBudget(String bookName) {
        try {
            //打开数据库前短暂等待
            Thread.sleep(1);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, Object> info = null;
        if (db != null) {

            String spl = "select  budget_status,budget_money  from  book where hx_countName=? ";

            Cursor cursor = db.rawQuery(spl, new String[]{bookName});
            info = new HashMap<>();
            // If several books share the name, the last row read overwrites the earlier values;
            // with no match the map comes back empty.
            while (cursor.moveToNext()) {

                // budget_status is read as an integer and then stored as a string, so both keys
                // hold strings.
                info.put("budget_status", cursor.getInt(0) + "");
                info.put("budget_money", cursor.getString(1) + "");
            }
            cursor.close();
            db.close();
        }
        return info;
    }

    /**
     * 保存 预算金额
     *
     * @param name
     * @param money
     */
    public void updateMoney(String name, String money) {
        SQLiteDatabase db = helper.getReadableDatabase();

        ContentValues info = new ContentValues();
        info.put("budget_money", money);
        db.update("book", info, "hx_countName = ?", new String[]{name});
        db.close();
    }

    /**
     * @return
     * @Title: findAllBookName
     * @Description: 判断账本名称是否已存在
     */
    public boolean findAllBookName(String name) {
        try {
            //打开数据库前短暂等待
            Thread.sleep(1);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean flag = false;
        if (db != null) {

            // Reads every book name across all accounts and compares in Java. name must be
            // non-null, and a match in any account makes the result true.
            String spl = "select  hx_countName  from  book";

            Cursor cursor = db.rawQuery(spl, null);
            while (cursor.moveToNext()) {

                if (name.equals(cursor.getString(0))) {
                    flag = true;
                }

            }
            cursor.close();
            db.close();
        }
        return flag;
    }


    /**
     * 查询账本总数
     */
    public int getTotalCount() {

        int temp = 0;

        String selectSql = "select count(*) from book";

        SQLiteDatabase db = null;
        // Opening is not wrapped like the other reads, so a failure propagates. count(*) always
        // returns exactly one row, so reading column 0 after the unchecked moveToNext always finds
        // a value; the count covers all accounts.
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectSql, null);
        cursor.moveToNext();
        temp = cursor.getInt(0);
        cursor.close();
        db.close();
        return temp;
    }

}
