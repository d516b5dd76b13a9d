/*
 * Shows a centered play icon over the video and turns taps into playback commands. Until a
 * controller is attached, a tap goes to VideoLayout.startPlay; once onControllerAttached has
 * registered the button as an observer, taps toggle playback through the controller and record the
 * paused-by-user flag in the shared player state. Each toggle hides the button and has the layout
 * show its controls and schedule hiding them, while update shows or hides the button for
 * controller state events.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.letv.universal.notice.UIObserver;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Observable;

public class PlayBtn extends BaseView implements View.OnClickListener,
        UIObserver {

    private VideoLayout videoLayout;
    private ImageView playIcon;

    public PlayBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayBtn(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        // Inflated with no root, so the icon gets no parent params; the FrameLayout params below
        // center it at its natural size.
        playIcon = (ImageView) LayoutInflater.from(context).inflate(
                R.layout.bbvideo_skin_btn_play_layout, null);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(playIcon, lp);

        setOnClickListener(this);
    }

    public void setVideoView(VideoLayout videoLayout) {
        this.videoLayout = videoLayout;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Without a controller the tap is handed to VideoLayout.startPlay, which checks the play
        // parameters before anything else.
        if (playerController != null) {
            togglePlayback();
        } else {
            videoLayout.startPlay();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Chooses by controller state: a playing video is paused, a completed one is reset, and
     * anything else is started.
     */
    private void togglePlayback() {
        if (playerController.isPlaying()) {
            playerController.pause();
            if (playerState != null) {
                // The paused-by-user flag is set on a user pause; VideoLayout reads it to avoid
                // restarting playback on its own.
                playerState.setPausedByUser(true);
            }
        } else if (playerController.isPlayCompleted()) {
            playerController.resetPlay();
        } else {
            playerController.start();
            if (playerState != null) {
                playerState.setPausedByUser(false);
            }
        }

        // Hiding follows every branch; within this class only update's states 1, 201 and 203 make
        // the button visible again.
        setVisibility(View.GONE);
        refreshControls();
    }

    private void refreshControls() {
        if (videoLayout != null) {
            videoLayout.showControls();
            videoLayout.scheduleHideControls();
        }
    }

    @Override
    public void onControllerAttached() {
        playerController.attachObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        int event = bundle.getInt("state");
        // State 202 also clears the paused-by-user flag; all other states leave visibility
        // unchanged.
        switch (event) {
            case 1:
            case 201:
            case 203:
                setVisibility(View.VISIBLE);
                break;
            case 202:
                setVisibility(View.GONE);
                playerState.setPausedByUser(false);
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
