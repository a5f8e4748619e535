/*
 * Covers the settings screen reached from the Me page: refused and accepted feedback, the back
 * button's return to the Me tab, and logout. settings() is the shared way in. The logout test has
 * the first user create and select a second book, and then checks that a second user sees only the
 * default book.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Settings, feedback and logging out. */
public class SettingsTest extends AppTestBase {
    static SettingsActivity settings(HostActivity host) throws Exception {
        return fromMe(host, R.id.my_shezhi, SettingsActivity.class);
    }

    @Test
    public void feedbackEmptyRefusedTextSentThenBackToMe() throws Exception {
        SettingsActivity set = settings(loggedIn());
        click(set.getWindow().getDecorView(), R.id.settings_feedback);
        FeedBackActivity fb = startFrom(set, FeedBackActivity.class);
        View root = fb.getWindow().getDecorView();
        click(root, R.id.sumbit);
        waitForToast("请输入意见内容再提交，谢谢^_^");
        // An empty submission keeps the feedback screen open; only a sent message finishes it.
        assertFalse(fb.isFinishing());
        type(root, R.id.et_message, "希望能导出账单");
        click(root, R.id.sumbit);
        waitForToast("感谢您的意见！");
        assertTrue(fb.isFinishing());

        click(set.getWindow().getDecorView(), R.id.back);
        // The back button starts HostActivity with extra ceshi set to "1"; a home started from
        // that intent shows the Me page and hides the main page.
        Intent back = waitForStarted(set, HostActivity.class);
        assertEquals("1", back.getStringExtra("ceshi"));
        HostActivity host = start(HostActivity.class, back);
        assertEquals(View.VISIBLE, host.findViewById(R.id.host_me).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.host_main).getVisibility());
    }

    @Test
    public void logoutShowsLoginFormAndNextUserGetsOwnBook() throws Exception {
        HostActivity host = loggedIn();
        idleFor(300);
        View root = host.getWindow().getDecorView();
        // the first user makes a second book and picks it
        click(root, R.id.xinjian);
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.message, "旅行");
        click(d.getWindow().getDecorView(), R.id.yes);
        ListView books = (ListView) root.findViewById(R.id.lay_listview);
        // Clicking the tolllay view in the second row selects the new book, and its name then
        // appears in lay_name.
        click(books.getAdapter().getView(1, null, books), R.id.tolllay);
        assertEquals("旅行", text(root, R.id.lay_name));

        SettingsActivity set = settings(host);
        click(set.getWindow().getDecorView(), R.id.settings_logout);
        LoginActivity login = startFrom(set, LoginActivity.class);
        SharedXmlUtil xml = SharedXmlUtil.getInstance(login);
        // Logout writes empty strings for the token and user name, so reads return "" rather than
        // the null default.
        assertEquals("", xml.read(key.TOKEN, null));
        assertEquals("", xml.read(key.USERNAME, null));
        // A fresh launch after logout must stay on the login form instead of forwarding to the
        // home screen, so no activity is started.
        LoginActivity launcher = start(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        assertFalse(launcher.isFinishing());
        assertNotNull(launcher.findViewById(R.id.login_phone));
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // another user, with only the default book, logs in
        String other = registeredUser("secret2");
        HostActivity host2 = login(other, "secret2");
        idleFor(300);
        // The default book's name shows that the second user does not see the book the first user
        // selected.
        assertEquals("默认账本", text(host2.getWindow().getDecorView(), R.id.lay_name));
        assertEquals(other, SharedXmlUtil.getInstance(host2).read(key.USERNAME, null));
    }
}
