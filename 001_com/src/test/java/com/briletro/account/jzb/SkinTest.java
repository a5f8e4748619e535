package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import account.huancheng.com.library.solid.skinlibrary.loader.SkinManager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * MyActivity's 换肤 opens SkinPeelerActivity; a pick is stored at the server and loads the
 * skin file that the build made from 002_skin (skin.skin) or 003_skin3 (skin3.skin); the default theme restores.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTest extends AppTestBase {
    // colour in 002_skin/res/values/colors.xml and 003_skin3/res/values/colors.xml
    static final int SKIN_COLOUR = 0xFF1E88E5, SKIN3_COLOUR = 0xFF43A047;
    // the centre of mipmap/zhangbu.png in 002_skin and 003_skin3
    static final int SKIN_ICON = 0xFF78909C, SKIN3_ICON = 0xFF8D6E63;

    /** The skin manager outlives a test's app: leave no skin to the next test. */
    @After
    public void defaultTheme() {
        SkinManager.getInstance().restoreDefaultTheme();
    }

    @Test
    public void pickedSkinRecoloursRegisteredViewsAndDefaultRestores() throws Exception {
        HostActivity host = loggedIn();
        int colour = host.getResources().getColor(R.color.colour);
        assertEquals(colour, tabColour(host));
        int icon = icon(host);
        int toolbar = centre(host, R.id.toolbar);
        assertNotEquals(SKIN_COLOUR, colour);
        assertNotEquals(SKIN_ICON, icon);

        host = pick(host, 1);
        assertEquals(SKIN_COLOUR, tabColour(host));
        assertEquals(SKIN_COLOUR, bookColour(host));
        assertEquals(SKIN_ICON, icon(host));
        // the home toolbar shows the skin's daohanglan_shouye (same colour as the skin's colour)
        assertEquals(SKIN_COLOUR, centre(host, R.id.toolbar));
        assertEquals(SKIN_COLOUR, card(host));
        assertEquals("1", SharedXmlUtil.getInstance(host).read(key.skin, null));

        host = pick(host, 2);
        assertEquals(SKIN3_COLOUR, tabColour(host));
        assertEquals(SKIN3_ICON, icon(host));
        assertEquals(SKIN3_COLOUR, centre(host, R.id.toolbar));
        assertEquals(SKIN3_COLOUR, card(host));

        host = pick(host, 0);
        assertEquals(colour, tabColour(host));
        assertEquals(colour, bookColour(host));
        assertEquals(icon, icon(host));
        assertEquals(toolbar, centre(host, R.id.toolbar));
        assertEquals(colour, card(host));
        assertEquals("0", SharedXmlUtil.getInstance(host).read(key.skin, null));
    }

    @Test
    public void pickIsStoredAtServerAndRefusedWithStaleToken() throws Exception {
        String phone = registeredUser("secret1");
        HostActivity host = pick(login(phone, "secret1"), 1);
        // logging in elsewhere answers the stored skin and replaces the app's token
        assertTrue(call("/Project/countbook/login.do?hx_tel=" + phone + "&hx_password=secret1").contains("\"skin\":\"1\""));

        SkinPeelerActivity skin = openSkins(host);
        // an empty, a refused or an unreadable answer closes the wait with a message
        for (String answer : new String[]{"", "{\"result\":\"1\"}", "oops"}) {
            answers.put("updateUserSkinData.do", answer);
            ShadowToast.reset();
            choose(skin, 2);
            waitForToast("切换失败，服务器获取失败");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        answers.clear();
        choose(skin, 2);
        waitForToast("请重新登录");
        assertEquals("使用中", use(skin, 1));
        assertEquals("使用", use(skin, 2));
        assertEquals("1", SharedXmlUtil.getInstance(skin).read(key.skin, null));
        assertEquals(SKIN_COLOUR, tabColour(back(skin)));
    }

    private static SkinPeelerActivity openSkins(HostActivity host) throws Exception {
        SkinPeelerActivity skin = fromMe(host, R.id.my_huanfu, SkinPeelerActivity.class);
        idleFor(100);
        return skin;
    }

    private static void choose(SkinPeelerActivity skin, int position) {
        assertTrue(((GridView) skin.findViewById(R.id.skin_GridView)).getChildAt(position).performClick());
    }

    private static String use(SkinPeelerActivity skin, int position) {
        return text(((GridView) skin.findViewById(R.id.skin_GridView)).getChildAt(position), R.id.skin_use);
    }

    /** Picks the theme in SkinPeelerActivity and goes back to the home screen it opens. */
    private static HostActivity pick(HostActivity host, final int position) throws Exception {
        final SkinPeelerActivity skin = openSkins(host);
        choose(skin, position);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "使用中".equals(use(skin, position));
            }
        });
        return back(skin);
    }

    private static HostActivity back(SkinPeelerActivity skin) throws Exception {
        click(skin.getWindow().getDecorView(), R.id.back);
        return startFrom(skin, HostActivity.class);
    }

    private static int tabColour(HostActivity host) {
        return ((TextView) host.findViewById(R.id.host_zhangbu_text)).getCurrentTextColor();
    }

    /** The selected book's name in MainFragment's drawer. */
    private static int bookColour(HostActivity host) {
        ListView books = (ListView) host.findViewById(R.id.lay_listview);
        View row = books.getAdapter().getView(0, null, books);
        return ((TextView) row.findViewById(R.id.toll_name)).getCurrentTextColor();
    }

    private static int icon(HostActivity host) {
        return centre(host, R.id.host_zhangbu_img);
    }

    /** The home card under the toolbar (budget, month's 收入 and 支出). */
    private static int card(HostActivity host) {
        return ((ColorDrawable) host.findViewById(R.id.zhu_lay).getBackground()).getColor();
    }

    /** The centre pixel of the view's background picture. */
    private static int centre(HostActivity host, int id) {
        Bitmap b = ((BitmapDrawable) host.findViewById(id).getBackground()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
