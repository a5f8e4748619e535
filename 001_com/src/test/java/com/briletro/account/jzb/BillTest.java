/*
 * Drives bill entry under Robolectric: from the home screen (HostActivity) into the keypad screen
 * (WDZDActivity), out to the remark screen and back, and on to bill details and deleting. Each
 * check compares up to three places: the text on screen, the local bill store read through
 * BillTools, and the server's own record fetched with call. The static helpers root, keys, record
 * and child are reused by other tests, and BookTest imports record and root. Moving between
 * activities is done with startFrom or waitForStarted after each tap that starts one.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;

import com.briletro.account.jzb.bean.login.book.Bill;
import com.briletro.account.jzb.db.BillTools;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;
import com.jzxiang.pickerview.TimePickerDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Record a bill on the keypad, see its details, delete it. */
public class BillTest extends AppTestBase {

    /**
     * Uses the window's decor view, so any view in the window can be found by id, including a
     * layer added over android.R.id.content.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Taps the ids in the given order. An empty array taps nothing, which is the blank-display
     * case in emptyOrZeroAmountRefused.
     */
    static void keys(Activity a, int... ids) {
        for (int id : ids) click(root(a), id);
    }

    /**
     * The keypad display holds the whole running expression, such as "1.23+", not only a number.
     */
    static String money(Activity w) {
        return text(root(w), R.id.tv_money);
    }

    /** The 记一笔 tab: types the keys, OK, and returns the home screen it goes back to. */
    static HostActivity record(HostActivity host, int... ids) throws Exception {
        // The order matters: host_ji starts WDZDActivity, the keys and OK submit the bill, and the
        // keypad screen then starts a new HostActivity. That new home is returned, so callers must
        // go on with the returned instance.
        click(root(host), R.id.host_ji);
        WDZDActivity w = startFrom(host, WDZDActivity.class);
        keys(w, ids);
        click(root(w), R.id.bt_ok);
        return startFrom(w, HostActivity.class);
    }

    /** The home list's row of that day's bill, as laid out on the screen. */
    static View child(HostActivity host, int group, int child) throws Exception {
        // getChildAt counts only rows on screen. So the packed (group, child) position is turned
        // into a flat position and the first visible position is taken off. With group 0 expanded,
        // child 0 sits at flat 1 after the group header, and getChildAt(1) gives it when nothing
        // has scrolled.
        ExpandableListView list = (ExpandableListView) host.findViewById(R.id.expandableListView);
        // Lets the list lay out its rows before they are looked up.
        idleFor(50);
        return list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child))
                - list.getFirstVisiblePosition());
    }

    @Test
    public void recordBillSavesItAndShowsPoints() throws Exception {
        HostActivity host = loggedIn();
        // Kept so the server's record for this user can be queried after saving.
        String phone = SharedXmlUtil.getInstance(host).read(key.USERNAME, null);
        click(root(host), R.id.host_ji);
        ActivityController<WDZDActivity> controller =
                controller(WDZDActivity.class, waitForStarted(host, WDZDActivity.class));
        WDZDActivity w = controller.get();
        // A bill started from home goes to the default book unless another book is chosen.
        assertEquals("默认账本", w.getIntent().getStringExtra("countName"));
        // first-run tips: a layer over the screen, three taps move through them
        ViewGroup content = (ViewGroup) w.findViewById(android.R.id.content);
        // On a first visit the content frame holds the layout plus the tips layer, so there are
        // two children. After the three taps only the layout is left.
        assertEquals(2, content.getChildCount());
        View layer = content.getChildAt(1);
        for (int i = 0; i < 3; i++) layer.performClick();
        assertEquals(1, content.getChildCount());

        // "12+3" then OK evaluates to 15. This OK only computes the sum; the OK at the end of the
        // test is the one that saves the bill.
        keys(w, R.id.bt_1, R.id.bt_2, R.id.bt_jia, R.id.bt_3, R.id.bt_ok);
        assertEquals("15", money(w));
        // bt_sr switches to income categories, where grid position 2 is 兼职. The position and the
        // id passed are both 2.
        click(root(w), R.id.bt_sr);
        idleFor(50);
        GridView grid = (GridView) w.findViewById(R.id.gv_zs);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("兼职", text(root(w), R.id.tv_xzz));

        click(root(w), R.id.zhangdan_time);
        idleFor(100);
        // The picker is a fragment found by its tag. Its dialog's custom frame holds a DatePicker
        // as the first child.
        TimePickerDialog picker = (TimePickerDialog) w.getSupportFragmentManager().findFragmentByTag("YEAR_MONTH_DAY");
        AlertDialog pickerDialog = (AlertDialog) picker.getDialog();
        ((DatePicker) ((ViewGroup) pickerDialog.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(2024, 2, 15);
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("2024-03-15", text(root(w), R.id.zhangdan_time));

        click(root(w), R.id.zhangdan_remark);
        // Robolectric does not drive a second activity's lifecycle for the first one. So w is
        // paused and stopped here, then restarted, given the remark's result and resumed, which
        // replays a return from RemarkActivity.
        controller.pause().stop();
        RemarkActivity remark = startFrom(w, RemarkActivity.class);
        // The remark holds # and &, which carry meaning in a URL query. The row checked later
        // shows it came through whole.
        type(root(remark), R.id.remark_write, "C#发传单&派送");
        click(root(remark), R.id.remark_ok);
        assertTrue(remark.isFinishing());
        controller.restart();
        // Hands RemarkActivity's result code and intent to w as its activity result.
        shadowOf(w).receiveResult(remark.getIntent(), shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        controller.resume();
        assertEquals("C#发传单&派送", text(root(w), R.id.zhangdan_remark));

        click(root(w), R.id.bt_ok);
        Intent back = waitForStarted(w, HostActivity.class);
        // The server's reply to the save grants 10 points, which reach home as the "integral"
        // extra.
        assertEquals("10", back.getStringExtra("integral"));
        host = start(HostActivity.class, back);
        // the points earned: the sign-in picture pops up on the home screen
        ImageView sign = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.signimg);
        // Checks that the latest dialog's picture was made from the qiandao resource.
        assertEquals(R.mipmap.qiandao, shadowOf(sign.getDrawable()).getCreatedFromResId());
        assertTrue(call("/Project/countbook/queryMyData.do?tel=" + phone + "&token="
                + SharedXmlUtil.getInstance(host).read(key.TOKEN, null)).contains("\"integral\":\"10\""));
        assertEquals("15", text(root(host), R.id.lay_shouru));
        assertEquals("0", text(root(host), R.id.lay_zhichu));
        // The month label follows the chosen bill date (March), not the day the test runs.
        assertEquals("03月收入", text(root(host), R.id.shou_yue));
        View row = child(host, 0, 0);
        assertEquals("兼职", text(row, R.id.tv_child));
        assertEquals("15", text(row, R.id.lay_money));
        assertEquals("C#发传单&派送", text(row, R.id.lay_mark));
        Bill bill = new BillTools(host).findAllBill().get(0);
        assertEquals("默认账本", bill.getHx_countName());
        // Subtotal "1" marks income; BudgetTest stores spending as "0".
        assertEquals("1", bill.getHx_subtotal());

        click(root(host), R.id.host_ji);
        w = startFrom(host, WDZDActivity.class);
        // On a second visit the tips are not shown again, so only the layout is left.
        assertEquals(1, ((ViewGroup) w.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void emptyOrZeroAmountRefused() throws Exception {
        HostActivity host = loggedIn();
        click(root(host), R.id.host_ji);
        WDZDActivity w = startFrom(host, WDZDActivity.class);
        // The cases are: a blank display, ".", "0", "0.00", and "5—5" evaluated to 0 by its own OK
        // before the OK that submits.
        int[][] cases = {{}, {R.id.bt_dian}, {R.id.bt_0}, {R.id.bt_0, R.id.bt_dian, R.id.bt_0, R.id.bt_0},
                {R.id.bt_5, R.id.bt_jian, R.id.bt_5, R.id.bt_ok}};
        for (int[] c : cases) {
            while (money(w).length() > 0) click(root(w), R.id.bt_del);
            ShadowToast.reset();
            keys(w, c);
            click(root(w), R.id.bt_ok);
            assertTrue(ShadowToast.showedToast("请输入金额！！！"));
        }
        // the server refuses, answers nothing or answers no JSON: 上传失败, and OK takes a tap again
        for (String answer : new String[]{"{\"result\":{\"message\":\"1\",\"integral\":\"0\"}}", "", "oops"}) {
            // Sets the fake server's reply for saveBill.do: first a refusal (message "1"), then an
            // empty body, then text that is not JSON.
            answers.put("saveBill.do", answer);
            while (money(w).length() > 0) click(root(w), R.id.bt_del);
            ShadowToast.reset();
            keys(w, R.id.bt_8, R.id.bt_ok);
            waitForToast("上传失败");
            // After a failed upload, OK can be tapped again.
            assertTrue(w.findViewById(R.id.bt_ok).isClickable());
        }
        idleFor(300);
        // Nothing is started and nothing is stored, so a bill is only kept once the server takes
        // it.
        assertNull(shadowOf(w).getNextStartedActivity());
        assertTrue(new BillTools(w).findAllBill().isEmpty());
    }

    @Test
    public void keypadSumsAndLimits() throws Exception {
        // Runs on a bare Intent with no login, so only the keypad's own logic is involved.
        WDZDActivity w = start(WDZDActivity.class, new Intent());
        // Operators on an empty display are ignored.
        keys(w, R.id.bt_jia, R.id.bt_jian);
        assertEquals("", money(w));
        keys(w, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8, R.id.bt_9,
                R.id.bt_0);
        // Ten digits are typed but only nine are kept: the trailing 0 is dropped.
        assertEquals("123456789", money(w));
        keys(w, R.id.bt_del, R.id.bt_0);
        assertEquals("123456780", money(w));
        // Nine deletes clear the display. Then "1." takes no "+" right after the point, keeps two
        // decimals (the 4 is dropped) and refuses a second point, leaving "1.23".
        keys(w, R.id.bt_del, R.id.bt_del, R.id.bt_del, R.id.bt_del, R.id.bt_del, R.id.bt_del, R.id.bt_del,
                R.id.bt_del, R.id.bt_del, R.id.bt_1, R.id.bt_dian, R.id.bt_jia, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_dian);
        assertEquals("1.23", money(w));
        keys(w, R.id.bt_jia, R.id.bt_jia, R.id.bt_jian);
        // Only the first of several operators is kept.
        assertEquals("1.23+", money(w));
        assertEquals("=", text(root(w), R.id.bt_ok));
        // While the expression ends in an operator, OK shows "=" and stays disabled until a digit
        // follows.
        assertFalse(w.findViewById(R.id.bt_ok).isEnabled());
        keys(w, R.id.bt_4);
        assertTrue(w.findViewById(R.id.bt_ok).isEnabled());
        keys(w, R.id.bt_jian);
        // A new operator first evaluates the pending one: 1.23+4 = 5.23, and then "—" is appended.
        assertEquals("5.23—", money(w));
        keys(w, R.id.bt_dian, R.id.bt_5, R.id.bt_5, R.id.bt_5, R.id.bt_dian, R.id.bt_ok);
        // A leading point becomes 0.55 (the third 5 and the second point are refused), and 5.23 −
        // 0.55 = 4.68. After evaluating, the button reads OK again.
        assertEquals("4.68", money(w));
        assertEquals("OK", text(root(w), R.id.bt_ok));
        keys(w, R.id.bt_jian, R.id.bt_6, R.id.bt_ok);
        // 4.68 − 6 = -1.32, so results may go below zero.
        assertEquals("-1.32", money(w));

        keys(w, R.id.bt_jia, R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4, R.id.bt_5, R.id.bt_6, R.id.bt_7, R.id.bt_8,
                R.id.bt_9, R.id.bt_9);
        // The second operand is also capped at nine digits, so the last 9 is dropped.
        assertEquals("-1.32+123456789", money(w));
        keys(w, R.id.bt_ok);
        // -1.32 + 123456789 = 123456787.68.
        assertEquals("123456787.68", money(w));
    }

    @Test
    public void billDetailsAndDeleting() throws Exception {
        HostActivity host = loggedIn();
        host = record(host, R.id.bt_8);
        host = record(host, R.id.bt_5, R.id.bt_dian, R.id.bt_5);
        // Both bills go in as spending in the default category, so 8 + 5.5 = 13.5.
        assertEquals("13.5", text(root(host), R.id.lay_zhichu));
        View row = child(host, 0, 0);
        click(row, R.id.item1_lay);
        BillDetailsActivity details = startFrom(host, BillDetailsActivity.class);
        assertEquals("8", text(root(details), R.id.money));
        assertEquals("支出>吃饭", text(root(details), R.id.type));
        assertEquals("未填写", text(root(details), R.id.mark));

        click(root(details), R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Delete asks for confirmation, and only the dialog's yes removes the bill.
        click(confirm.getWindow().getDecorView(), R.id.yes);
        waitForToast("删除成功");
        host = startFrom(details, HostActivity.class);
        // Only the 5.5 bill is left.
        assertEquals("5.5", text(root(host), R.id.lay_zhichu));

        ShadowToast.reset();
        // a finger held on the row, then lifted: the delete dialog, and the home stays
        View lay = child(host, 0, 0).findViewById(R.id.item1_lay);
        long t = SystemClock.uptimeMillis();
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advances the main looper clock by a second, longer than the platform's long-press
        // timeout, so the press counts as long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(100);
        // A long press must not open the details, unlike the plain click above.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        click(confirm.getWindow().getDecorView(), R.id.yes);
        waitForToast("删除成功");
        assertEquals("0", text(root(host), R.id.lay_zhichu));
        // With no bills left, the home list is hidden.
        assertEquals(View.GONE, host.findViewById(R.id.expandableListView).getVisibility());
        assertTrue(new BillTools(host).findAllBill().isEmpty());
    }
}
