/*
 * Tests the month budget page (BudgetActivity) and the home card that shows the balance. home
 * keeps the home screen's controller, so a test can pause and resume it after a change to make the
 * card be read again. bill writes bills straight into the local store, and BookTools sets the
 * budget and its on or off status directly, which skips the keypad and the server. The card's
 * labels are checked against the two-digit current month.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.db.BookTools;
import com.briletro.account.jzb.util.api;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The month budget and the home card that follows it. */
public class BudgetTest extends AppTestBase {
    /**
     * Two-digit month of the day the class loads, such as "03" in March, as the card's labels show
     * it.
     */
    static final String MM = new SimpleDateFormat("MM").format(new Date());

    /** Logs a new user in and keeps the home screen's controller, to return to it. */
    @SuppressWarnings("unchecked")
    private static ActivityController<HostActivity> home() throws Exception {
        loggedIn();
        idleFor(300);
        // The last controller in started is the home screen that loggedIn opened; the wait lets it
        // settle first.
        return (ActivityController<HostActivity>) started.get(started.size() - 1);
    }

    /** Stores a bill in the local book (as WDZDActivity does after the server took it). */
    static void bill(String book, String tel, String subtotal, String money, String date) {
        Bill b = new Bill();
        b.setHx_countName(book);
        b.setHx_tel(tel);
        b.setHx_subtotal(subtotal);
        b.setHx_billProperty("吃饭");
        b.setHx_billMoney(money);
        b.setHx_billDate(date);
        b.setHx_imgMark("0");
        // Uses the application context, so no activity is needed to store a bill.
        new BillTools(RuntimeEnvironment.getApplication()).add(b);
    }

    @Test
    public void setBudgetThenSwitchItOff() throws Exception {
        ActivityController<HostActivity> c = home();
        HostActivity host = c.get();
        View root = host.getWindow().getDecorView();
        assertEquals("请设置预算金额", text(root, R.id.lay_jieyuefen));

        click(root, R.id.budgetlay);
        BudgetActivity budget = startFrom(host, BudgetActivity.class);
        View b = budget.getWindow().getDecorView();
        assertEquals("账本：默认账本", text(b, R.id.budget_name));
        assertEquals("本月预算：未设置", text(b, R.id.budget_now));
        // A blank amount, "." and "0" are all refused, and the page stays open.
        for (String bad : new String[]{"", ".", "0"}) {
            ShadowToast.reset();
            type(b, R.id.budget_money, bad);
            click(b, R.id.budget_ok);
            assertEquals("请输入预算金额", ShadowToast.getTextOfLatestToast());
            assertFalse(budget.isFinishing());
        }
        type(b, R.id.budget_money, "500");
        click(b, R.id.budget_ok);
        waitForToast("预算设置成功");
        assertTrue(budget.isFinishing());

        // The card is checked only after pause and resume, which makes home show the new budget.
        c.pause().resume();
        assertEquals("500", text(root, R.id.lay_jieyu));
        assertEquals(MM + "月预算结余", text(root, R.id.lay_jieyuefen));

        click(root, R.id.budgetlay);
        budget = startFrom(host, BudgetActivity.class);
        b = budget.getWindow().getDecorView();
        assertEquals("本月预算：500", text(b, R.id.budget_now));
        click(b, R.id.budget_close);
        waitForToast("预算已关闭");
        assertTrue(budget.isFinishing());

        c.pause().resume();
        // With the budget off and no bills the balance is 0, the label drops 预算, and the card
        // opens AnotherBarActivity for the book instead of the budget page.
        assertEquals("0", text(root, R.id.lay_jieyu));
        assertEquals(MM + "月结余", text(root, R.id.lay_jieyuefen));
        click(root, R.id.budgetlay);
        assertEquals("默认账本", waitForStarted(host, AnotherBarActivity.class).getStringExtra("countName"));
    }

    /** Budget balance = budget less this month's spending; income and older months do not count. */
    @Test
    public void budgetBalanceIsBudgetLessThisMonthsSpending() throws Exception {
        ActivityController<HostActivity> c = home();
        View root = c.get().getWindow().getDecorView();
        String tel = api.getName(c.get());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Two bills this month, spending of 120.5 (subtotal "0") and income of 1000 (subtotal
        // "1"), plus spending of 300 last month, against a budget of 500.
        bill("默认账本", tel, "0", "120.5", day.format(new Date()));
        bill("默认账本", tel, "1", "1000", day.format(new Date()));
        bill("默认账本", tel, "0", "300", day.format(last.getTime()));
        new BookTools(c.get()).updateMoney("默认账本", "500");

        c.pause().resume();
        // 500 − 120.5 = 379.5. The income and last month's 300 are left out.
        assertEquals("379.5", text(root, R.id.lay_jieyu));
        assertEquals(MM + "月预算结余", text(root, R.id.lay_jieyuefen));
        assertEquals("120.5", text(root, R.id.lay_zhichu));

        new BookTools(c.get()).updateStatus("默认账本", "0");
        c.pause().resume();
        // With the status at "0" the balance is this month's income less spending: 1000 − 120.5 =
        // 879.5.
        assertEquals("879.5", text(root, R.id.lay_jieyu));
        assertEquals(MM + "月结余", text(root, R.id.lay_jieyuefen));
    }
}
