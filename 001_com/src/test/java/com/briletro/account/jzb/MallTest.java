/*
 * Exercises the points mall against server answers. earn calls saveBill directly, and each call
 * adds 10 points, so 6 calls give 60. The mall must be opened after earning, because
 * IntegralActivity loads the points when it opens. Screens pass along IntegralActivity's grid and
 * carousel, ExchangeActivity's confirmation dialogs and RecordActivity's list. Entries put into
 * answers replace a named server call's reply, which lets a test feed unreadable data.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;

import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The points mall (IntegralActivity, ExchangeActivity, RecordActivity). */
public class MallTest extends AppTestBase {

    /** Records bills through the server's saveBill call that WDZDActivity makes (10 points each). */
    private static void earn(HostActivity host, int bills) throws Exception {
        // Reads the phone number and token that login saved, so each saveBill call is credited to
        // the logged-in account.
        String tel = SharedXmlUtil.getInstance(host).read(key.USERNAME, null);
        String token = SharedXmlUtil.getInstance(host).read(key.TOKEN, null);
        for (int i = 0; i < bills; i++) {
            // The amount and date are fixed, because only the number of calls matters for the
            // points.
            call("/Project/countbook/saveBill.do?hx_tel=" + tel + "&hx_billProperty=1&hx_billMoney=8&hx_billDate=2017-06-01"
                    + "&hx_subtotal=0&hx_imgMark=0&hx_Mark=&token=" + token);
        }
    }

    /** Opens the mall from the home screen's 我 tab and waits until it shows the points. */
    private static IntegralActivity mall(HostActivity host, String points) throws Exception {
        return shows(fromMe(host, R.id.my_jifen, IntegralActivity.class), points);
    }

    private static IntegralActivity shows(final IntegralActivity mall, final String points) throws Exception {
        // The wait ends only when the points text matches and the carousel has an adapter, so both
        // loads have finished. The extra 100 ms lets the grid lay out its rows.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) mall.findViewById(R.id.vp_content);
                return points.equals(text(mall.getWindow().getDecorView(), R.id.integralTxt)) && pager.getAdapter() != null;
            }
        });
        idleFor(100);
        return mall;
    }

    private static GridView grid(IntegralActivity mall) {
        return (GridView) mall.findViewById(R.id.GridView);
    }

    private static List<String> names(Adapter adapter, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(text(adapter.getView(i, null, null), nameId));
        return names;
    }

    /** Taps 兑换 on the grid's row that shows the good. */
    private static void exchangeButton(IntegralActivity mall, String good) {
        GridView grid = grid(mall);
        // Searches the laid-out child rows, not the adapter, so the click reaches the row's real
        // button listener. A good whose row is not laid out raises AssertionError.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (good.equals(text(grid.getChildAt(i), R.id.trade_name))) {
                click(grid.getChildAt(i), R.id.btn_lay);
                return;
            }
        }
        throw new AssertionError(good + " not listed");
    }

    private static AlertDialog confirm(ExchangeActivity exchange) {
        // The 立即兑换 view opens the confirmation dialog, which then becomes the latest AlertDialog.
        click(exchange.getWindow().getDecorView(), R.id.promptly);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a dialog button (its click is handled through the main looper). */
    private static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The dialog handles the button through a posted message, and idling the main looper runs
        // it before the caller checks the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the exchange and waits for the success dialog. */
    private static void exchanged(ExchangeActivity exchange) throws Exception {
        tap(confirm(exchange), DialogInterface.BUTTON_POSITIVE);
        // The wait ends only when the latest alert is the success dialog, so a refusal never
        // satisfies it.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d.isShowing() && "恭喜您兑换成功".equals(shadowOf(d).getTitle().toString());
            }
        });
    }

    @Test
    public void exchangeCommonGoodThenRecordListsIt() throws Exception {
        HostActivity host = loggedIn();
        earn(host, 6);
        IntegralActivity mall = mall(host, "60");
        assertEquals(3, ((ViewPager) mall.findViewById(R.id.vp_content)).getAdapter().getCount());
        assertEquals("[话费券10元, 外卖红包5元, 视频会员周卡]", names(grid(mall).getAdapter(), R.id.trade_name).toString());
        // The credits come back in the same order as the names above: 100, 50 and 200.
        assertEquals("[100, 50, 200]", names(grid(mall).getAdapter(), R.id.credits).toString());
        click(mall.getWindow().getDecorView(), R.id.member_lay);
        assertEquals("[电影票兑换券, 保温杯]", names(grid(mall).getAdapter(), R.id.trade_name).toString());
        click(mall.getWindow().getDecorView(), R.id.common_lay);
        // After switching back to the common tab, the grid needs a layout pass before
        // exchangeButton can find its rows.
        idleFor(100);

        exchangeButton(mall, "外卖红包5元");
        ExchangeActivity exchange = startFrom(mall, ExchangeActivity.class);
        View screen = exchange.getWindow().getDecorView();
        assertEquals("外卖红包5元", text(screen, R.id.integral_name));
        assertEquals("50", text(screen, R.id.integral_number));
        // The button is enabled because 60 points cover the 50-point good.
        assertTrue(screen.findViewById(R.id.promptly).isEnabled());
        exchanged(exchange);
        // The success dialog's positive button opens the share page in a browser.
        tap(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent use = shadowOf(exchange).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, use.getAction());
        assertEquals(host() + "/share.html", use.getDataString());

        click(screen, R.id.back);
        // Going back starts a new IntegralActivity, which shows 60 − 50 = 10 points.
        mall = shows(startFrom(exchange, IntegralActivity.class), "10");
        click(mall.getWindow().getDecorView(), R.id.jilu_lay);
        final RecordActivity record = startFrom(mall, RecordActivity.class);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The record screen lists 1 exchange with a total of 50 points.
                return "1".equals(text(record.getWindow().getDecorView(), R.id.count));
            }
        });
        assertEquals("50", text(record.getWindow().getDecorView(), R.id.integral));
        Adapter rows = ((ListView) record.findViewById(R.id.recordListView)).getAdapter();
        assertEquals("[外卖红包5元]", names(rows, R.id.record_name).toString());
        assertEquals("50", text(rows.getView(0, null, null), R.id.record_price));
    }

    @Test
    public void unreadableAnswersCloseTheWaitAndLeavingStopsTheCarousel() throws Exception {
        HostActivity host = loggedIn();
        earn(host, 6);
        leaveStopsSlideshow(mall(host, "60"));

        IntegralActivity mall = mall(host, "60");
        exchangeButton(mall, "外卖红包5元");
        ExchangeActivity exchange = startFrom(mall, ExchangeActivity.class);
        // The reply "oops" cannot be parsed, so the screen must show DATA_FAIL and dismiss its
        // waiting dialog.
        answers.put("saveUserConsumeCount.do", "oops");
        tap(confirm(exchange), DialogInterface.BUTTON_POSITIVE);
        waitForToast(ErrorUtils.DATA_FAIL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Clearing the toasts makes the next waitForToast see the new toast rather than the
        // earlier one.
        ShadowToast.reset();
        answers.put("queryUserConsumeCount.do", "oops");
        click(mall.getWindow().getDecorView(), R.id.jilu_lay);
        startFrom(mall, RecordActivity.class);
        waitForToast(ErrorUtils.DATA_FAIL);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tooFewPointsMemberGoodsAndEmptyContactRefused() throws Exception {
        HostActivity host = loggedIn();
        earn(host, 6);
        IntegralActivity mall = mall(host, "60");

        // too few points: the 100-point good cannot be exchanged
        exchangeButton(mall, "话费券10元");
        ExchangeActivity exchange = startFrom(mall, ExchangeActivity.class);
        // With 60 points against a price of 100, the button is disabled and reads 积分不足.
        assertFalse(exchange.findViewById(R.id.promptly).isEnabled());
        assertEquals("积分不足", text(exchange.getWindow().getDecorView(), R.id.promptly));
        click(exchange.getWindow().getDecorView(), R.id.back);
        mall = shows(startFrom(exchange, IntegralActivity.class), "60");

        // a member good, from the grid and from the carousel, for a user who is no member
        click(mall.getWindow().getDecorView(), R.id.member_lay);
        idleFor(100);
        exchangeButton(mall, "电影票兑换券");
        assertEquals("亲，你不是会员用户哦！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ViewPager pager = (ViewPager) mall.findViewById(R.id.vp_content);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) pages.add(pager.getChildAt(i));
        // Pages are sorted by their left edge, because the ViewPager's child order need not match
        // the page order.
        Collections.sort(pages, new Comparator<View>() {
            public int compare(View a, View b) {
                return a.getLeft() - b.getLeft();
            }
        });
        assertTrue(pages.get(1).performClick()); // 电影票兑换券, the second page
        assertEquals("亲，你不是会员用户哦！", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(mall).getNextStartedActivity());

        // points spent since the screen loaded: the server refuses the second exchange
        click(mall.getWindow().getDecorView(), R.id.common_lay);
        idleFor(100);
        exchangeButton(mall, "外卖红包5元");
        exchange = startFrom(mall, ExchangeActivity.class);
        exchanged(exchange);
        // The confirmation is tapped a second time on the same exchange screen. Only 10 points
        // remain after the first exchange, so the server refuses.
        tap(confirm(exchange), DialogInterface.BUTTON_POSITIVE);
        waitForToast("积分不足");

        // a member good asks name and phone; empty ones are refused, then the server refuses a non-member
        earn(host, 50);
        click(exchange.getWindow().getDecorView(), R.id.back);
        mall = shows(startFrom(exchange, IntegralActivity.class), "510");
        // The intent is built from the first member good's map, so ExchangeActivity opens for that
        // good even though the grid refuses non-members.
        Map<String, String> good = mall.memberList.get(0);
        Intent asForMember = new Intent(mall, ExchangeActivity.class).putExtra("imgUrl", good.get("hx_commodityImg"))
                .putExtra("name", good.get("hx_commodityName")).putExtra("number", good.get("hx_commodityMoney"))
                .putExtra("vip", good.get("vip")).putExtra("price", good.get("hx_commodityPrice"))
                .putExtra("doby", good.get("hx_commodityBody")).putExtra("url", good.get("hx_location"));
        exchange = start(ExchangeActivity.class, asForMember);
        // Each row holds a name, a phone number and the toast expected for that pair.
        String[][] contacts = {{"", "13800000000", "姓名不能为空！"}, {"张三", "", "手机号码不能为空！"},
                {"张三", "13800000000", "不是vip用户不能购买vip商品"}};
        for (String[] c : contacts) {
            AlertDialog d = confirm(exchange);
            type(d.getWindow().getDecorView(), R.id.name, c[0]);
            type(d.getWindow().getDecorView(), R.id.phone, c[1]);
            tap(d, DialogInterface.BUTTON_POSITIVE);
            waitForToast(c[2]);
        }

        click(exchange.getWindow().getDecorView(), R.id.back);
        // The refusals leave the balance unchanged at 510.
        shows(startFrom(exchange, IntegralActivity.class), "510"); // no points taken
    }
}
