/*
 * Exercises registration from the sign-up form, through the sex choice and the role screen, to a
 * first login, and checks the refusals made by the form and by the server. askCode types the phone
 * and asks for a code inside smsCode so the code the server sent is captured. fill sets the
 * password, repeat and code fields. toastOf clears earlier toasts before its click, so the text it
 * returns belongs to that click alone.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

/** Register (SignActivity, SexActivity, RoleActivity), then log in. */
public class RegisterTest extends AppTestBase {

    /** Types the phone and asks the app for a code; returns the code the server sent. */
    private static String askCode(final View root, String phone) throws Exception {
        type(root, R.id.sign_phone, phone);
        return smsCode(phone, new Callable<Object>() {
            public Object call() {
                // The code request is made inside the callable given to smsCode, which returns the
                // code sent for this phone.
                click(root, R.id.sign_tv_yzm);
                return null;
            }
        });
    }

    private static void fill(View root, String password, String repeat, String code) {
        type(root, R.id.sign_password, password);
        type(root, R.id.sign_repetition, repeat);
        type(root, R.id.sign_yzm, code);
    }

    private static String toastOf(View root, int id) {
        // Without the reset, a click that shows no toast would return the previous toast's text,
        // and the assertion would compare against a stale message.
        ShadowToast.reset();
        click(root, id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registerChooseBoyThenLogInWithFilledPhone() throws Exception {
        SkinManager.getInstance().restoreDefaultTheme(); // the manager is static: drop a skin an earlier test loaded
        LoginActivity login = start(LoginActivity.class, new Intent());
        click(login.getWindow().getDecorView(), R.id.login_sign);
        SignActivity sign = startFrom(login, SignActivity.class);
        View root = sign.getWindow().getDecorView();
        String phone = newPhone();
        String code = askCode(root, phone);
        // Once a code has been requested, the code button is disabled.
        assertFalse(root.findViewById(R.id.sign_tv_yzm).isEnabled());
        fill(root, "secret1", "secret1", code);
        click(root, R.id.sign_ok);

        SexActivity sex = startFrom(sign, SexActivity.class);
        // The plain colour is read before any skin loads, so the later assertNotEquals can show
        // that skin 1 changed the home tab's text colour.
        int plain = sex.getResources().getColor(R.color.colour);
        click(sex.getWindow().getDecorView(), R.id.sex_boy);
        RoleActivity role = startFrom(sex, RoleActivity.class);
        assertTrue(ShadowToast.showedToast("选择男生进入"));
        // Choosing the boy stores skin "1" in the shared XML; the girl path in the third test
        // leaves the key unset.
        assertEquals("1", SharedXmlUtil.getInstance(role).read(key.skin, null));
        assertEquals(phone, text(role.getWindow().getDecorView(), R.id.role_phone));

        click(role.getWindow().getDecorView(), R.id.role_login);
        LoginActivity again = startFrom(role, LoginActivity.class);
        View form = again.getWindow().getDecorView();
        assertEquals(phone, text(form, R.id.login_phone));
        type(form, R.id.login_password, "secret1");
        click(form, R.id.login_ok);
        HostActivity host = startFrom(again, HostActivity.class);
        // skin 1 is loaded: the home's registered views take its colour
        assertNotEquals(plain, ((android.widget.TextView) host.findViewById(R.id.host_zhangbu_text)).getCurrentTextColor());
        // the server kept skin 1 for this user
        assertTrue(call("/Project/countbook/login.do?hx_tel=" + phone + "&hx_password=secret1").contains("\"skin\":\"1\""));
    }

    @Test
    public void badInputRefusedWithTheCodesMessages() throws Exception {
        View root = start(SignActivity.class, new Intent()).getWindow().getDecorView();
        // The cases go in the order the form reports them: empty phone, phone format, then
        // password, repeat, match, length and code; each step fixes the previous fault so only the
        // next one shows.
        assertEquals("请填写用户名", toastOf(root, R.id.sign_tv_yzm));
        type(root, R.id.sign_phone, "1234");
        assertEquals("手机格式不正确", toastOf(root, R.id.sign_tv_yzm));

        // The two buttons word a bad phone differently: the code button says 手机格式不正确 for "1234",
        // while the OK button says 格式不正确 for the 11-digit "12345678901".
        type(root, R.id.sign_phone, "");
        assertEquals("请填写用户名", toastOf(root, R.id.sign_ok));
        type(root, R.id.sign_phone, "12345678901");
        assertEquals("格式不正确", toastOf(root, R.id.sign_ok));
        type(root, R.id.sign_phone, newPhone());
        fill(root, "", "", "");
        assertEquals("请填写密码", toastOf(root, R.id.sign_ok));
        fill(root, "abc", "", "");
        assertEquals("请填写确认密码", toastOf(root, R.id.sign_ok));
        fill(root, "abc", "abd", "");
        assertEquals("两次密码不一致", toastOf(root, R.id.sign_ok));
        fill(root, "abc", "abc", "");
        // "abc" matches its repeat but is refused as too short; secret1 passes, which leaves only
        // the empty code.
        assertEquals("密码长度过短", toastOf(root, R.id.sign_ok));
        fill(root, "secret1", "secret1", "");
        assertEquals("请填写验证码", toastOf(root, R.id.sign_ok));
    }

    @Test
    public void serverRefusesWrongCodeAndExistingPhoneThenGirlRegisters() throws Exception {
        SignActivity sign = start(SignActivity.class, new Intent());
        View root = sign.getWindow().getDecorView();
        String phone = newPhone();
        String code = askCode(root, phone);
        // Picks a six-digit code that always differs from the real one, so the server refuses it
        // whatever code it sent.
        fill(root, "secret1", "secret1", code.equals("000000") ? "000001" : "000000");
        click(root, R.id.sign_ok);
        waitForToast("请输入正确的验证码");

        // Keeps the wrong code but swaps in the phone returned by registeredUser, which the server
        // answers as already existing.
        type(root, R.id.sign_phone, registeredUser("other1"));
        click(root, R.id.sign_ok);
        waitForToast("用户已存在");
        // an answer that is no JSON closes the wait with a message
        answers.put("register.do", "<html>error</html>");
        click(root, R.id.sign_ok);
        waitForToast("服务器获取失败");
        // After the failure, the latest dialog, the wait shown during the request, must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Clearing the canned answers lets the next request reach the server for the real
        // registration.
        answers.clear();

        // Restores the fresh phone and the real code, so this attempt succeeds.
        type(root, R.id.sign_phone, phone);
        type(root, R.id.sign_yzm, code);
        click(root, R.id.sign_ok);
        SexActivity sex = startFrom(sign, SexActivity.class);
        click(sex.getWindow().getDecorView(), R.id.sex_girl);
        RoleActivity role = startFrom(sex, RoleActivity.class);
        assertTrue(ShadowToast.showedToast("选择女生进入"));
        assertNull(SharedXmlUtil.getInstance(role).read(key.skin, null));
        assertEquals(phone, text(role.getWindow().getDecorView(), R.id.role_phone));
    }
}
