/*
 * Composite skin view that builds itself from a layout resource and forwards the controller and
 * the state to the child widgets listed by id. During construction, initView creates the lists and
 * lets the subclass fill layoutId and childIds. It then inflates the layout into itself, looks up
 * each id as a BaseView and calls bindViews. Later controller and state updates are replayed to
 * each child in childIds order.
 */
package com.valsaro.videosdk.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.valsaro.videosdk.base.BaseView;
import com.valsaro.videosdk.base.PlayerBaseView;
import com.valsaro.videosdk.player.PlayerState;
import com.letv.controller.interfacev1.ILetvPlayerController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public abstract class ContainerView extends PlayerBaseView {

	protected ArrayList<BaseView> childViews;
	protected ArrayList<Integer> childIds;
	protected int layoutId;

	public ContainerView(Context context, AttributeSet attrs, int defStyleAttr) {

		super(context, attrs, defStyleAttr);
	}

	public ContainerView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public ContainerView(Context context) {

		super(context);
	}

	@Override
	protected void onControllerChanged(ILetvPlayerController controller) {
		if (childViews != null && childViews.size() > 0) {
			for (int i = 0; i < childViews.size(); i++) {
				childViews.get(i).attachController(controller);
			}
		}
	}

	@Override
	protected void onPlayerStateChanged(PlayerState playerState) {
		if (childViews != null && childViews.size() > 0) {
			for (int i = 0; i < childViews.size(); i++) {
				childViews.get(i).setPlayerState(playerState);
			}
		}
	}

	/**
	 * configure layout & all the child view
	 */
	protected abstract void configureChildren();

	private void initChildren() {
		childViews = new ArrayList<BaseView>();
		childIds = new ArrayList<Integer>();
		configureChildren();
	}

	@Override
	public void initView(Context context) {
		initChildren();
		// configureChildren must set layoutId; if it stays at 0 the inflate fails, because no
		// layout resource has id 0.
		LayoutInflater.from(context).inflate(layoutId, this);

		if (childIds != null && childViews != null) {
			for (int i = 0; i < childIds.size(); i++) {
				int id = childIds.get(i);
				// Every listed id must resolve to a BaseView in the inflated layout. A missing id
				// adds null, which the forwarding loops would later dereference.
				BaseView childView = (BaseView) findViewById(id);
				childViews.add(childView);
			}
		}

		bindViews();

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// intercept
				NBSEventTraceEngine.onClickEventEnter(v, this);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	protected abstract void bindViews();
}
