/*
 * Draws the pull-to-refresh header: an image that turns half a circle when releasing would
 * refresh, and a spinner shown while refreshing. The constructor inflates a layout for the scroll
 * direction, places its inner frame, and builds a pair of matching rotations. The pull-to-refresh
 * base then drives the states: releaseToRefresh turns the image, pullToRefresh turns it back,
 * refreshing swaps it for the spinner, and reset restores it.
 */
package com.obterel.feifan.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obterel.feifan.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.valsaro.android.nuwa.Hack;

public class FeifanLoadingLayout extends BaseLoadingLayout {

    /**
     * Length of each turn in milliseconds, the unit RotateAnimation.setDuration takes.
     */
    static final int FLIP_ANIMATION_DURATION = 150;
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private FrameLayout mInnerLayout;

    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;

    private final Animation mRotateAnimation, mResetRotateAnimation;

    public FeifanLoadingLayout(Context context, Mode mode, Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        // Horizontal scrolling uses the library's horizontal header layout; vertical and any other
        // value use this app's vertical header.
        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_horizontal, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.feifan_pull_to_refresh_header_vertical, this);
                break;
        }

        // Both layouts must contain fl_inner holding the progress and image views, or the later
        // calls on these references throw NullPointerException.
        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

        // Puts the inner frame at BOTTOM for vertical or RIGHT for horizontal when pulling from
        // the start, and at TOP or LEFT when pulling from the end; any other mode is treated like
        // pulling from the start.
        switch (mode) {
            case PULL_FROM_END:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                break;
            case PULL_FROM_START:
            default:
                lp.gravity = scrollDirection == Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }

        // reset runs before the animations exist; this works because it touches only the image and
        // progress views, already found above.
        reset();

        // Pulling from the start turns the image by -180 degrees and any other mode by 180, so the
        // two directions turn opposite ways.
        final int rotateAngle = mode == Mode.PULL_FROM_START ? -180 : 180;

        // Rotates about the image's own centre (0.5, 0.5 relative to itself); fill-after keeps it
        // at the end angle instead of snapping back.
        mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        // The same turn in reverse, from rotateAngle back to 0.
        mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void pullToRefresh() {
        // Reverses only if the forward turn is the image's current animation, so a pull that never
        // reached release leaves the image still.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public void releaseToRefresh() {
        mHeaderImage.startAnimation(mRotateAnimation);
    }

    @Override
    public void refreshing() {
        // INVISIBLE, unlike GONE in reset, keeps the image's space in the layout while the spinner
        // shows.
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        // Clears any rotation kept by fill-after so the image is back at 0 degrees, then hides the
        // spinner with GONE.
        mHeaderImage.clearAnimation();
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void headerScroll(Orientation orientation, int value) {

    }

}
