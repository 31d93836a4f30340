package com.dorronex.xblergetv.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.letv.controller.interfacev1.ISplayerController;

import java.util.Observable;

/**
 * Reports the playing position once a second while resumed: its observers get a Bundle with
 * "state" 4901, "key_position" and "key_duration" (ms) on the main thread.
 */
public abstract class PlayerTimer {
	public static final int STATE_PROGRESS = 4901;
	private static final int TICK_MILLIS = 1000;

	private final ISplayerController mController;
	private final ProgressObservable mObserver = new ProgressObservable();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mRunning;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			Bundle bundle = new Bundle();
			bundle.putInt("state", STATE_PROGRESS);
			bundle.putInt("key_position", (int) mController.getCurrentPosition());
			bundle.putInt("key_duration", (int) mController.getDuration());
			mObserver.report(bundle);
			mHandler.postDelayed(this, TICK_MILLIS);
		}
	};

	public PlayerTimer(ISplayerController controller) {
		mController = controller;
	}

	/** Hides the progress shown; called when the timer is reset. */
	public abstract void hideProgress();

	public Observable getObserver() {
		return mObserver;
	}

	public void resume() {
		if (!mRunning) {
			mRunning = true;
			mHandler.post(mTick);
		}
	}

	public void pause() {
		mRunning = false;
		mHandler.removeCallbacks(mTick);
	}

	public void reset() {
		pause();
		hideProgress();
	}

	private static class ProgressObservable extends Observable {
		void report(Bundle bundle) {
			setChanged();
			notifyObservers(bundle);
		}
	}
}
