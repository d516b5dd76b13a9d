package com.valsaro.videosdk.activity;

class VideoActivityRunnable implements Runnable {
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
