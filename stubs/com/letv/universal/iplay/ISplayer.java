// Stand-in for the LeCloud/Letv player SDK (com.letv.universal): a player; LetvPlayer is the one this stand-in has.
package com.letv.universal.iplay;

public interface ISplayer {
    void setDataSource(String path);

    void seekTo(long position);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float left, float right);

    Object getPlayContext();
}
