package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;

/** Job 2: log in from the launcher. */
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
        assertEquals(phone, SharedXmlUtil.getInstance(host).read(key.USERNAME, null));
        Launch.print(host.getWindow().getDecorView());
    }
}
