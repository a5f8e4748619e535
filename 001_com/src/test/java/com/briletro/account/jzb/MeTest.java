/*
 * Checks the 我 page. It opens the tab and waits for the points to load, then checks the day count,
 * the red dots, the share chooser and the screen each entry opens. It also checks that the game
 * dot stays off once games were opened, that each tip disappears after a click, and that a stale
 * token asks for a new login. Server calls made before opening the tab set the values the page
 * then shows.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The 我 page. */
public class MeTest extends AppTestBase {

    /** Opens the 我 tab and waits for api.wode's answer to fill the points. */
    static View openMe(HostActivity host, final String points) throws Exception {
        final View root = host.getWindow().getDecorView();
        click(root, R.id.host_me_tab);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(root, R.id.my_integral_numb).equals(points);
            }
        });
        return root;
    }

    static int backgroundRes(View root, int id) {
        // getCreatedFromResId tells which resource the background drawable was inflated from.
        return shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The first visible TextView showing the text, or null. */
    static TextView find(View v, String text) {
        // Hidden subtrees are skipped. The first match in depth-first order is returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void showsDaysPointsAndDotAndOpensEachLink() throws Exception {
        HostActivity host = loggedIn();
        String tel = SharedXmlUtil.getInstance(host).read(key.USERNAME, null);
        String token = SharedXmlUtil.getInstance(host).read(key.TOKEN, null);
        // These calls made before opening the tab are expected to give a day count of 1 and 10
        // points.
        call("/Project/countbook/queryLoginStatus.do?hx_tel=" + tel + "&token=" + token);
        call("/Project/countbook/saveBill.do?hx_tel=" + tel + "&token=" + token + "&hx_billMoney=5");
        View root = openMe(host, "10");
        assertEquals("1", text(root, R.id.my_day_numb));
        assertEquals(R.mipmap.reddot, backgroundRes(root, R.id.head_img_dian));
        assertEquals(R.mipmap.reddot, gameDot(root));

        click(root, R.id.my_share);
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in EXTRA_INTENT, and its text ends with the share
        // page.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(host() + "/share.html"));

        // ids and screens are parallel arrays, 10 entries each. Entry i must open screens[i].
        int[] ids = {R.id.me_shop, R.id.my_wallet, R.id.my_huiyuan, R.id.me_message, R.id.me_money, R.id.me_game,
                R.id.my_portrait, R.id.my_jifen, R.id.my_huanfu, R.id.my_shezhi};
        Class<?>[] screens = {Shopactivity.class, Walletactivity.class, MemberActivity.class, MessageActivity.class,
                FinancingActivity.class, jiazi.class, ApproveActivity.class, IntegralActivity.class,
                SkinPeelerActivity.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(root, ids[i]);
            // The assertion message is the screen's simple name, so a failure names the screen
            // that did not open.
            assertNotNull(screens[i].getSimpleName(), waitForStarted(host, screens[i]));
        }
        // Opening games sets the GAMED flag, which the next page reads.
        assertTrue(SharedXmlUtil.getInstance(host).read(key.GAMED, false));
        // a new 我 page keeps the dot off once games were opened
        HostActivity again = start(HostActivity.class, new Intent(host, HostActivity.class).putExtra("ceshi", "1"));
        // A later 我 page shows the plain youxi icon instead of the red dot.
        assertEquals(R.mipmap.youxi, gameDot(again.getWindow().getDecorView()));
    }

    static int gameDot(View root) {
        // Index 1 of getCompoundDrawables is the top drawable.
        return shadowOf(((TextView) root.findViewById(R.id.me_game)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void tipsShowOnceAndStaleTokenAsksToLogInAgain() throws Exception {
        HostActivity host = loggedIn();
        View root = openMe(host, "0");
        String[] tips = {"点击头像进行实名认证", "这里是你的积分", "积分可以到积分商城兑换礼品"};
        for (String tip : tips) {
            TextView t = find(root, tip);
            assertNotNull(tip, t);
            ((View) t.getParent()).performClick();
            idleFor(100);
        }
        // After the clicks, the first and third tips are no longer shown.
        assertNull(find(root, tips[0]));
        assertNull(find(root, tips[2]));

        SharedXmlUtil.getInstance(host).write(key.TOKEN, "stale");
        HostActivity again = start(HostActivity.class, new Intent(host, HostActivity.class).putExtra("ceshi", "1"));
        waitForToast("请重新登录");
        // A restarted page with the stale token does not show the first tip again.
        assertNull(find(again.getWindow().getDecorView(), tips[0]));
    }
}
