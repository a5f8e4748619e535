/*
 * Tests the credit-card and loan lists in FinancingActivity. They wait for each list's adapter,
 * compare rows with the server's offers, and check that tapping an offer starts a view intent for
 * its link. A second test logs the same user in again on the server, so the app's stored token no
 * longer matches. It checks the refusal toast, then leaves the page before the refusal arrives.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * MyActivity's 理财 opens FinancingActivity: the credit-card tab and the loan tab list the server's
 * offers (catalogue.json); a row opens its link.
 */
public class FinancingTest extends AppTestBase {

    @Test
    public void cardAndLoanTabsOpenTheirLinks() throws Exception {
        FinancingActivity money = fromMe(loggedIn(), R.id.me_money, FinancingActivity.class);
        View root = money.getWindow().getDecorView();
        ListView cards = waitForList(root, R.id.card_listview);
        // Two cards from the server; row builds each row from the adapter, so no layout is needed.
        assertEquals(2, cards.getAdapter().getCount());
        assertEquals("示例银行白金卡", row(cards, 0, R.id.card_name));
        assertEquals("学生首选，额度灵活", row(cards, 1, R.id.card_slogan));
        assertLink(money, cards);

        click(root, R.id.tab_loan);
        ListView loans = waitForList(root, R.id.loan_listview);
        assertEquals(2, loans.getAdapter().getCount());
        assertEquals("分期消费贷", row(loans, 1, R.id.loan_name));
        assertEquals("1000-50000元", row(loans, 1, R.id.loan_loan));
        assertEquals("月息0.8%", row(loans, 1, R.id.loan_interests));
        assertLink(money, loans);

        // back on the card tab the list is fetched again, not doubled
        click(root, R.id.tab_card);
        idleFor(500);
        // Coming back to the card tab still gives two rows, not four.
        assertEquals(2, ((ListView) root.findViewById(R.id.card_listview)).getAdapter().getCount());
    }

    @Test
    public void staleTokenRefused() throws Exception {
        String phone = registeredUser("secret1");
        HostActivity host = login(phone, "secret1");
        // Logging in again on the server gives the user a new token, so the one the app holds goes
        // stale.
        call("/Project/countbook/login.do?hx_tel=" + phone + "&hx_password=secret1");
        FinancingActivity money = fromMe(host, R.id.me_money, FinancingActivity.class);
        waitForToast("请重新登录!");
        // After the refusal the list never gets an adapter.
        assertEquals(null, ((ListView) money.findViewById(R.id.card_listview)).getAdapter());

        // the page is left before the refusal arrives: no screen to show it on, and no crash
        held = new CountDownLatch(1);
        fromMe(host, R.id.me_money, FinancingActivity.class);
        // Removes the new FinancingActivity's controller from started, then finishes and destroys
        // it by hand.
        ActivityController<?> left = started.remove(started.size() - 1);
        left.get().finish();
        left.pause().stop().destroy();
        held.countDown();
        // Lets the late reply run; the test passes if nothing throws.
        idleFor(1000);
    }

    private static void assertLink(FinancingActivity money, ListView list) {
        shadowOf(list).performItemClick(1);
        Intent link = shadowOf(money).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Every offer tested links to the same share.html page on the test host.
        assertEquals(host() + "/share.html", link.getDataString());
    }

    private static ListView waitForList(final View root, final int id) throws Exception {
        // Looks the list up again on each poll and waits until it has an adapter.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = (ListView) root.findViewById(id);
                return list != null && list.getAdapter() != null;
            }
        });
        return (ListView) root.findViewById(id);
    }

    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }
}
