/*
 * Shows a single time label, inflated once in initView, whose text changes only through resetTime
 * and setTextTimer.
 */
package com.valsaro.videosdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.valsaro.videosdk.R;
import com.valsaro.videosdk.base.BaseView;
import com.lecloud.leutils.TimerUtils;

public class TextTimerView extends BaseView {

    private TextView timeText;

    public TextTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTimerView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        timeText = (TextView) LayoutInflater.from(context).inflate(
                R.layout.bbvideo_skin_btn_time_layout, null);
        addView(timeText);
    }

    public void resetTime() {
        timeText.setText("00:00");
    }

    /**
     * Takes milliseconds and truncates to whole seconds before formatting, so 1999 ms and 1000 ms
     * both show as one second.
     */
    public void setTextTimer(int time) {
        timeText.setText(TimerUtils.stringForTime((time / 1000)));
    }

    /**
     * Left empty: the label does not observe the controller, so callers must push times
     * themselves.
     */
    @Override
    public void onControllerAttached() {
    }
}
