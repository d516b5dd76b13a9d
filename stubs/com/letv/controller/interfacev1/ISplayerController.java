// Stand-in for the LeCloud/Letv player SDK (com.letv.controller): the playback side of the controller.
package com.letv.controller.interfacev1;

import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;

public interface ISplayerController {
    void attachObserver(UIObserver observer);

    PlayObservable getObserver();

    void setScreenResolution(int resolution);

    boolean isPlaying();

    boolean isPlayCompleted();

    long getCurrentPosition();

    long getDuration();

    void pause();

    void start();

    void resetPlay();
}
