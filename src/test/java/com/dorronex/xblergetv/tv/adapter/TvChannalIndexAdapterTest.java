/*
 * Builds TvChannalIndexAdapter over channel lists made in the test and reads every entry back as
 * "name=cid". This checks the order of the entries, the built-in history (2000) and home (1000)
 * entries, and what happens when the list already holds a home entry or the same list is used
 * twice.
 */
package com.dorronex.xblergetv.tv.adapter;

import static org.junit.Assert.assertEquals;

import com.dorronex.xblergetv.bean.ChannelBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The channel list's entries: history and home go in front of the server's channels once, and a
 * home entry from the server takes the place of the built-in one.
 */
@RunWith(RobolectricTestRunner.class)
public class TvChannalIndexAdapterTest {

    /**
     * Each channel's cid is 20 plus its position, so 经典 and 动物 get 20 and 21. This tells a server
     * home entry (cid 20) from the built-in one (1000).
     */
    private static List<ChannelBean> channels(String... names) {
        List<ChannelBean> list = new ArrayList<ChannelBean>();
        for (String name : names) {
            ChannelBean channel = new ChannelBean();
            channel.setName(name);
            channel.setCid(String.valueOf(20 + list.size()));
            list.add(channel);
        }
        return list;
    }

    /**
     * The cid is added to each name, so the assertions also tell which home entry was kept.
     */
    private static List<String> entries(TvChannalIndexAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).getName() + "=" + adapter.getItem(i).getCid());
        }
        return names;
    }

    @Test
    public void historyAndHomeGoInFrontOnceAndTheServersHomeIsKept() {
        List<ChannelBean> list = channels("经典", "动物");
        TvChannalIndexAdapter first = new TvChannalIndexAdapter(RuntimeEnvironment.getApplication(), list);
        // The two built-in entries come first, with history ahead of home, and the given channels
        // follow in their own order.
        assertEquals(Arrays.asList("历 史=2000", "首 页=1000", "经典=20", "动物=21"), entries(first));
        // the screen built again on the same list adds nothing
        assertEquals(entries(first), entries(new TvChannalIndexAdapter(RuntimeEnvironment.getApplication(), list)));

        TvChannalIndexAdapter served = new TvChannalIndexAdapter(RuntimeEnvironment.getApplication(), channels("首 页", "经典"));
        // The server's 首 页 keeps its cid 20 and stands in the place of the built-in home, still
        // after history.
        assertEquals(Arrays.asList("历 史=2000", "首 页=20", "经典=21"), entries(served));
        TvChannalIndexAdapter one = new TvChannalIndexAdapter(RuntimeEnvironment.getApplication(), channels("经典"));
        // With no 首 页 in the list, the built-in home entry with cid 1000 is added again.
        assertEquals(Arrays.asList("历 史=2000", "首 页=1000", "经典=20"), entries(one));
    }
}
