package com.valsaro.minebex.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.basesdk.R;

/**
 * 圆形进度加载框, with an optional message under the progress circle.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_loading_dialog);
        messageView = (TextView) findViewById(R.id.tv_loading_message);
        // Only outside touches are ignored; cancelling by the back key is not turned off here.
        setCanceledOnTouchOutside(false);
        // Starts with no message, so the text view stays hidden until one is set.
        setMessage(null);
    }

    public LoadingDialog(Context context, int theme, String message) {
        // Runs the base constructor first so messageView exists before the message is set.
        this(context, theme);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message makes the view GONE, so it takes no space under the circle.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
