/*
 * Toggle button that flips the player between resolutions 2000 and 2012 and swaps its icon to
 * match. A click needs both the controller and the state. When the state carries a finish listener
 * and the screen mode is not 1, the click goes to that listener instead of toggling.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ChgScreenBtn extends BaseView implements View.OnClickListener {

	private ImageView icon;

	public ChgScreenBtn(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ChgScreenBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChgScreenBtn(Context context) {
		super(context);
	}

	@Override
	public void initView(Context context) {
		this.context = context;
		// Inflated without a root, so the ImageView has no layout params of its own and gets
		// explicit wrap-content, centered ones below.
		icon = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.bbvideo_skin_btn_chgscreen_layout, null);
		FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addView(icon, lp);
		setOnClickListener(this);

		showDefaultIcon();
	}

	@Override
	public void onClick(View v) {
		// Every return path calls onClickEventExit after this enter, so any new early return must
		// do the same.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if (playerController == null || playerState == null) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		VideoLayout.ScreenChangeListener listener = playerState.getFinishListener();
		if (listener != null && playerState.getScreenMode() != 1) {
			listener.onScreenChanged(false, false);
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		// The icon changes at once to match the requested resolution. playerState's resolution is
		// not changed here, and any value other than 2000 or 2012 makes the click do nothing.
		switch (playerState.getResolution()) {
		case 2000:
			playerController.setScreenResolution(2012);
			showCollapseIcon();
			break;
		case 2012:
			playerController.setScreenResolution(2000);
			showExpandIcon();
			break;
		default:
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void showExpandIcon() {
		icon.setImageResource(R.drawable.bbvideo_ic_video_zhankai);
	}

	public void showCollapseIcon() {
		icon.setImageResource(R.drawable.bbvideo_ic_video_shouqi);
	}

	public void showDefaultIcon() {
		showExpandIcon();
	}

	@Override
	public void onControllerAttached() {
		// Reads playerState without a null check, so the state must be set before the controller
		// is attached. In other modes the icon set in initView stays.
		if (playerState.getScreenMode() == 3) {
			showCollapseIcon();
		}
	}

}
