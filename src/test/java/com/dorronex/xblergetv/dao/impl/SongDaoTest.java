/*
 * Checks that SongDao finds rows by vuid, on an empty erge.db made by ErgeProcess.install: an
 * update returns true only when exactly one row has that vuid, and it writes only the fields the
 * bean sets.
 */
package com.dorronex.xblergetv.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorronex.xblergetv.bean.SongBean;
import com.dorronex.xblergetv.dao.factory.ErgeProcess;
import com.dorronex.xblergetv.dao.factory.ErgeSQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Songs are keyed by vuid: an update writes the given fields of the one row with that vuid. */
@RunWith(RobolectricTestRunner.class)
public class SongDaoTest {

    @Test
    public void updateChangesTheOneRowWithTheVuid() throws Exception {
        ErgeProcess.install();
        SongDao dao = SongDao.getInstance(new ErgeSQLiteOpenHelper(RuntimeEnvironment.getApplication()));
        SongBean song = new SongBean();
        song.setVuid("vu1");
        song.setName("小星星");
        song.setPhoto("http://img/1.png");
        SongBean change = new SongBean();
        change.setVuid("vu1");
        change.setName("小星星2");
        change.setFavorite(1);

        // The update comes before any insert, so this case checks an empty table, not a failed
        // write.
        assertFalse("no row has vu1 yet", dao.update(change));
        assertTrue(dao.insert(song));
        assertTrue(dao.update(change));
        SongBean read = new SongBean();
        read.setVuid("vu1");
        assertTrue(dao.get(read));
        // The photo comes from the insert and the name and favourite from the update, because
        // change never set a photo.
        assertEquals("小星星2 http://img/1.png 1", read.getName() + " " + read.getPhoto() + " " + read.getFavorite());

        // The same vuid is inserted again and succeeds, so songs, unlike channel names, get no
        // duplicate check on insert. The count of 2 shows that the refused update below deleted
        // neither row.
        assertTrue(dao.insert(song));
        assertFalse("two rows have vu1", dao.update(change));
        assertEquals(2, dao.getList(null).size());
    }
}
