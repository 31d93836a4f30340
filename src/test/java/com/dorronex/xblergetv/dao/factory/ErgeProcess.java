package com.dorronex.xblergetv.dao.factory;

import com.dorronex.xblergetv.dao.impl.ChannelDao;
import com.dorronex.xblergetv.dao.impl.SongDao;
import com.dorronex.xblergetv.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Test support. A device starts each process with ErgeDaoFactory's static fields fresh; Robolectric
 * keeps them from one test to the next (bound to an earlier test's application). This waits until
 * the application's own start (AppStartTask) and its requests have ended, then gives the factory and
 * the DAOs the state of a newly started process. The database file of the current test stays.
 */
public final class ErgeProcess {

    public static void restart() throws Exception {
        awaitAppThreads();
        synchronized (ErgeDaoFactory.class) {
            set(ErgeDaoFactory.class, "helper", null);
            set(ErgeDaoFactory.class, "songDao", null);
            set(ErgeDaoFactory.class, "channelDao", null);
            set(ErgeDaoFactory.class, "mSongList", new ArrayList<>());
            set(SongDao.class, "instance", null);
            set(ChannelDao.class, "instance", null);
            ErgeDaoFactory.mChannelList = new ArrayList<>();
            ErgeDaoFactory.mNetChannelList = new ArrayList<>();
            ErgeDaoFactory.mTvLunboList = new ArrayList<>();
            ErgeDaoFactory.mNetTvLunboList = new ArrayList<>();
            ErgeDaoFactory.mTvRecSongList = new ArrayList<>();
            ErgeDaoFactory.mNetTvRecSongList = new ArrayList<>();
            ErgeDaoFactory.isChannelSuccess = false;
            ErgeDaoFactory.isTvLunboSuccess = false;
            ErgeDaoFactory.isTvRECSuccess = false;
            ErgeDaoFactory.TopicstjEngine.clearSongList();
            Utils.setDbCreateorUpdate(false);
        }
    }

    /** Joins the threads that run AppStartTask or an HttpPostConnect request, until none is left. */
    public static void awaitAppThreads() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (boolean found = true; found && System.currentTimeMillis() < end; ) {
            found = false;
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("com.dorronex.xblergetv.task.AppStartTask")
                            || frame.getClassName().equals("com.dorronex.xblergetv.network.HttpPostConnect")) {
                        e.getKey().join(5000);
                        found = true;
                        break;
                    }
                }
            }
        }
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
