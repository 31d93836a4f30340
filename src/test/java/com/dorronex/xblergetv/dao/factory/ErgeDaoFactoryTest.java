/*
 * Robolectric tests of ErgeDaoFactory and of the replies HttpPostConnect parses into it. Each test
 * installs a fresh process with no network before initFactory, then feeds JSON replies to parseMsg
 * or calls the factory's add and remove methods directly. The tests then check the factory's
 * static lists, and after ErgeProcess.restart and another initFactory they check what erge.db
 * kept. The byte given to the constructor and the int given to parseMsg always match: 11 with tid
 * -1 feeds the carousel, 12 with tid -2 the recommended list, and 2 the channel list.
 */
package com.dorronex.xblergetv.dao.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.dorronex.xblergetv.bean.ChannelBean;
import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.network.HttpPostConnect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The earlier version's data layer as the app drives it: replies parsed by HttpPostConnect into
 * beans and stored by ErgeDaoFactory, and favourites and history kept in erge.db.
 */
@RunWith(RobolectricTestRunner.class)
public class ErgeDaoFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcessOffline() throws Exception {
        ErgeProcess.install();
        // The network is removed before initFactory, so the factory starts from the database
        // alone.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ErgeDaoFactory.initFactory(app);
    }

    @Test
    public void favouritesAndHistoryKeepTheirRowsAcrossARestart() throws Exception {
        assertTrue(app.getDatabasePath("erge.db").exists());
        // The schema is at version 2.
        assertEquals(2, new ErgeSQLiteOpenHelper(app).getReadableDatabase().getVersion());

        // vu2 is added and then removed by the bean returned from addFavorite.
        ErgeDaoFactory.addFavorite(song("vu1", "小星星"));
        SongBean second = ErgeDaoFactory.addFavorite(song("vu2", "两只老虎"));
        ErgeDaoFactory.addHistory(song("vu1", "小星星"));
        ErgeDaoFactory.removeFavorite(second);
        ErgeDaoFactory.addFavorite(song("vu3", "丢手绢"));
        // A new object with the same vuid still removes vu3, so removal matches on vuid.
        ErgeDaoFactory.removeFavorite(song("vu3", "丢手绢")); // a copy, as the player's songs are
        assertFalse(ErgeDaoFactory.isFavorite(song("vu3", "丢手绢")));
        assertEquals(Collections.singletonList("vu1"), vuids(ErgeDaoFactory.getFavoriteList()));

        ErgeProcess.restart();
        ErgeDaoFactory.initFactory(app);
        // All 3 songs keep their rows after removal: vu1, vu2 and vu3.
        assertEquals(3, ErgeDaoFactory.getAllSongList().size());
        assertEquals(Collections.singletonList("vu1"), vuids(ErgeDaoFactory.getFavoriteList()));
        assertEquals(Collections.singletonList("vu1"), vuids(ErgeDaoFactory.getHistoryList()));
        // A removed favourite keeps its row with favoritelook "1", and a current favourite has
        // "0".
        assertEquals("1", ErgeDaoFactory.find("vu2").getFavoritelook());
        assertEquals("0", ErgeDaoFactory.find("vu1").getFavoritelook());
    }

    @Test
    public void carouselReplyIsStoredOnlyOnSuccessAndOnlyOnce() throws Exception {
        HttpPostConnect reply = new HttpPostConnect(null, (byte) 11, Collections.singletonMap("tid", "-1"));
        String songs = "\"list\":[{\"id\":\"7\",\"vuid\":\"vu7\",\"vn\":\"拔萝卜\",\"img\":\"7.png\",\"oriimg\":\"7w.png\",\"vdu\":\"95\"}]}";

        // A FAIL reply is ignored, and so is a SUCCESS reply with an empty list.
        reply.parseMsg(new JSONTokener("{\"msg\":\"FAIL\"," + songs), 11);
        reply.parseMsg(new JSONTokener("{\"msg\":\"SUCCESS\",\"list\":[]}"), 11);
        assertFalse(ErgeDaoFactory.isTvLunboSuccess);
        assertEquals(null, ErgeDaoFactory.getAllSongList());

        reply.parseMsg(new JSONTokener("{\"msg\":\"SUCCESS\",\"baseurl\":\"http://img/\",\"uuid\":\"u1\"," + songs), 11);
        // A second successful carousel reply, with vu8, is not stored because the first one
        // already was.
        reply.parseMsg(new JSONTokener("{\"msg\":\"SUCCESS\"," + songs.replace("vu7", "vu8")), 11);
        assertTrue(ErgeDaoFactory.isTvLunboSuccess);
        SongBean bean = ErgeDaoFactory.getTvLunboList().get(0);
        assertEquals(1, ErgeDaoFactory.getTvLunboList().size());
        // The fields map as id to sid, vn to name and vdu to vduration, uuid comes from the
        // reply's top level, and lunbo is -1 for the carousel.
        assertEquals("7 vu7 拔萝卜 u1 95 -1", bean.getSid() + " " + bean.getVuid() + " " + bean.getName() + " "
                + bean.getUuid() + " " + bean.getVduration() + " " + bean.getLunbo());
        // baseurl is put before both img and oriimg.
        assertEquals("http://img/7.png http://img/7w.png", bean.getPhoto() + " " + bean.getOriphoto());

        ErgeProcess.restart();
        ErgeDaoFactory.initFactory(app);
        assertEquals(Collections.singletonList("vu7"), vuids(ErgeDaoFactory.getTvLunboList()));
    }

    @Test
    public void channelReplyNeedsNoMessageAndIsStored() throws Exception {
        HttpPostConnect reply = new HttpPostConnect(null, (byte) 2, Collections.<String, String>emptyMap());
        // The channel reply has no msg field, yet it is stored. Its fields map as id to cid, vn to
        // name, vc to viewcount and mod to mod.
        reply.parseMsg(new JSONTokener("{\"baseurl\":\"http://img/\",\"list\":[{\"id\":\"12\",\"vn\":\"经典\","
                + "\"img\":\"c.png\",\"vc\":\"100\",\"mod\":\"v3\"}]}"), 2);

        assertTrue(ErgeDaoFactory.isChannelSuccess);
        ChannelBean first = ErgeDaoFactory.getChannelList().get(0);
        assertEquals("12 经典 http://img/c.png 100 v3", first.getCid() + " " + first.getName() + " "
                + first.getPhoto() + " " + first.getViewcount() + " " + first.getMod());
        ErgeProcess.restart();
        ErgeDaoFactory.initFactory(app);
        assertEquals("12 经典", ErgeDaoFactory.getChannelList().get(0).getCid() + " " + ErgeDaoFactory.getChannelList().get(0).getName());
        assertEquals(1, ErgeDaoFactory.getChannelList().size());
    }

    @Test
    public void aPlayedSongOnTheServersListsKeepsItsOneRowAndGetsTheirMarks() throws Exception {
        SongBean played = song("vu7", "拔萝卜");
        played.setPhoto("http://img/7.png");
        played.setOriphoto("http://img/7w.png");
        // vu7 is in the history before either server list names it.
        ErgeDaoFactory.addHistory(played);
        String vu7 = "{\"id\":\"7\",\"vuid\":\"vu7\",\"vn\":\"拔萝卜\",\"img\":\"7.png\",\"oriimg\":\"7w.png\"}";
        String reply = "{\"msg\":\"SUCCESS\",\"baseurl\":\"http://img/\",\"list\":[" + vu7;
        new HttpPostConnect(null, (byte) 11, Collections.singletonMap("tid", "-1")).parseMsg(new JSONTokener(reply + "]}"), 11);
        new HttpPostConnect(null, (byte) 12, Collections.singletonMap("tid", "-2")).parseMsg(new JSONTokener(reply + "]}"), 12);
        ErgeDaoFactory.saveInitData(); // as the main screen does once the replies are in
        // The history song and both list entries share one row.
        assertEquals(1, ErgeDaoFactory.getAllSongList().size());

        ErgeProcess.restart();
        ErgeDaoFactory.initFactory(app);
        assertEquals(1, ErgeDaoFactory.getAllSongList().size());
        assertEquals(Collections.singletonList("vu7"), vuids(ErgeDaoFactory.getTvLunboList()));
        assertEquals(Collections.singletonList("vu7"), vuids(ErgeDaoFactory.getTvRecList()));
        assertEquals(Collections.singletonList("vu7"), vuids(ErgeDaoFactory.getHistoryList()));

        // the next start's carousel has a new song as well
        new HttpPostConnect(null, (byte) 11, Collections.singletonMap("tid", "-1")).parseMsg(new JSONTokener(reply + ","
                + vu7.replace("7", "8").replace("拔萝卜", "数鸭子") + "]}"), 11);
        ErgeDaoFactory.saveInitData();
        ErgeProcess.restart();
        ErgeDaoFactory.initFactory(app);
        // The stored carousel keeps vu7 first and adds vu8 after it.
        assertEquals(Arrays.asList("vu7", "vu8"), vuids(ErgeDaoFactory.getTvLunboList()));
    }

    @Test
    public void aRequestTellsItsListenerTheOutcome() throws Exception {
        final List<Integer> outcomes = Collections.synchronizedList(new ArrayList<Integer>());
        HttpPostConnect.OnHttpEnd listener = outcomes::add;
        new HttpPostConnect("http://api.example/erge/getTVChannelList.php", (byte) 2, Collections.singletonMap("device", "1"), listener);
        // Waiting after each request keeps the outcomes in the order the requests were made.
        ErgeProcess.awaitAppThreads();
        new HttpPostConnect("http://api.example/erge/none.php", (byte) 2, Collections.singletonMap("device", "1"), listener);
        ErgeProcess.awaitAppThreads();
        assertEquals(Arrays.asList(HttpPostConnect.Http_Success, HttpPostConnect.Http_Fail), outcomes);
    }

    /**
     * Sets only vuid and name, and leaves every other field at its default.
     */
    private static SongBean song(String vuid, String name) {
        SongBean song = new SongBean();
        song.setVuid(vuid);
        song.setName(name);
        return song;
    }

    /**
     * Keeps the songs' order, so whole lists can be compared with equals.
     */
    private static List<String> vuids(List<SongBean> songs) {
        List<String> vuids = new ArrayList<>();
        for (SongBean song : songs) {
            vuids.add(song.getVuid());
        }
        return vuids;
    }
}
