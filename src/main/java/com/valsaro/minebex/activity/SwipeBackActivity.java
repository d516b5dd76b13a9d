/*
 * Adds swipe-to-go-back to BaseActivity through SwipeBackActivityHelper, which is created in
 * onCreate and completed in onPostCreate. The first time a swipe-enabled screen is shown, a
 * full-screen tips overlay is added, faded out after three seconds and then removed. A preference
 * flag stops the tip from appearing again.
 */
package com.valsaro.minebex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.valsaro.minebex.base.R;
import com.valsaro.minebex.utils.PreferenceUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class SwipeBackActivity extends BaseActivity {
	private SwipeBackActivityHelper swipeHelper;
	protected boolean swipeEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeHelper = new SwipeBackActivityHelper(this);
		swipeHelper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		swipeHelper.onPostCreate();
		SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
		// A fully transparent scrim, so the screen behind is not darkened during a swipe.
		swipeBackLayout.setScrimColor(Color.argb(0, 0, 0, 0));
		// The flag is written before the tip is shown, so the tip appears only once while the
		// preference persists, even if this screen closes early.
		if (!PreferenceUtils.getBoolean(this, "swipe_back", false) && swipeEnabled) {
			PreferenceUtils.putBoolean(this, "swipe_back", true);
			LayoutInflater inflater = LayoutInflater.from(this);
			final View tipsView = inflater.inflate(R.layout.layout_tips_swipe_back, null);
			addContentView(tipsView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Example: the tip stays fully visible for 3000 ms, then fades from alpha 1 to 0 over
			// 300 ms.
			tipsView.postDelayed(new Runnable() {

				@Override
				public void run() {
					Animation anim = new AlphaAnimation(1, 0);
					anim.setDuration(300);
					anim.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// The removal is posted so that it runs after the animation callback
							// has returned.
							tipsView.post(new Runnable() {

								@Override
								public void run() {
									((ViewGroup) tipsView.getParent()).removeView(tipsView);
								}
							});

						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					tipsView.startAnimation(anim);
				}
			}, 3000);
		}
	}

	@Override
	public View findViewById(int id) {
		// Falls back to the helper's lookup when the activity's own hierarchy has no such view;
		// the null check covers calls made before onCreate creates the helper.
		View v = super.findViewById(id);
		if (v == null && swipeHelper != null)
			return swipeHelper.findViewById(id);
		return v;
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeHelper.getSwipeBackLayout();
	}

	/**
	 * 设置是否可滑动返回
	 *
	 */
	public void setSwipeEnabled(boolean swipeEnabled) {
		// Updates both the field read by the tip check in onPostCreate and the gesture setting on
		// the layout.
		this.swipeEnabled = swipeEnabled;
		SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
		swipeBackLayout.setEnableGesture(swipeEnabled);
	}
}
