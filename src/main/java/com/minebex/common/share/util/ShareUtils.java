package com.minebex.common.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.model.ShareEvent;

import java.io.ByteArrayOutputStream;

public class ShareUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts a platform's answer as a ShareEvent: code 0 completed, 1 cancelled, 2 error; label
     * names the platform and source is the content's, if any.
     */
    public static void reportResult(int code, ShareContent content, String label) {
        de.greenrobot.event.EventBus.getDefault().post(new ShareEvent(code, label).setSource(content == null ? null : content.source));
    }

    /**
     * The bitmap as PNG bytes; with recycle the bitmap is recycled afterwards.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
