/*
 * Exit button that leaves resolution 2012 and pauses playback, and is shown only while the
 * controller reports 2012. A click needs both the controller and the state. When the screen mode
 * is not 1, it defers to the finish listener and passes true as the second argument, where
 * ChgScreenBtn passes false.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.letv.universal.notice.UIObserver;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Observable;

public class ExitFullScreenBtn extends BaseView implements View.OnClickListener,
		UIObserver {

	public ExitFullScreenBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ExitFullScreenBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExitFullScreenBtn(Context context) {
		super(context);
	}

	@Override
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.bbvideo_skin_btn_exit_layout, this);

		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (playerController == null || playerState == null) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		VideoLayout.ScreenChangeListener listener = playerState.getFinishListener();
		if (listener != null && playerState.getScreenMode() != 1) {
			listener.onScreenChanged(false, true);
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		// The resolution drops back to 2000 before the pause. A click at 2000 only pauses, and a
		// click on a player that is not playing only resets the resolution.
		if (playerState.isFullScreen()) {
			playerController.setScreenResolution(2000);
		}
		if (playerController.isPlaying()) {
			playerController.pause();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onControllerAttached() {
		// Mode 3 forces the button visible at attach time; otherwise its visibility waits for the
		// 2000 and 2012 events.
		if (playerState.getScreenMode() == 3) {
			setVisibility(View.VISIBLE);
		}
		playerController.attachObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		int state = bundle.getInt("state");
		switch (state) {
		// Event 2000 hides the button and event 2012 shows it; other states leave it as it is.
		case 2000:

			setVisibility(View.GONE);
			break;

		case 2012:

			setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

}
