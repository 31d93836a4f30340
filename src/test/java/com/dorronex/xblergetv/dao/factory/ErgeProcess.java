package com.dorronex.xblergetv.dao.factory;

import com.dorronex.xblergetv.dao.impl.ChannelDao;
import com.dorronex.xblergetv.dao.impl.SongDao;
import com.dorronex.xblergetv.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support. A device starts each process with ErgeDaoFactory's static fields fresh; Robolectric
 * keeps them from one test to the next (bound to an earlier test's application). This waits until
 * the application's own start (AppStartTask) and its requests have ended, then gives the factory and
 * the DAOs the state of a newly started process: restart() keeps erge.db, install() deletes it.
 */
public final class ErgeProcess {

    /** A new process on a new install: restart() with no erge.db. */
    public static void install() throws Exception {
        restart();
        RuntimeEnvironment.getApplication().deleteDatabase("erge.db");
    }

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

    /**
     * Joins the threads that run AppStartTask or an HttpPostConnect request until none has been
     * seen for 300 ms. Both start plain threads ("Thread-N"), which show no frames until they run.
     */
    public static void awaitAppThreads() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        for (long quiet = System.currentTimeMillis() + 300; System.currentTimeMillis() < Math.min(quiet, end); Thread.sleep(20)) {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                if (e.getValue().length == 0 && e.getKey().getName().matches("Thread-\\d+")) {
                    quiet = System.currentTimeMillis() + 300;
                }
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("com.dorronex.xblergetv.task.AppStartTask")
                            || frame.getClassName().equals("com.dorronex.xblergetv.network.HttpPostConnect")) {
                        e.getKey().join(5000);
                        quiet = System.currentTimeMillis() + 300;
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
