/*
 * Checks that ChannelDao treats a channel's name as its key, on a database with no rows.
 * ErgeProcess.install resets the factory's and the DAOs' static fields and deletes erge.db, so
 * each insert, update and getList here sees only this test's rows.
 */
package com.dorronex.xblergetv.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorronex.xblergetv.bean.ChannelBean;
import com.dorronex.xblergetv.dao.factory.ErgeProcess;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Channels are keyed by name: a second insert of a name adds no row, an update finds it by name. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDaoTest {

    @Test
    public void nameIsTheKeyOfInsertAndUpdate() throws Exception {
        // This must run before getInstance: install sets ChannelDao's static instance to null, so
        // the getInstance call below builds a DAO on this test's helper instead of returning one
        // from an earlier test.
        ErgeProcess.install();
        ChannelDao dao = ChannelDao.getInstance(new ErgeSQLiteOpenHelper(RuntimeEnvironment.getApplication()));
        assertTrue(dao.insert(channel("21", "经典")));
        ChannelBean again = channel("99", "经典");
        // The second insert of 经典 returns false and adds no row, but the next assertion shows it
        // still sets the bean's id to the stored row's id.
        assertFalse(dao.insert(again));
        assertEquals(dao.getList(null).get(0).getId(), again.getId());

        ChannelBean change = new ChannelBean();
        change.setName("经典");
        change.setPhoto("http://img/new.png");
        assertTrue(dao.update(change));
        // No row is named 动物 yet, so the update matches nothing and returns false.
        assertFalse(dao.update(channel("22", "动物")));
        ChannelBean read = dao.getList(null).get(0);
        assertEquals(1, dao.getList(null).size());
        // change set only a name and a photo, and the cid is still 21, so fields left unset in the
        // bean keep their stored values.
        assertEquals("21 http://img/new.png", read.getCid() + " " + read.getPhoto());

        ChannelBean undated = channel("22", "动物");
        undated.setCreatetime(null);
        // The row must be stored now so that the update below has a 动物 row to match; its id then
        // equals the second listed row's.
        assertTrue("a channel with no time yet is stored", dao.insert(undated));
        ChannelBean animals = channel("23", "动物");
        assertTrue(dao.update(animals));
        assertEquals(dao.getList(null).get(1).getId(), animals.getId());
    }

    private static ChannelBean channel(String cid, String name) {
        ChannelBean channel = new ChannelBean();
        channel.setCid(cid);
        channel.setName(name);
        channel.setCreatetime(new Date());
        return channel;
    }
}
