package com.valsaro.videosdk.activity;

import com.valsaro.videosdk.widget.VideoLayout;

class VideoActivityPlayBtnListener implements VideoLayout.PlayBtnListener {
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
