/*
 * Runs work off the main thread on a shared scheduled pool of two daemon threads, or posts it to
 * the main thread's queue. All methods are static, and each returns at once without waiting for
 * the task.
 */
package com.dorronex.xblergetv.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on a small pool of background threads, or on the main thread.
 */
public class TaskExcutor {
	private static final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "TaskExcutor");
			// Daemon threads do not keep the JVM alive when only they remain.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static void executeOnAsyncThread(Runnable task) {
		mExecutor.execute(task);
	}

	public static void executeOnUiThread(Runnable task) {
		// The task always runs later from the main queue, even when the call comes from the main
		// thread itself.
		new Handler(Looper.getMainLooper()).post(task);
	}

	public static void executeOnAsyncThreadDelay(Runnable task, int delayMillis) {
		// The task runs once, after delayMillis ms.
		mExecutor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
	}
}
