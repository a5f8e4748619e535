/*
 * Tests the wallet and member pages reached from the 我 tab. book() writes a Book straight into the
 * local database through BookTools, so tests can set up books under any phone number without going
 * through the UI. The wallet test seeds books and bills for the logged-in user and for another
 * number, then checks each book's balance and the total. The member test reads the status and book
 * limit before and after the member flag is written to shared preferences.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briletro.account.jzb.bean.login.book.Book;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.api;
import com.briletro.account.jzb.util.key;

import org.junit.Test;

import java.util.Map;

/** The wallet and the member page, from the 我 tab. */
public class WalletMemberTest extends AppTestBase {
    static void book(String tel, String name) {
        Book b = new Book();
        b.setHx_tel(tel);
        b.setHx_countName(name);
        b.setBudget_status("1");
        new BookTools(org.robolectric.RuntimeEnvironment.getApplication()).add(b);
    }

    /** Each book's balance is all its income less all its spending; the total sums the user's books only. */
    @Test
    public void walletShowsEachBooksBalanceAndTotal() throws Exception {
        HostActivity host = loggedIn();
        String tel = api.getName(host);
        book(tel, "旅行");
        book("13000000000", "别人");
        BudgetTest.bill("默认账本", tel, "1", "1000", "2023-05-02");
        BudgetTest.bill("默认账本", tel, "0", "250.5", "2024-01-09");
        BudgetTest.bill("旅行", tel, "0", "80", "2024-02-01");
        BudgetTest.bill("别人", "13000000000", "1", "999", "2024-02-01");

        Walletactivity w = fromMe(host, R.id.my_wallet, Walletactivity.class);
        View root = w.getWindow().getDecorView();
        ListView list = (ListView) root.findViewById(R.id.wallet_list);
        // Only two rows appear, 默认账本 and 旅行, because the book 别人 belongs to another number.
        assertEquals(2, list.getAdapter().getCount());
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0), second = (Map<?, ?>) list.getAdapter().getItem(1);
        // Type "1" counts as income and "0" as spending, and bills from different years all count:
        // 1000 − 250.5 = 749.5.
        assertEquals("默认账本 749.5", first.get("name") + " " + first.get("money"));
        // 旅行 has spending only, so 0 − 80 = −80, shown without decimals.
        assertEquals("旅行 -80", second.get("name") + " " + second.get("money"));
        // The total is 749.5 + (−80) = 669.5; the other number's 999 is left out.
        assertEquals("总余额：669.5", text(root, R.id.wallet_total));
    }

    @Test
    public void memberShowsStatusAndBookLimit() throws Exception {
        HostActivity host = loggedIn();
        View root = fromMe(host, R.id.my_huiyuan, MemberActivity.class).getWindow().getDecorView();
        // Without a stored member flag the user counts as a non-member, with a limit of 2 books.
        assertEquals("会员状态：非会员", text(root, R.id.member_status));
        assertEquals("可创建账本：2 个", text(root, R.id.member_limit));

        // a member (the login stores the server's memberStatus "1")
        SharedXmlUtil.getInstance(host).write(key.MEMBER_STATUS, "1");
        // A new MemberActivity is started after the write, which checks that the page takes its
        // state from the stored flag: a limit of 3 instead of 2.
        root = start(MemberActivity.class, new Intent()).getWindow().getDecorView();
        assertEquals("会员状态：会员", text(root, R.id.member_status));
        assertEquals("可创建账本：3 个", text(root, R.id.member_limit));
    }
}
