package com.valsaro.videosdk.player;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import com.letv.controller.PlayContext;
import com.letv.universal.iplay.ISplayer;
import com.letv.universal.iplay.OnPlayStateListener;
import com.letv.universal.play.LetvPlayer;

/**
 * Makes the player SDK's objects for VideoLayout: one PlayContext and one player per surface.
 */
public class PlayerFactory {

	public static PlayContext createPlayContext(Context context) {
		return new PlayContext(context);
	}

	public static ISplayer createPlayer(Context context, Bundle params, OnPlayStateListener listener,
			Surface surface) {
		return new LetvPlayer(context, params, listener, surface);
	}
}
