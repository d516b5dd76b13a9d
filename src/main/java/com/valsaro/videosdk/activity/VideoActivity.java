package com.valsaro.videosdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valsaro.videosdk.widget.VideoLayout;

/**
 * Plays one video in a VideoLayout. Started by an Intent whose extras are the Bundle the layout
 * reads: "vuid", "play_preview", "play_position", "playMode", and "play_state" (true: go on playing
 * at once). A screen change closes it, leaving the player state (VideoLayout.getPlayerState) as
 * its result.
 */
public class VideoActivity extends Activity {
    VideoLayout player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new VideoLayout(this);
        setContentView(player);
        Bundle bundle = getIntent().getExtras();
        player.setOnPlayBtnOnClick(new VideoActivityPlayBtnListener(this));
        player.setOnScreenChangeListener(new VideoActivityScreenListener(this));
        player.startPlayback(this, bundle);
        if (bundle.getBoolean("play_state")) {
            player.post(new VideoActivityRunnable(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resumePlayback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pausePlayback();
    }

    @Override
    protected void onDestroy() {
        player.releaseResources();
        super.onDestroy();
    }

    /**
     * byOutClick: left by the exit button, so the caller should not play on.
     */
    private void setPlayResult(boolean byOutClick) {
        Bundle state = player.getPlayerState();
        if (byOutClick) {
            state.putBoolean("play_state", false);
        }
        setResult(RESULT_OK, new Intent().putExtras(state));
    }

    static class VideoActivityScreenListener implements VideoLayout.ScreenChangeListener {
        final VideoActivity activity;

        VideoActivityScreenListener(VideoActivity videoActivity) {
            this.activity = videoActivity;
        }

        @Override
        public void onScreenChanged(boolean isFullScreen, boolean byOutClick) {
            // Any screen change closes the activity. Only byOutClick is passed on before finish;
            // isFullScreen is ignored.
            this.activity.setPlayResult(byOutClick);
            this.activity.finish();
        }
    }

    static class VideoActivityPlayBtnListener implements VideoLayout.PlayBtnListener {
        final VideoActivity activity;

        VideoActivityPlayBtnListener(VideoActivity videoActivity) {
            this.activity = videoActivity;
        }

        @Override
        public void onPlayBtnClick() {
            // Each click on the play button starts the activity's player.
            activity.player.setupPlayer();
        }
    }

    static class VideoActivityRunnable implements Runnable {
        final VideoActivity activity;

        VideoActivityRunnable(VideoActivity videoActivity) {
            this.activity = videoActivity;
        }

        @Override
        public void run() {
            // Starts the activity's player every time this is run.
            this.activity.player.setupPlayer();
        }
    }
}
