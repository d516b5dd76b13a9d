package com.minebex.common.share;

import android.graphics.Bitmap;

/**
 * What a platform shares: the link (targetUrl) with its title, summary and cover image, or with
 * imageShare the bitmap itself.
 */
public class ShareContent {

    public String title;
    public String summary;
    public String targetUrl;
    public String imageUrl;
    public Bitmap bitmap;
    /**
     * Share the bitmap as an image instead of a link.
     */
    public boolean imageShare;
    /**
     * Show a toast when the share succeeded.
     */
    public boolean showSuccessTip;
    /**
     * Who asked for the share; handed on with the result.
     */
    public String source;
}
