/*
 * Tests the games pages: jiazi shows a carousel, a grid of new games and a list of hot games, and
 * its two 更多 buttons open GamexinActivity with the full list of either kind. Each list is waited
 * on until its adapter is set, and then its rows are compared with the server's catalogue. The
 * stale-token test logs the same user in again on the server. It shows that jiazi and
 * GamexinActivity refuse with different messages and leave their lists without adapters.
 */
package com.briletro.account.jzb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * MyActivity's 游戏 opens jiazi (carousel, new and hot games from api.game); its 更多 buttons open
 * GamexinActivity with the full list; a game opens its link. Names: the server's catalogue.json.
 */
public class GameTest extends AppTestBase {

    @Test
    public void gamesPageAndFullLists() throws Exception {
        HostActivity host = loggedIn();
        final jiazi games = fromMe(host, R.id.me_game, jiazi.class);
        // Declared final so the anonymous Callable can read it.
        final ViewPager carousel = (ViewPager) games.findViewById(R.id.vp_content);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return carousel.getAdapter() != null;
            }
        });
        assertEquals(3, carousel.getAdapter().getCount());
        AdapterView<?> newGames = (AdapterView<?>) games.findViewById(R.id.game_gridview);
        // The grid holds four new games and the list holds four hot ones.
        assertEquals(4, newGames.getAdapter().getCount());
        assertEquals("飞机大战", row(newGames, 0, R.id.game_item_name));
        assertEquals("水果连连看", row(newGames, 3, R.id.game_item_name));
        AdapterView<?> hot = (AdapterView<?>) games.findViewById(R.id.game_listview);
        assertEquals(4, hot.getAdapter().getCount());
        assertEquals("五子棋", row(hot, 0, R.id.hot_name));
        assertEquals("12050人在玩", row(hot, 0, R.id.hot_count));
        assertEquals("小猫跑酷", row(hot, 3, R.id.hot_name));

        // game_re is the hot list's more button, so its page is titled 热门游戏.
        click(games.getWindow().getDecorView(), R.id.game_re);
        GamexinActivity all = startFrom(games, GamexinActivity.class);
        ListView list = waitForList(all);
        assertEquals("热门游戏", text(all.getWindow().getDecorView(), R.id.topTitle));
        // The full page holds six games, more than the four on the games page.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("五子棋", row(list, 0, R.id.gamexin_name));
        assertEquals("飞机大战", row(list, 5, R.id.gamexin_name));
        shadowOf(list).performItemClick(0);
        Intent link = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // Tapping a game starts a view intent for its link.
        assertEquals(host() + "/share.html", link.getDataString());

        click(games.getWindow().getDecorView(), R.id.game_xin);
        all = startFrom(games, GamexinActivity.class);
        list = waitForList(all);
        assertEquals("新游推荐", text(all.getWindow().getDecorView(), R.id.topTitle));
        // The new-games page lists the same six games, but in the opposite order to the hot page.
        assertEquals("飞机大战", row(list, 0, R.id.gamexin_name));
        assertEquals("五子棋", row(list, 5, R.id.gamexin_name));
        leaveStopsSlideshow(games);
    }

    @Test
    public void staleTokenRefused() throws Exception {
        String phone = registeredUser("secret1");
        HostActivity host = login(phone, "secret1");
        call("/Project/countbook/login.do?hx_tel=" + phone + "&hx_password=secret1");
        jiazi games = fromMe(host, R.id.me_game, jiazi.class);
        // jiazi's refusal reads token不一致!, while GamexinActivity's reads 请重新登录!.
        waitForToast("token不一致!");
        assertEquals(null, ((AdapterView<?>) games.findViewById(R.id.game_gridview)).getAdapter());
        click(games.getWindow().getDecorView(), R.id.game_xin);
        GamexinActivity all = startFrom(games, GamexinActivity.class);
        waitForToast("请重新登录!");
        assertEquals(null, ((ListView) all.findViewById(R.id.gamexin_listview)).getAdapter());
    }

    private static ListView waitForList(GamexinActivity all) throws Exception {
        // The list is found once, and only its adapter is polled.
        final ListView list = (ListView) all.findViewById(R.id.gamexin_listview);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    private static String row(AdapterView<?> list, int position, int id) {
        // Builds a fresh row from the adapter with no convertView and reads one text from it.
        return text(list.getAdapter().getView(position, null, list), id);
    }
}
