/*
 * Puts the content's link on the clipboard as plain text labelled with its title, then shows a
 * toast; sign-in does nothing.
 */
package com.minebex.common.share.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.minebex.common.share.R;
import com.minebex.common.share.ShareContent;
import com.minebex.common.share.util.ShareUtils;

/**
 * Copies the link to the clipboard; there is nothing to sign in to.
 */
class CopyLinkPlatform extends PlatformBase {

    @Override
    public void share(Context context, ShareContent content) throws IllegalArgumentException {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(content.title, content.targetUrl));
        ShareUtils.showToast(context, R.string.tip_info_been_copied_to_clipboard);
    }

    /**
     * Left empty: the platform has no account, so a login request returns without posting any
     * LoginEvent.
     */
    @Override
    public void login(Context context) {
    }
}
