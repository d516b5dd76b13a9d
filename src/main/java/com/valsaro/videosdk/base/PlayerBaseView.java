/*
 * Adds change hooks that run before the base setters, so a subclass sees the new controller or
 * state while its own fields still hold the old ones.
 */
package com.valsaro.videosdk.base;

import android.content.Context;
import android.util.AttributeSet;

import com.valsaro.videosdk.player.PlayerState;
import com.letv.controller.interfacev1.ILetvPlayerController;

public abstract class PlayerBaseView extends BaseView {

	public PlayerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PlayerBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlayerBaseView(Context context) {
		super(context);
	}

	@Override
	public void attachController(ILetvPlayerController controller) {
		// This runs before super, so a container hands the controller to its children before this
		// view's own onControllerAttached fires.
		onControllerChanged(controller);
		super.attachController(controller);
	}

	@Override
	public void setPlayerState(PlayerState playerState) {
		onPlayerStateChanged(playerState);
		super.setPlayerState(playerState);
	}

	protected abstract void onPlayerStateChanged(PlayerState playerState);

	protected abstract void onControllerChanged(ILetvPlayerController controller);

}
