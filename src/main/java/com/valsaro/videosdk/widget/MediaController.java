/*
 * Controller bar made of four child widgets (position time, seek bar, total time and the screen
 * toggle), which ContainerView inflates and feeds with the controller and the state. Through
 * floatView it decides whether GONE requests are honoured. The bar is hideable after bindViews and
 * on event 2000, and pinned visible in screen mode 3 and on event 2012. At attach time it also
 * wires the seek bar's timer to the two time labels and resets them on events 1 and 201.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.container.ContainerView;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.notice.UIObserver;

import java.util.Observable;
import java.util.Observer;

public class MediaController extends ContainerView implements UIObserver {
	
	public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MediaController(Context context) {
		super(context);
	}

	private PlayerSeekBar seekBar;
	private TextTimerView positionTimeView;
	private TextTimerView totalTimeView;

	@Override
	protected void configureChildren() {
		// The order of these ids is the order in which the children receive the controller and the
		// state. Each id must be a BaseView in the layout.
		layoutId = R.layout.bbvideo_skin_controller_layout;
		childIds.add(R.id.bbvideo_tv_position_time);
		childIds.add(R.id.bbvideo_seekbar);
		childIds.add(R.id.bbvideo_tv_total_time);
		childIds.add(R.id.bbvideo_chg_btn);
	}

	@Override
	protected void bindViews() {
		seekBar = (PlayerSeekBar) findViewById(R.id.bbvideo_seekbar);
		positionTimeView = (TextTimerView) findViewById(R.id.bbvideo_tv_position_time);
		totalTimeView = (TextTimerView) findViewById(R.id.bbvideo_tv_total_time);

		setFloatView(true);
	}

	@Override
	public void onControllerAttached() {
		
		if(playerState.getScreenMode() == 3){
			setFloatView(false);
			setVisibility(VISIBLE);
		}
		
		playerController.attachObserver(this);
		
		// The toggle's own onControllerAttached has already run, because ContainerView forwards
		// the controller to the children first. This choice, which also counts resolution 2012,
		// overrides the icon it set.
		ChgScreenBtn chgBtn = (ChgScreenBtn) findViewById(R.id.bbvideo_chg_btn);
		if(playerState.getScreenMode() == 3 || playerState.isFullScreen()){
			chgBtn.showCollapseIcon();
		}else{
			chgBtn.showExpandIcon();
		}
		
		observeProgress(playerController);
		playerController.attachObserver(new UIObserver() {
			@Override
			public void update(Observable observable, Object data) {
				Bundle bundle = (Bundle) data;
				int state = bundle.getInt("state");
				switch (state) {
				case 1:
					resetTimers();
					break;
				case 201:
					resetTimers();
					break;
				default:
					break;
				}
			}
		});
	}

	private void observeProgress(ISplayerController playerController) {
		seekBar.getPlayerTimer().getObservable().addObserver(new Observer() {
				@Override
				public void update(Observable observable, Object data) {
					Bundle bundle = (Bundle) data;
					int state = bundle.getInt("state");
					// Only 4901 events carry the position and duration read here, and both go to
					// setTextTimer as ints.
					if (state == 4901) {
						int position = bundle.getInt("key_position");
						positionTimeView.setTextTimer(position);
						int duration = bundle.getInt("key_duration");
						totalTimeView.setTextTimer(duration);
					}
					
				}
			});
	}

	public void resetTimers() {
		positionTimeView.resetTime();
		totalTimeView.resetTime();
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		int state = bundle.getInt("state");
		switch (state) {
		case 2000:
			setFloatView(true);
			break;

		case 2012:
			setFloatView(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// VISIBLE and INVISIBLE always apply. GONE is dropped while floatView is false, so after
		// event 2012 a hide request leaves the bar shown.
		if (visibility == GONE && !isFloatView()) {
			return;
		}
		super.setVisibility(visibility);
	}

	public void setChgScreenBtnVisibility(int visibility) {
		findViewById(R.id.bbvideo_chg_btn).setVisibility(visibility);
	}

}
