/*
 * Shows the wallet page: for every book of the current user (api.getName) it computes income minus
 * expense over all bills, lists each book's name with its balance, and shows the sum of the
 * balances as the total. All work happens once in onCreate, so the list and total are not
 * refreshed while the screen stays open.
 */
package com.briletro.account.jzb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.briletro.account.jzb.bean.login.book.Book;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.util.api;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Walletactivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ((TextView) findViewById(R.id.topTitle)).setText("我的钱包");
        BillTools billTools = new BillTools(this);
        List<Book> books = new BookTools(this).findAllBook(api.getName(this));
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Starts at zero, so a user with no books sees a total of 0 and an empty list.
        BigDecimal total = new BigDecimal("0");
        for (int i = 0; i < books.size(); i++) {
            String cname = books.get(i).getHx_countName();
            //收入减支出，日期条件为空即全部账单
            BigDecimal balance = new BigDecimal(billTools.findLatelyMoney("1", cname, ""))
                    .subtract(new BigDecimal(billTools.findLatelyMoney("0", cname, "")));
            // Negative balances lower the total: books at 100 and -20 give 80.
            total = total.add(balance);
            // The "name" and "money" keys are bound below, in that order, to wallet_name and
            // wallet_money in each wallet_item row.
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", cname);
            map.put("money", balance + "");
            data.add(map);
        }
        ((TextView) findViewById(R.id.wallet_total)).setText("总余额：" + total);
        ((ListView) findViewById(R.id.wallet_list)).setAdapter(new SimpleAdapter(this, data, R.layout.wallet_item,
                new String[]{"name", "money"}, new int[]{R.id.wallet_name, R.id.wallet_money}));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
