package com.valsaro.videosdk.activity;

import com.valsaro.videosdk.widget.VideoLayout;

class VideoActivityScreenListener implements VideoLayout.ScreenChangeListener {
    final VideoActivity activity;

    VideoActivityScreenListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public void onScreenChanged(boolean isFullScreen, boolean byOutClick) {
        // Any screen change closes the activity. Only byOutClick is passed on before finish;
        // isFullScreen is ignored.
        VideoActivity.access$3000(this.activity, byOutClick);
        this.activity.finish();
    }
}
