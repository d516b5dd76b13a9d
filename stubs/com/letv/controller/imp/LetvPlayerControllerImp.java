// Stand-in for the LeCloud/Letv player SDK (com.letv.controller): joins the PlayContext and the player,
// and passes every state code of the player on to its observers, with its own screen codes
// (setScreenResolution). resetPlay plays again from the start.
package com.letv.controller.imp;

import android.os.Bundle;

import com.letv.controller.PlayContext;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.IPlayerRequestController;
import com.letv.controller.interfacev1.ISplayerController;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.notice.PlayObservable;
import com.letv.universal.notice.UIObserver;
import com.letv.universal.play.LetvPlayer;

public class LetvPlayerControllerImp implements ILetvPlayerController, ISplayerController, IPlayerRequestController {
    private final PlayObservable observable = new PlayObservable();
    private PlayContext playContext;
    private ISplayer player;

    @Override
    public ISplayerController getIsPlayerController() {
        return this;
    }

    @Override
    public IPlayerRequestController getRequestController() {
        return this;
    }

    @Override
    public void setPlayContext(PlayContext playContext) {
        this.playContext = playContext;
    }

    @Override
    public void setPlayer(ISplayer player) {
        this.player = player;
        ((LetvPlayer) player).bind(playContext, new OnPlayStateListener() {
            @Override
            public void videoState(int state, Bundle data) {
                observable.notifyObserverState(state, data);
            }
        });
    }

    @Override
    public void attachObserver(UIObserver observer) {
        observable.addObserver(observer);
    }

    @Override
    public PlayObservable getObserver() {
        return observable;
    }

    @Override
    public void setScreenResolution(int resolution) {
        observable.notifyObserverState(resolution);
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** The stand-in's streams have no end, so playback never completes. */
    @Override
    public boolean isPlayCompleted() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void resetPlay() {
        if (player != null) {
            player.stop();
            player.seekTo(0);
            player.prepareAsync();
        }
    }
}
