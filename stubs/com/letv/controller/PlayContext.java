// Stand-in for the LeCloud/Letv player SDK (com.letv.controller): what one playback is shown in, the
// definitions (bit rates) its stream offers, and its last error (-1 for none).
package com.letv.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlayContext {
    private ViewGroup videoContainer;
    private View videoContentView;
    private boolean usePlayerProxy;
    private int errorCode = -1;
    private final Map<Integer, String> definations = new LinkedHashMap<Integer, String>();
    private int currentDefinationType;

    public PlayContext(Context context) {
    }

    public void setVideoContainer(ViewGroup videoContainer) {
        this.videoContainer = videoContainer;
    }

    public void setVideoContentView(View videoContentView) {
        this.videoContentView = videoContentView;
    }

    public void setUsePlayerProxy(boolean usePlayerProxy) {
        this.usePlayerProxy = usePlayerProxy;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Map<Integer, String> getDefinationsMap() {
        return definations;
    }

    public void setCurrentDefinationType(int type) {
        currentDefinationType = type;
    }

    public int getCurrentDefinationType() {
        return currentDefinationType;
    }

    public void destory() {
        videoContainer = null;
        videoContentView = null;
        definations.clear();
    }
}
