// Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), which no registry serves. It wraps
// an activity's whole window content. A drag that starts at the left edge moves the content right,
// with the scrim color fading over the uncovered strip; let go past a third of the width, it
// finishes the activity, else the content springs back. setEnableGesture(false) turns this off.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private static final int EDGE_SIZE_DP = 20;
    private static final float FINISH_THRESHOLD = 0.3f;

    private final int mEdgeSize;
    private final int mTouchSlop;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mScrimColor = 0x99000000;
    private float mDownX, mDownY;
    private boolean mTracking, mDragging;
    private int mDragOffset;

    public SwipeBackLayout(Context context) {
        super(context);
        mEdgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the decor view's content into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (track(ev)) {
                    setDragOffset((int) Math.max(0, ev.getX() - mDownX));
                }
                return mTracking;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finish = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && mDragOffset > getWidth() * FINISH_THRESHOLD;
                mTracking = mDragging = false;
                if (finish) {
                    setDragOffset(getWidth());
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    setDragOffset(0);
                }
                return true;
        }
        return false;
    }

    /**
     * Follows one gesture. It becomes a drag once it started at the left edge and moves right past
     * the touch slop, more right than up or down.
     */
    private boolean track(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTracking = mDownX <= mEdgeSize;
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mTracking && !mDragging) {
            float dx = ev.getX() - mDownX;
            mDragging = dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
        }
        return mDragging;
    }

    private void setDragOffset(int offset) {
        mDragOffset = offset;
        mContentView.setTranslationX(offset);
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mDragOffset > 0) {
            float shown = 1 - mDragOffset / (float) getWidth();
            int alpha = (int) (Color.alpha(mScrimColor) * shown);
            canvas.save();
            canvas.clipRect(0, 0, mDragOffset, getHeight());
            canvas.drawColor(alpha << 24 | (mScrimColor & 0xffffff));
            canvas.restore();
        }
        return result;
    }
}
