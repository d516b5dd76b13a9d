/*
 * Draws the pull-to-refresh header or footer: a background image, an arrow that flips when the
 * pull passes the release point, an animated gif, and a progress bar shown during refresh. The
 * constructor picks a horizontal or vertical layout and aligns the inner frame by pull mode. It
 * also chooses the background from the c2c attribute or config and builds the flip animations. The
 * state overrides move the arrow and progress bar between states, and reset() restores the idle
 * look, with the arrow shown and the progress bar hidden.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;
import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.config.ConfigManager;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MineBexPtrLoadingLayout extends BaseLoadingLayout {
    /**
     * Length in milliseconds of both flip animations.
     */
    final static int FLIP_ANIMATION_DURATION = 150;
    final static Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private final Animation mRotateAnimation;
    private final Animation mResetRotateAnimation;
    protected final ImageView mHeaderImage;
    protected final ProgressBar mHeaderProgress;
    protected final ResourceImageView mBackgroundImage;
    /**
     * 是否为c2c 下拉刷新样式
     */
    protected boolean mC2C;

    /**
     * Static, so it applies only to layouts constructed after it is assigned; each new layout
     * copies it into its background view.
     */
    public static ResourceImageView.ImageResourceSetter sImageResourceSetter;

    private GifImageView mGifView;
    private FrameLayout mInnerLayout;

    public MineBexPtrLoadingLayout(Context context, final PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, AttributeSet attrs) {
        super(context, mode, scrollDirection, attrs);

        switch (scrollDirection) {
            case HORIZONTAL:
                LayoutInflater.from(context).inflate(R.layout.ptr_minebex_horizontal_header, this);
                break;
            case VERTICAL:
            default:
                LayoutInflater.from(context).inflate(R.layout.ptr_minebex_vertical_header, this);
                break;
        }

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderProgress = (ProgressBar) mInnerLayout.findViewById(R.id.pull_to_refresh_progress);
        mHeaderImage = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_image);
        mBackgroundImage = (ResourceImageView) (findViewById(R.id.iv_background));
        if(sImageResourceSetter != null) {
            mBackgroundImage.setImageResourceSetter(sImageResourceSetter);
        }

        mGifView = (GifImageView) mInnerLayout.findViewById(R.id.custom_view);
        // set gif
        try {
            // If the asset cannot be read or the gif native library fails to load, the error is
            // only logged and the view is left as inflated.
            mGifView.setImageDrawable(new GifDrawable(this.getResources().getAssets().open("loading.gif")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            // gif 原生库加载失败
            e.printStackTrace();
        }

        // The inflated inner frame's params are changed in place. Example: PULL_FROM_START with
        // VERTICAL gives BOTTOM, and PULL_FROM_END with HORIZONTAL gives LEFT.
        FrameLayout.LayoutParams imgLp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        switch (mode) {

            case PULL_FROM_END:
                imgLp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
                break;
            case PULL_FROM_START:
            default:
                imgLp.gravity = scrollDirection == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
                break;
        }

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.PullToRefreshMinebex);
        // The c2c attribute wins over config; otherwise any non-empty header string in config
        // selects the alternative image, and only an empty one keeps the default.
        mC2C = a.getBoolean(R.styleable.PullToRefreshMinebex_ptrC2C, false);
        if(mC2C) {
            mBackgroundImage.setImageResource(R.drawable.img_c2c_refresh_down);
        } else if(!TextUtils.isEmpty(ConfigManager.getInstance().getListViewImgHeader())) {
            mBackgroundImage.setImageResource(R.drawable.ptr_minebex_sanpei_header_img);
        } else {
            mBackgroundImage.setImageResource(R.drawable.ptr_minebex_header_img);
        }
        mHeaderImage.setVisibility(View.VISIBLE);
        a.recycle();

        // reset() only touches the arrow and progress bar, which are already found above, so it
        // can run before the animations exist.
        reset();

        // Pulling from the start turns the arrow by -180 degrees and pulling from the end by 180;
        // the reset animation turns the same angle back to 0, and fillAfter holds each end pose.
        final int rotateAngle = mode == PullToRefreshBase.Mode.PULL_FROM_START ? -180 : 180;

        mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mRotateAnimation.setFillAfter(true);

        mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        mResetRotateAnimation.setDuration(FLIP_ANIMATION_DURATION);
        mResetRotateAnimation.setFillAfter(true);
    }

    public void setPtrDrawable(int res) {
        mBackgroundImage.setImageResource(res);
    }

    public void setPtrBackgroundDrawable(int res) {
        // Sets this layout's own background, unlike setPtrDrawable, which swaps the image chosen
        // in the constructor.
        ViewCompat.setBackground(this, getResources().getDrawable(res));
    }

    @Override
    public final int getContentSize() {
        switch (mScrollDirection) {
            case HORIZONTAL:
                // Returns 0 until the inner frame has been laid out.
                return mInnerLayout.getWidth();

            case VERTICAL:
            default:
                return mInnerLayout.getHeight();
        }
    }

    /**
     * Pull progress and header scrolling change nothing here; only state changes do.
     */
    @Override
    public final void onPull(float scaleOfLayout) {
    }

    @Override
    public final void pullToRefresh() {
        // The reverse flip plays only when the forward flip is the arrow's current animation, so a
        // plain pull from rest does not rotate it.
        if (mRotateAnimation == mHeaderImage.getAnimation()) {
            mHeaderImage.startAnimation(mResetRotateAnimation);
        }
    }

    @Override
    public final void refreshing() {
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.INVISIBLE);
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public final void releaseToRefresh() {
        // 下拉到要松手的动画实现
        mHeaderImage.startAnimation(mRotateAnimation);
        // The arrow is hidden right after the flip starts, but the flip stays attached, and
        // pullToRefresh checks for it to undo the flip.
        mHeaderImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Clearing the animation also drops any fill-after rotation, returning the arrow to its
     * unturned pose.
     */
    @Override
    public final void reset() {
        // 重置状态
        mHeaderImage.clearAnimation();
        mHeaderImage.setVisibility(View.VISIBLE);
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void headerScroll(PullToRefreshBase.Orientation scrollDirection, int scrollValue) {

    }
}
