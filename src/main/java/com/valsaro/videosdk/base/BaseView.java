/*
 * Abstract frame-layout base for the player skin widgets. Every constructor stores the context and
 * then runs the subclass's initView. Later, attachController takes the two sub-controllers from
 * the supplied controller and then calls onControllerAttached. The player state has its own
 * setter, and subclasses read that state inside onControllerAttached, so callers set the state
 * before they attach the controller.
 */
package com.valsaro.videosdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.valsaro.videosdk.player.PlayerState;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.letv.controller.interfacev1.IPlayerRequestController;
import com.letv.controller.interfacev1.ISplayerController;

public abstract class BaseView extends FrameLayout {

	protected Context context;
	/**
	 * false keeps subclasses that check it from being hidden
	 */
	private boolean floatView = false;

	protected ISplayerController playerController;
	protected IPlayerRequestController requestController;
	protected PlayerState playerState;

	public BaseView(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context);
	}

	public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}

	/**
	 * This runs inside the superclass constructor, before the subclass's field initializers. A
	 * subclass field that has an initializer, even null, is reset after initView has assigned it.
	 */
	public abstract void initView(Context context);

	public void attachController(ILetvPlayerController controller) {
		this.playerController = controller.getIsPlayerController();
		this.requestController = controller.getRequestController();
		onControllerAttached();
	}

	public abstract void onControllerAttached();

	public void setPlayerState(PlayerState playerState) {
		this.playerState = playerState;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	protected boolean isFloatView() {
		return floatView;
	}

	public void setFloatView(boolean floatView) {
		this.floatView = floatView;
	}
}
