/*
 * Drives logging in from LoginActivity and switching between accounts. The first test checks that
 * a wrong password only shows a toast, and that the right one opens HostActivity and saves the
 * phone number under key.USERNAME. The second test records a bill, logs out through settings and
 * logs back in to see it again. It then checks that a second account starts with an empty default
 * book it can add books to.
 */
package com.briletro.account.jzb;

import static com.briletro.account.jzb.BillTest.record;
import static com.briletro.account.jzb.BillTest.root;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;

/** Log in from the launcher. */
public class LoginTest extends AppTestBase {
    @Test
    public void wrongPasswordRefusedRightOneOpensHome() throws Exception {
        String phone = registeredUser("secret1");
        LoginActivity login = start(LoginActivity.class, new Intent());
        View root = login.getWindow().getDecorView();
        type(root, R.id.login_phone, phone);
        type(root, R.id.login_password, "wrong");
        click(root, R.id.login_ok);
        waitForToast("密码错误");

        type(root, R.id.login_password, "secret1");
        click(root, R.id.login_ok);
        HostActivity host = startFrom(login, HostActivity.class);
        idleFor(300);
        // The phone number saved under USERNAME is the account used by later server calls.
        assertEquals(phone, SharedXmlUtil.getInstance(host).read(key.USERNAME, null));
        Launch.print(host.getWindow().getDecorView());
    }

    /** Logs out through 我 → 设置 → 退出登录. */
    static void logout(HostActivity host) throws Exception {
        SettingsActivity set = SettingsTest.settings(host);
        click(root(set), R.id.settings_logout);
        waitForStarted(set, LoginActivity.class);
    }

    @Test
    public void sameAccountKeepsItsBillsAnotherStartsWithAnEmptyBook() throws Exception {
        String phone = registeredUser("secret1");
        // The bill recorded with the bt_3 and bt_6 keys must come back as 36 of spending after
        // logging in again.
        logout(record(login(phone, "secret1"), R.id.bt_3, R.id.bt_6));
        HostActivity host = login(phone, "secret1");
        assertEquals("36", text(root(host), R.id.lay_zhichu));

        logout(host);
        host = login(registeredUser("secret2"), "secret2");
        assertEquals("默认账本", text(root(host), R.id.lay_name));
        // The new account shows no spending, and its bill list is hidden.
        assertEquals("0", text(root(host), R.id.lay_zhichu));
        assertEquals(View.GONE, host.findViewById(R.id.expandableListView).getVisibility());
        BookTest.newBook(host, "旅行");
        // The count is 2: the default book plus the new 旅行.
        assertEquals(2, BookTest.count(host, R.id.lay_listview));
    }
}
