/*
 * Wraps another platform so that the wrapped platform's own validate runs before share. Content
 * that fails throws IllegalArgumentException before any SDK call, while login passes straight
 * through unchecked.
 */
package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;

class ValidatingPlatform extends PlatformBase {

    private PlatformBase delegate;

    public ValidatingPlatform(PlatformBase delegate) {
        this.delegate = delegate;
    }

    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        delegate.validate(content);
        delegate.share(context, content);
    }

    @Override
    public void login(Context context) {
        delegate.login(context);
    }
}
