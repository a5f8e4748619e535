/*
 * Stores and reads bill rows in the bill table that DbBill creates, one row per transaction, tied
 * to a book only by its name (hx_countName) and dated by text (hx_billDate). Each method opens the
 * database through the shared helper, runs one statement and closes it again, so no connection is
 * held between calls. Every read method first waits one millisecond and catches a failure to open;
 * it then returns null for lists and "0" for sums. Write methods let opening errors propagate.
 * Cursor columns are read by position, so they depend on the column order declared in DbBill.
 */
package com.briletro.account.jzb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briletro.account.jzb.bean.login.book.Bill;

import java.util.LinkedList;
import java.util.List;

public class BillTools {

    /**
     * Opens bill.db for every method here, and each method closes the database it got before
     * returning.
     */
    DbBill helper;

    public BillTools(Context context) {
        helper = new DbBill(context);
    }


    /**
     * @Title: add
     * @Description: 将账单插入数据库    每条交易的详单
     */
    public void add(Bill info) {

        // id is left out of the values, so SQLite assigns it from the autoincrement key.
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("hx_countName", info.getHx_countName());
        values.put("hx_tel", info.getHx_tel());
        values.put("hx_subtotal", info.getHx_subtotal());
        values.put("hx_billProperty", info.getHx_billProperty());
        values.put("hx_billMoney", info.getHx_billMoney());
        values.put("hx_billDate", info.getHx_billDate());
        values.put("hx_Mark", info.getHx_Mark());
        values.put("hx_imgMark", info.getHx_imgMark());
        values.put("hx_sysDate", info.getHx_sysDate());
        db.insert("bill", null, values);
        db.close();
    }


    /**
     * @return
     * @Title: findAllBill
     * @Description: 查询所有的账单
     */
    public List<Bill> findAllBill() {

        // Stays null when the database cannot be opened, so callers must handle null as well as an
        // empty list.
        List<Bill> infos = null;
        try {
            //打开数据库前短暂等待
            Thread.sleep(1);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        SQLiteDatabase db = null;
        try {
            // An exception while opening is printed and swallowed, leaving db null.
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (db != null) {
            String spl = "select  *  from  bill";

            Cursor cursor = db.rawQuery(spl, null);
            infos = new LinkedList<Bill>();
            // Positions follow DbBill's create order: 0 id, 1 hx_countName, 2 hx_tel, 3
            // hx_subtotal, 4 hx_billProperty, 5 hx_billMoney, 6 hx_billDate, 7 hx_Mark, 8
            // hx_imgMark, 9 hx_sysDate.
            while (cursor.moveToNext()) {
                Bill billInfo = new Bill();
                // id and hx_subtotal are read as integers and then turned into strings.
                billInfo.setId(cursor.getInt(0) + "");
                // Appending "" turns a NULL column into the text "null" rather than a null
                // reference, so empty fields come back as that four-letter string.
                billInfo.setHx_countName(cursor.getString(1) + "");
                billInfo.setHx_tel(cursor.getString(2) + "");
                billInfo.setHx_subtotal(cursor.getInt(3) + "");
                billInfo.setHx_billProperty(cursor.getString(4) + "");
                billInfo.setHx_billMoney(cursor.getString(5) + "");
                billInfo.setHx_billDate(cursor.getString(6) + "");
                billInfo.setHx_Mark(cursor.getString(7) + "");
                billInfo.setHx_imgMark(cursor.getString(8) + "");
                billInfo.setHx_sysDate(cursor.getString(9) + "");
                infos.add(billInfo);
            }
            cursor.close();
            db.close();
        }
        return infos;
    }


    /**
     * <p>Title: deleteBill</p>
     * <p>Description: 清除数据  </p>
     */
    public void deleteBill() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause removes every bill of every book and every account.
        db.delete("bill", null, null);
        db.close();
    }


    public void delete(String id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Matches the autoincrement id given as text; an unknown id deletes nothing.
        db.delete("bill", "id = ?", new String[]{id});
        db.close();
    }

    /**
     * 删除特定账本名称的所有账单
     *
     * @param name
     */
    public void deleteName(String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every bill of the named book across all accounts, because hx_tel is not part of
        // the filter.
        db.delete("bill", "hx_countName = ?", new String[]{name});
        db.close();
    }


    /**
     * Rewrites hx_countName on every bill of the old name. Bills link to a book only through this
     * name, so renaming a book row also needs this call, or its bills stay under the old name.
     */
    public void updateName(String oldname, String newNmae) {
        SQLiteDatabase db = helper.getReadableDatabase();

        ContentValues info = new ContentValues();
        info.put("hx_countName", newNmae);
        db.update("bill", info, "hx_countName = ?", new String[]{oldname});
        db.close();
    }


    /**
     * 查询特定账本名称，  特定日期  的账单
     *
     * @return
     */
    public List<Bill> findAllBill(String name, String date) {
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
        List<Bill> list = null;
        if (db != null) {

            // Both name and date must match exactly, so the date must be passed in the same text
            // format it was stored in.
            String spl = "select  *  from  bill where hx_countName=?  and  hx_billDate=? ";

            Cursor cursor = db.rawQuery(spl, new String[]{name, date});
            list = new LinkedList<Bill>();
            while (cursor.moveToNext()) {
                Bill billInfo = new Bill();
                billInfo.setId(cursor.getInt(0) + "");
                billInfo.setHx_countName(cursor.getString(1) + "");
                billInfo.setHx_tel(cursor.getString(2) + "");
                billInfo.setHx_subtotal(cursor.getInt(3) + "");
                billInfo.setHx_billProperty(cursor.getString(4) + "");
                billInfo.setHx_billMoney(cursor.getString(5) + "");
                billInfo.setHx_billDate(cursor.getString(6) + "");
                billInfo.setHx_Mark(cursor.getString(7) + "");
                billInfo.setHx_imgMark(cursor.getString(8) + "");
                billInfo.setHx_sysDate(cursor.getString(9) + "");
                list.add(billInfo);
            }
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 查询特定账本名称、类别在开始与结束日期之间的金额总和
     *
     * @return
     */
    public String findstartBill(String name, String biao, String startMonth, String endMonth) {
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
        String startMonthOut = "0";
        if (db != null) {

            // hx_billMoney is text, and SQLite's SUM converts each value to a number. BETWEEN on
            // the text date column compares strings, so the range only holds for fixed-width,
            // zero-padded dates ordered year, month, day.
            String spl = "select  SUM(hx_billMoney) from  bill where hx_countName=? and  hx_subtotal= ?  and  hx_billDate BETWEEN ? and ?";

            Cursor cursor = db.rawQuery(spl, new String[]{name, biao, startMonth, endMonth});

            // SUM always yields one row. With no matching bills it is NULL, and the concatenation
            // makes the result the text "null"; "0" comes back only when the database could not be
            // opened.
            while (cursor.moveToNext()) {
                startMonthOut = "" + cursor.getString(0);

            }
            cursor.close();
            db.close();
        }
        return startMonthOut;
    }

    /**
     * 查询特定账本名称、类别在开始与结束日期之间的账单
     *
     * @return
     */
    public List<Bill> findAlltimeBill(String name, String startTime, String endTime, String subtotal) {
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
        List<Bill> list = null;
        if (db != null) {

            // Same filter as findstartBill, but it returns the rows. The bind array below reorders
            // the parameters into query order: name, subtotal, start, end.
            String spl = "select  *  from  bill where hx_countName=? and  hx_subtotal= ?  and  hx_billDate BETWEEN ? and ?";

            Cursor cursor = db.rawQuery(spl, new String[]{name, subtotal, startTime, endTime});
            list = new LinkedList<Bill>();
            while (cursor.moveToNext()) {
                Bill billInfo = new Bill();
                billInfo.setId(cursor.getInt(0) + "");
                billInfo.setHx_countName(cursor.getString(1) + "");
                billInfo.setHx_tel(cursor.getString(2) + "");
                billInfo.setHx_subtotal(cursor.getInt(3) + "");
                billInfo.setHx_billProperty(cursor.getString(4) + "");
                billInfo.setHx_billMoney(cursor.getString(5) + "");
                billInfo.setHx_billDate(cursor.getString(6) + "");
                billInfo.setHx_Mark(cursor.getString(7) + "");
                billInfo.setHx_imgMark(cursor.getString(8) + "");
                billInfo.setHx_sysDate(cursor.getString(9) + "");
                list.add(billInfo);
            }
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 查询特定账本日期   注意去重复日期。
     *
     * @return
     */
    public List<String> findAll(String name) {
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
        List<String> list = null;
        if (db != null) {

            // The distinct flag plus GROUP BY hx_billDate yield each date once. DESC sorts by
            // text, which puts the newest first only for zero-padded, year-first dates.
            Cursor cursor = db.query(true,"bill",new String[]{"hx_billDate"}, "hx_countName=?", new String[]{name}, "hx_billDate", null, "hx_billDate  DESC", null,null);
            list = new LinkedList<String>();
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0) + "");
            }
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 查询特定账本、类别在日期包含data时的金额总和
     *
     * @return
     */
    public String findLatelyMoney(String biao, String name, String data) {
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
        String money = "";
        if (db != null) {

            // LIKE with % on both sides matches any bill whose date text contains data, so a
            // partial date such as a year-month prefix sums a whole month. Any % or _ inside data
            // also acts as a wildcard.
            Cursor cursor = db.query(true, "bill", new String[]{"sum(hx_billMoney)"}, "hx_subtotal= ?  and  hx_countName=?  and  hx_billDate  like  ?", new String[]{biao, name, "%" + data + "%"}, null, null, null, null, null);
            while (cursor.moveToNext()) {

                money = (cursor.getString(0) + "");
            }
            cursor.close();
            db.close();
            // With no matching rows SUM returns NULL, which the concatenation above turned into
            // "null". Both that and an empty string are normalised to "0".
            if ("null".equals(money)||"".equals(money)){
                money="0";
            }
        } else {
            money = "0";
        }
        return money;
    }


    /**
     * 根据账本类型、账本名称和日期查询消费总额
     *
     * @return
     */
    public String findAllMoney(String biao, String name, String data) {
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
        String money = "";
        if (db != null) {

            // Same sum as findLatelyMoney, but it needs an exact date match instead of a
            // substring.
            Cursor cursor = db.query(true, "bill", new String[]{"sum(hx_billMoney)"}, "hx_subtotal= ?  and  hx_countName=?  and  hx_billDate=?", new String[]{biao, name, data}, null, null, null, null, null);
            while (cursor.moveToNext()) {

                money = (cursor.getString(0) + "");
            }
            cursor.close();
            db.close();
            if ("null".equals(money)||"".equals(money)){
                money="0";
            }
        } else {
            money = "0";
        }
        return money;
    }
}
