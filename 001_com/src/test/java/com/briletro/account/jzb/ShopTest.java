/*
 * Tests the shopping list reached from the Me page: adding items through a dialog, the running
 * count and total, deleting a row by swiping it open, adding after an empty server answer, and
 * refusing a blank name or an empty or zero price. waitFor polls until the count and sum views
 * match, then reads each visible row as name and price. add fills and confirms the dialog, and
 * touch feeds synthetic motion events to the list.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The shopping list (Shopactivity). */
public class ShopTest extends AppTestBase {

    private static Shopactivity shop() throws Exception {
        Shopactivity shop = fromMe(loggedIn(), R.id.me_shop, Shopactivity.class);
        // A new user's list starts empty, so shop() returns only after the screen shows count 0
        // and sum 0.0.
        waitFor(shop, "0", "0.0");
        return shop;
    }

    /** Waits until the screen shows this count and sum, and returns the rows' names and prices. */
    private static String waitFor(final Shopactivity shop, final String count, final String sum) throws Exception {
        final View root = shop.getWindow().getDecorView();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count.equals(text(root, R.id.shop_shu)) && sum.equals(text(root, R.id.shop_jiage));
            }
        });
        // The extra idle lets the list lay out its rows after the totals update, because only
        // laid-out children are read below.
        idleFor(100);
        ListView list = (ListView) shop.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        // Only attached children are read, so the result covers the rows on screen, not every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.shop_item_name) + " " + text(row, R.id.shop_item_money));
        }
        return rows.toString();
    }

    /** Opens the add dialog, fills it in and taps 确定; returns the dialog. */
    private static Dialog add(Shopactivity shop, String name, String price) {
        click(shop.getWindow().getDecorView(), R.id.shop_img);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.dialog_shop_name, name);
        type(form, R.id.dialog_shop_ed, price);
        click(form, R.id.yes);
        return dialog;
    }

    private static void touch(ListView list, long down, int action, int x, int y) {
        // All events of one gesture share the same down time, and the event time is down + x, for
        // example down + 300 for the first touch; each event is recycled once it has been
        // dispatched.
        MotionEvent e = MotionEvent.obtain(down, down + x, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void addItemsThenDeleteOneBySwipe() throws Exception {
        Shopactivity shop = shop();
        add(shop, "牛奶", "12.5");
        waitForToast("添加成功");
        assertEquals("[牛奶 12.5]", waitFor(shop, "1", "12.5"));
        add(shop, "面包", "0.1");
        // 12.5 + 0.1 = 12.6, then + 0.2 = 12.8; the shown sums must match these exact strings.
        waitFor(shop, "2", "12.6");
        add(shop, "鸡蛋", "0.2");
        assertEquals("[牛奶 12.5, 面包 0.1, 鸡蛋 0.2]", waitFor(shop, "3", "12.8"));

        // swipe the first row to the left, then tap its 删除
        ListView list = (ListView) shop.findViewById(R.id.recyclerview);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        int y = row.getTop() + row.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        touch(list, down, MotionEvent.ACTION_DOWN, 300, y);
        // Moves left from 270 to 120 in steps of 30, six moves in all, a 180-pixel drag from the
        // down point at 300.
        for (int x = 270; x >= 120; x -= 30) touch(list, down, MotionEvent.ACTION_MOVE, x, y);
        touch(list, down, MotionEvent.ACTION_UP, 120, y);
        // A positive scrollX means the row has slid left, exposing its second child, the delete
        // text.
        assertTrue(row.getScrollX() > 0);
        View delete = row.getChildAt(1);
        assertEquals("删除", ((android.widget.TextView) delete).getText().toString());
        assertTrue(delete.performClick());
        waitForToast("删除成功");
        assertEquals("[面包 0.1, 鸡蛋 0.2]", waitFor(shop, "2", "0.3"));
    }

    @Test
    public void addAfterAnEmptyListAnswer() throws Exception {
        // An empty answer to the list query shows 返回为空; adding must still work afterwards.
        answers.put("queryShoppingList.do", "");
        Shopactivity shop = fromMe(loggedIn(), R.id.me_shop, Shopactivity.class);
        waitForToast("返回为空");
        answers.clear();
        add(shop, "牛奶", "12.5");
        waitForToast("添加成功");
        assertEquals("[牛奶 12.5]", waitFor(shop, "1", "12.5"));
    }

    @Test
    public void emptyNameAndEmptyOrZeroPriceRefused() throws Exception {
        Shopactivity shop = shop();
        String[][] cases = {{"", "5", "请输入商品名称"}, {"牛奶", "", "请输入金额"}, {"牛奶", "0", "请输入金额"},
                {"牛奶", "0.0", "请输入金额"}, {"牛奶", "0.00", "请输入金额"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            Dialog dialog = add(shop, c[0], c[1]);
            // The assertion message names the case, for example "牛奶/0.0", so a failing loop step
            // can be identified.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // A refused entry leaves the dialog showing; it is dismissed by hand so the next case
            // opens a fresh one.
            assertTrue(dialog.isShowing());
            dialog.dismiss();
        }
        // the price keeps two decimals at most
        Dialog dialog = add(shop, "米", "3.456");
        // The typed 3.456 is cut to 3.45, not rounded to 3.46.
        assertEquals("3.45", text(dialog.getWindow().getDecorView(), R.id.dialog_shop_ed));
        idleFor(500);
        assertEquals("[米 3.45]", waitFor(shop, "1", "3.45"));
    }
}
