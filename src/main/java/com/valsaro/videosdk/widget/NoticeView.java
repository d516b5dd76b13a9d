/*
 * Retry notice that appears on player errors or lost connectivity, and restarts playback when its
 * text or icon is tapped. It observes the controller from attach time, and each event first checks
 * the network. A click hides the notice before asking the controller to reset play.
 */
package com.valsaro.videosdk.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.valsaro.videosdk.player.NetworkUtil;
import com.letv.universal.notice.UIObserver;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Observable;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class NoticeView extends BaseView implements View.OnClickListener, UIObserver {

	public NoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoticeView(Context context) {
		super(context);
	}

	private TextView retryText;
	private ImageView retryIcon;

	@Override
	public void onControllerAttached() {
		playerController.attachObserver(this);
	}

	@Override
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bbvideo_skin_notice_layout, this);
		retryIcon = (ImageView) findViewById(R.id.bbvideo_iv_retry);
		retryText = (TextView) findViewById(R.id.bbvideo_tv_retry);

		// Only the text and the icon are clickable; taps elsewhere on the notice do nothing here.
		retryText.setOnClickListener(this);
		retryIcon.setOnClickListener(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// Without a network, every event shows the notice whatever its state, including state 2,
		// which otherwise hides it.
		if (NetworkUtil.isNetworkAvailable(context)) {
			Bundle bundle = (Bundle) data;
			int state = bundle.getInt("state");
			switch (state) {
			case 2:
				hideNotice();

				break;
			case 100:
			case 101:
			case 400:
			case 4217:
				// A missing errorCode reads as 0 and a missing errorMsg as null; both are only
				// logged.
				int code = bundle.getInt("errorCode");
				String message = bundle.getString("errorMsg");
				Log.e("V4NoticeView", "state : " + state 
						+ " errorCode : " + code 
						+ " errorMsg : " + message);
				showNotice();
				break;

			default:
				break;
			}
		} else {
			Log.e("V4NoticeView", "network error");
			showNotice();
		}
	}

	private void showNotice() {
		setVisibility(View.VISIBLE);
	}

	private void hideNotice() {
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		if (playerController != null) {
			// The notice is hidden before resetPlay, so an error reported by the restarted
			// playback can show it again. Without a controller, the tap changes nothing.
			hideNotice();
			playerController.resetPlay();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
