/*
 * Loading indicator driven entirely by controller events. It registers as an observer when the
 * controller is attached, sets its visibility from the state code in each event, and unregisters
 * when it is detached from the window. Each event's state is logged at error level before it is
 * handled.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.lecloud.dispatcher.worker.MediaInfo;
import com.letv.universal.notice.UIObserver;

import java.util.Observable;

public class LoadingView extends BaseView implements UIObserver {

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingView(Context context) {
		super(context);
	}

	@Override
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.bbvideo_skin_loading_layout, this);
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		int state = bundle.getInt("state");
		Log.e("LoadingView", "state : " + state);
		switch (state) {
		case 2:
			setVisibility(View.GONE);
			break;

		case 5:
			setVisibility(View.VISIBLE);
			break;

		case 6:
			setVisibility(View.GONE);
			break;

		case 100:
		case 101:
		case 400:
			setVisibility(View.GONE);
			break;

		case 200:
			setVisibility(View.VISIBLE);
			break;

		case 250:
			setVisibility(View.VISIBLE);
			break;

		// There is no break here, so 4212 also runs the 268 branch. Both set VISIBLE, and any
		// change to the 268 branch applies to 4212 too.
		case 4212:
			setVisibility(View.VISIBLE);

		case 268:
			setVisibility(View.VISIBLE);
			break;

		case 4005:
			MediaInfo mediaInfo = (MediaInfo) bundle.get("data");
			if (mediaInfo != null) {
			}
			setVisibility(View.VISIBLE);
			break;

		case 4211:
			setVisibility(View.GONE);
			break;

		case 4215:
			setVisibility(View.VISIBLE);
			break;

		case 4216:
		case 4217:
			setVisibility(View.GONE);
			break;

		// States not listed leave the visibility unchanged.
		default:
			break;
		}
	}

	@Override
	public void onControllerAttached() {
		playerController.attachObserver(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (playerController != null) {
			// Undoes the registration made in onControllerAttached, so a detached view stops
			// receiving events. If no controller was ever attached, there is nothing to remove.
			playerController.getObserver().deleteObserver(this);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
}
