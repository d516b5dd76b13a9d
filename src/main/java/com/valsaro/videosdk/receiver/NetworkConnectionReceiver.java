/*
 * Registers itself for connectivity broadcasts between resume() and pause(). When a broadcast
 * arrives while no network is connected, it pauses the player if the player is playing. The
 * registered flag keeps the two calls paired, so repeated calls neither register twice nor
 * unregister a receiver that is not registered. Until setController has run, every broadcast is
 * ignored.
 */
package com.valsaro.videosdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.valsaro.videosdk.player.NetworkUtil;
import com.valsaro.videosdk.player.PlayerState;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.ISplayerController;

/**
 * Watches the network while the player is in front (between resume and pause). When the network
 * goes away, a playing video is paused; the skin's NoticeView then offers a retry.
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {

	private final Context context;
	private ILetvPlayerController controller;
	private PlayerState playerState;
	private boolean registered;

	public NetworkConnectionReceiver(Context context) {
		this.context = context;
	}

	public void setController(ILetvPlayerController controller) {
		this.controller = controller;
	}

	public void setPlayerState(PlayerState playerState) {
		this.playerState = playerState;
	}

	public void resume() {
		if (!registered) {
			registered = true;
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public void pause() {
		// unregisterReceiver throws for a receiver that is not registered, which is why pause()
		// checks the flag first.
		if (registered) {
			registered = false;
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast that arrives while a network is connected returns here, so only a loss of
		// network acts. The check uses the context the system passed in.
		if (controller == null || NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		ISplayerController playerController = controller.getIsPlayerController();
		if (playerController.isPlaying()) {
			playerController.pause();
		}
	}
}
