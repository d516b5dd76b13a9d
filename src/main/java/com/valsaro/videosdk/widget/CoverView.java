/*
 * Clickable cover image over the player. It starts playback through the VideoLayout given to
 * setVideoView and hides itself once the controller reports state 2. It registers as a controller
 * observer when the controller is attached, and the buffering flag decides whether a tap plays or
 * only shows a toast.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.letv.universal.notice.UIObserver;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Observable;

public class CoverView extends BaseView implements View.OnClickListener, UIObserver {

	public CoverView(Context context) {
		super(context);
	}

	public CoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Assigned in initView during the superclass constructor; an initializer here would run
	 * afterwards and overwrite it.
	 */
	public ImageView coverImage;
	private boolean buffering = false;
	private VideoLayout videoLayout;

	@Override
	public void onControllerAttached() {
		playerController.attachObserver(this);
	}

	public void setVideoView(VideoLayout v) {
		videoLayout = v;
	}

	@Override
	public void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.bbvideo_skin_cover_layout,
				this);
		coverImage = (ImageView) findViewById(R.id.bbvideo_iv_cover);
		setOnClickListener(this);
	}

	public void setBuffering(boolean buffering) {
		this.buffering = buffering;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// While setBuffering has flagged buffering, taps only show a toast and do not call play.
		if (!buffering) {
			// setVideoView must have been called before the first tap that reaches this line.
			videoLayout.startPlay();
		} else {
			Toast.makeText(context, "正在缓冲中……", Toast.LENGTH_SHORT).show();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		// Bundle.getInt returns 0 for a missing key, so an event without a state falls to the
		// default branch.
		int state = bundle.getInt("state");
		switch (state) {
		case 2:
			if (playerState != null) {
				setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 以宽度为准，高度缩放。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The height spec reuses the width's size as EXACTLY. A width of 720 px therefore measures
		// the view at 720 by 720, whatever height the parent offers.
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int measureWidth = MeasureSpec.makeMeasureSpec(widthSpecSize,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, measureWidth);
	}
}
