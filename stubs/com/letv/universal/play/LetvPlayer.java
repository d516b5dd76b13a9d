// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): a player that decodes nothing but goes
// through the states of one, with a clock for its position. Its state codes, posted on the main thread
// to the listener it was made with and to the controller it is joined to:
//   4000 definitions offered (in the PlayContext), 0 video size known, 4 prepared,
//   2 first picture shown, 202 playing, 203 paused, 1 stopped,
//   100 error (int "errorCode", String "errorMsg": a local data source that is not there, or a stream
//   while the device has no network).
// A data source of "" plays the stream of the PlayContext; the video has the size of the view showing it
// (PlayerParamsHelper.setViewSizeChange). Every video lasts DURATION; the position stops there.
package com.letv.universal.play;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LetvPlayer implements ISplayer {
    public static final long DURATION = 10 * 60 * 1000;
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, STOPPED = 5, ERROR = 6;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPlayStateListener> listeners = new ArrayList<OnPlayStateListener>();
    private PlayContext playContext;
    private String dataSource;
    private int state = IDLE;
    private boolean pictureShown;
    private long position;
    private long startedAt;
    private int videoWidth;
    private int videoHeight;
    private float volume = 1;

    public LetvPlayer(Context context, Bundle params, OnPlayStateListener listener, Surface surface) {
        this.context = context;
        listeners.add(listener);
    }

    /** Joins the player to a controller's PlayContext and its listener. */
    public void bind(PlayContext playContext, OnPlayStateListener listener) {
        this.playContext = playContext;
        listeners.add(listener);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    @Override
    public void setDataSource(String path) {
        dataSource = path;
    }

    @Override
    public void seekTo(long position) {
        this.position = position;
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public void prepareAsync() {
        state = PREPARING;
        pictureShown = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PREPARING) {
                    return;
                }
                String problem = null;
                if (!TextUtils.isEmpty(dataSource) && !new File(dataSource).isFile()) {
                    problem = "no such file: " + dataSource;
                } else if (TextUtils.isEmpty(dataSource) && !networkConnected()) {
                    problem = "no network for the stream";
                }
                if (problem != null) {
                    state = ERROR;
                    if (playContext != null) {
                        playContext.setErrorCode(100);
                    }
                    Bundle error = new Bundle();
                    error.putInt("errorCode", 100);
                    error.putString("errorMsg", problem);
                    notifyState(100, error);
                    return;
                }
                state = PREPARED;
                if (playContext != null) {
                    playContext.setErrorCode(-1);
                    playContext.getDefinationsMap().put(251, "流畅");
                    playContext.getDefinationsMap().put(252, "高清");
                    playContext.getDefinationsMap().put(253, "超清");
                    notifyState(4000, null);
                }
                notifyState(0, null);
                notifyState(4, null);
            }
        });
    }

    @Override
    public void start() {
        if (state == PREPARED || state == PAUSED) {
            startedAt = SystemClock.uptimeMillis();
            state = STARTED;
            if (!pictureShown) {
                pictureShown = true;
                post(2);
            }
            post(202);
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            position = getCurrentPosition();
            state = PAUSED;
            post(203);
        }
    }

    @Override
    public void stop() {
        if (state == PREPARED || state == STARTED || state == PAUSED) {
            position = getCurrentPosition();
            state = STOPPED;
            post(1);
        }
    }

    @Override
    public void reset() {
        state = IDLE;
        dataSource = null;
        position = 0;
    }

    @Override
    public void release() {
        reset();
        listeners.clear();
        playContext = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    @Override
    public long getCurrentPosition() {
        return state == STARTED ? Math.min(DURATION, position + SystemClock.uptimeMillis() - startedAt) : position;
    }

    @Override
    public long getDuration() {
        return DURATION;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public void setVolume(float left, float right) {
        volume = Math.max(left, right);
    }

    @Override
    public Object getPlayContext() {
        return playContext;
    }

    private boolean networkConnected() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void post(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyState(code, null);
            }
        });
    }

    private void notifyState(int code, Bundle data) {
        for (OnPlayStateListener listener : new ArrayList<OnPlayStateListener>(listeners)) {
            listener.videoState(code, data == null ? new Bundle() : data);
        }
    }
}
