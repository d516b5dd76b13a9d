/*
 * Compound view that shows an empty, error or loading state with an optional image, title,
 * subtitle, action button and progress bar, all inflated from one layout. init reads default empty
 * and error images and an optional image size from XML attributes. showLoading, showEmpty and
 * showEmptyState all pass through showEmptyStateWithText, which makes the view visible, sets each
 * child from sentinel values and hides the progress bar; showLoading shows the bar again
 * afterwards. When a callback is present, it hears when loading is shown and when the view becomes
 * GONE.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsaro.minebex.basesdk.R;

/**
 * 显示网络错误、加载中等信息的view，
 * 可定义显示图标，显示文字等
 */
public class EmptyView extends LinearLayout {

    private ImageView emptyImage;
    private TextView titleView;
    private TextView subtitleView;
    private Button actionButton;
    private ProgressBar progressBar;

    /**
     * Both stay 0 when the view is created without attributes.
     */
    private int emptyImageRes;
    private int errorImageRes;

    private EmptyViewCallback callback;

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public EmptyView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, this);
        emptyImage = (ImageView) findViewById(R.id.img_empty);
        titleView = (TextView) findViewById(R.id.tv_empty);
        subtitleView = (TextView) findViewById(R.id.tv_empty_sub);
        actionButton = (Button) findViewById(R.id.btn_empty);
        progressBar = (ProgressBar) findViewById(R.id.pb_empty_progress);

        // Built from code without attributes, the view keeps both image resources at 0 and the
        // image size from the layout.
        if (attrs != null) {
            // 图片配置
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.FrameResource, defStyle, 0);
            emptyImageRes = typedArray.getResourceId(R.styleable.FrameResource_frameEmptyImage, 0);
            errorImageRes = typedArray.getResourceId(R.styleable.FrameResource_frameErrorImage, 0);
            // Each TypedArray is recycled as soon as its values are read, before the next one is
            // obtained.
            typedArray.recycle();

            // 尺寸配置
            TypedArray ta = context.obtainStyledAttributes(
                    attrs, R.styleable.EmptyView, defStyle, 0);
            int width = ta.getDimensionPixelOffset(R.styleable.EmptyView_emptyImageWidth, 0);
            int height = ta.getDimensionPixelOffset(R.styleable.EmptyView_emptyImageHeight, 0);

            // A size applies only if at least one dimension is given, and the missing one falls
            // back to WRAP_CONTENT; for example, width 120px with no height gives 120px by
            // wrap_content.
            if (width != 0 || height != 0) {
                width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
                height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
                LayoutParams params = new LayoutParams(width, height);
                emptyImage.setLayoutParams(params);
            }

            ta.recycle();

        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes; only GONE triggers onHidden, and
        // INVISIBLE does not.
        if (visibility == View.GONE && callback != null) {
            callback.onHidden();
        }
    }

    /**
     * 显示加载中，并回调onRetry()
     */
    public void showLoading() {
        // Icon 0 shows the default empty image, while subtitle and button -1 hide both; the shared
        // path hides the progress bar, so it is shown again on the next line.
        showEmptyState(0, R.string.hint_fetching, -1, -1, null);
        progressBar.setVisibility(View.VISIBLE);

        // Every showLoading call triggers onRetry.
        if (callback != null) {
            callback.onRetry();
        }
    }

    /**
     * 空页面
     *
     * @param clickListener 点击重试事件
     */
    public void showEmpty(OnClickListener clickListener) {
        // Default image, default title, default subtitle and no button, so the listener is set on
        // the whole view.
        showEmptyState(0, 0, 0, -1, clickListener);
    }

    /**
     * 显示空白状态
     *
     * @param iconResId    图标
     * @param textResId    文字，0显示默认文字
     * @param subtitleRes  副标题文字， -1不显示， 0默认提示， 其他值显示指定文字
     * @param textBtnResId 按钮 -1不显示，其他值显示指定文字
     * @param listener     点击事件，有按钮时设给按钮，否则设给整个页面
     * @return this
     */
    public EmptyView showEmptyState(int iconResId, int textResId, int subtitleRes, int textBtnResId,
                                    OnClickListener listener) {
        // textResId 0 uses a hard-coded title string instead of a resource lookup.
        String text = textResId == 0 ? "网络不给力" : getContext().getString(textResId);
        return showEmptyStateWithText(iconResId, text, subtitleRes, textBtnResId, listener);
    }

    /**
     * 显示空白状态
     *
     * @param iconResId    0 默认图标  -2 错误图标  -1 不显示  其他显示指定图标
     * @param text         空状态要显示的文字
     * @param subtitleRes  副标题文字， -1不显示， 0默认提示， 其他值显示指定文字
     * @param textBtnResId 按钮 -1不显示，其他值显示指定文字
     * @param listener     点击事件，有按钮时设给按钮，否则设给整个页面
     * @return this
     */
    public EmptyView showEmptyStateWithText(int iconResId, String text, int subtitleRes,
                                            int textBtnResId, OnClickListener listener) {

        setVisibility(View.VISIBLE);


        // Negative values other than -1 and -2 fall through to the last branch and are used as a
        // resource ID.
        if (iconResId == -1) {
            emptyImage.setVisibility(View.GONE);
        } else if (iconResId == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(emptyImageRes);
        } else if (iconResId == -2) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(errorImageRes);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(iconResId);
        }

        // Null or empty text hides the title instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(text);
        }

        if (subtitleRes == -1) {
            subtitleView.setVisibility(View.GONE);
        } else if (subtitleRes == 0) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(R.string.load_failed_stub);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitleRes);
        }

        // The listener goes on either the button or the whole view, never both; clearing the
        // view's listener stops one from an earlier call from still firing.
        if (textBtnResId != -1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(textBtnResId);
            actionButton.setOnClickListener(listener);
            setOnClickListener(null);
        } else {
            actionButton.setVisibility(View.GONE);
            // With no button, a null listener clears any listener set earlier.
            setOnClickListener(listener);
        }

        // Every state set here hides the progress bar; only showLoading shows it, after this
        // returns.
        progressBar.setVisibility(View.GONE);

        return this;
    }


    public interface EmptyViewCallback {
        /**
         * 显示加载中时回调
         */
        void onRetry();

        /**
         * 视图隐藏时回调
         */
        void onHidden();
    }
}
