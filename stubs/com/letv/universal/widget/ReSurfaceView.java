// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): the surface a video is shown on,
// sized to the video's aspect ratio within the room it is given.
package com.letv.universal.widget;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class ReSurfaceView extends SurfaceView {
    private ViewGroup videoContainer;
    private int videoWidth;
    private int videoHeight;

    public ReSurfaceView(Context context) {
        super(context);
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        this.videoContainer = videoContainer;
    }

    public View getMysef() {
        return this;
    }

    /** Lays the video out again in the room it now has. */
    public void setVideoLayout(int layout, int aspectRatio) {
        requestLayout();
    }

    public void onVideoSizeChange(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
