package com.minebex.common.share.platform;

import android.content.Context;

import com.minebex.common.share.ShareContent;

/**
 * One share and sign-in target. PlatformFactory creates them by code.
 */
public abstract class PlatformBase {

    public abstract void share(Context context, ShareContent content) throws IllegalArgumentException;

    public abstract void login(Context context);

    /**
     * Runs before share; a platform whose content lacks what it sends throws
     * IllegalArgumentException here. Any content passes by default.
     */
    protected void validate(ShareContent content) throws IllegalArgumentException {
    }
}
