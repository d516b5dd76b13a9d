package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose setImageResource can be taken over by an ImageResourceSetter, for example to
 * show a configured image in place of the packaged one.
 */
public class ResourceImageView extends ImageView {

    public interface ImageResourceSetter {
        void setImageResource(ImageView view, int resId);
    }

    private ImageResourceSetter imageResourceSetter;

    public ResourceImageView(Context context) {
        super(context);
    }

    public ResourceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResourceSetter(ImageResourceSetter setter) {
        imageResourceSetter = setter;
    }

    @Override
    public void setImageResource(int resId) {
        if (imageResourceSetter != null) {
            imageResourceSetter.setImageResource(this, resId);
        } else {
            super.setImageResource(resId);
        }
    }
}
