/*
 * Shows playback progress in a disabled SeekBar and republishes it to observers of the timer's
 * PlayObservable. Once a controller is attached, the view observes the player, and each update
 * with state 202 runs PlayerTimer. The timer samples position and duration, posts itself again
 * after 1000 ms while the player plays, and stops rescheduling once playback stops. Detaching from
 * the window removes any pending post.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.valsaro.videosdk.base.BaseView;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;

import java.util.Observable;

/**
 * Progress of the playing video. While the player plays, its timer reads the position and
 * duration once a second, moves the bar and tells its observers (state 4901 with "key_position"
 * and "key_duration", in milliseconds).
 */
public class PlayerSeekBar extends BaseView implements UIObserver {

	private SeekBar seekBar;
	private PlayerTimer playerTimer;

	public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PlayerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerSeekBar(Context context) {
		super(context);
	}

	@Override
	public void initView(Context context) {
		seekBar = new SeekBar(context);
		// Disabled, so the user cannot drag it; only the timer sets its progress.
		seekBar.setEnabled(false);
		addView(seekBar);
		playerTimer = new PlayerTimer();
	}

	public PlayerTimer getPlayerTimer() {
		return playerTimer;
	}

	@Override
	public void onControllerAttached() {
		playerController.attachObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// 202: playing
		if (((Bundle) data).getInt("state") == 202) {
			// Runs the timer at once instead of posting it; run() first removes any pending copy,
			// so repeated 202 updates still leave a single one-second loop.
			playerTimer.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending timer so it does not fire after the view has left the window.
		removeCallbacks(playerTimer);
	}

	public class PlayerTimer implements Runnable {
		private final PlayObservable observable = new PlayObservable();

		public PlayObservable getObservable() {
			return observable;
		}

		@Override
		public void run() {
			// Removes any queued copy of this runnable, so a direct call and a posted call are
			// never both scheduled.
			removeCallbacks(this);
			// Both values are milliseconds cast from long to int, which holds up to
			// Integer.MAX_VALUE ms, about 24.8 days.
			int position = (int) playerController.getCurrentPosition();
			int duration = (int) playerController.getDuration();
			// Max is set before progress because SeekBar clamps progress to max; with the default
			// max of 100, a position of 30000 would otherwise show as 100.
			seekBar.setMax(duration);
			seekBar.setProgress(position);
			Bundle bundle = new Bundle();
			bundle.putInt("key_position", position);
			bundle.putInt("key_duration", duration);
			observable.notifyObserverState(4901, bundle);
			// Once playback has paused or ended, no new post is made, and the next 202 update
			// restarts the loop.
			if (playerController.isPlaying()) {
				postDelayed(this, 1000);
			}
		}
	}
}
