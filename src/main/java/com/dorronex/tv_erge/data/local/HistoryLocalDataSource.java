/*
 * Reads and writes watch-history rows in the local greenDAO SongEntity table.
 */
package com.dorronex.tv_erge.data.local;

import com.dorronex.tv_erge.data.DBHelper;
import com.dorronex.tv_erge.entity.SongEntity;
import com.dorronex.tv_erge.greendao.gen.SongEntityDao;

import java.util.List;

public class HistoryLocalDataSource {

    private SongEntityDao songEntityDao = DBHelper.getInstance().getSession().getSongEntityDao();

    public List<SongEntity> getHistoryLocalSource() {
        // Rows come newest first by Time, capped at 30; older rows stay stored but are not
        // returned.
        return songEntityDao.queryBuilder().orderDesc(SongEntityDao.Properties.Time).limit(30).build().list();
    }
    public void updataHistoryLocalSource(SongEntity songEntity) {
       // An entity whose key already exists overwrites that row instead of adding a duplicate.
       songEntityDao.insertOrReplace(songEntity);
    }
}
