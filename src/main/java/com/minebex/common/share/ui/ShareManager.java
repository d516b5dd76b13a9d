package com.minebex.common.share.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.minebex.common.share.R;
import com.minebex.common.share.ui.callback.ShareCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share picker. Platforms are asked for by name, joined with "_" (e.g. "timeline_weixin_copy"),
 * and listed in that order; an empty string asks for all of them.
 */
public class ShareManager {

    /**
     * The names, in the order of the labels in R.array.share_platforms, and their platform types.
     */
    private static final List<String> NAMES = Arrays.asList("weixin", "timeline", "qzone", "qq", "weibo", "copy");
    private static final int[] TYPES = {2, 3, 1, 5, 4, 6};

    /**
     * A single platform asked for is returned to be shared at once; for several, the picker shows
     * them, answers through the callback and 0 is returned.
     */
    public int requestShare(Context context, String platforms, final ShareCallback callback) {
        String[] labels = context.getResources().getStringArray(R.array.share_platforms);
        final List<Integer> types = new ArrayList<Integer>();
        List<String> shown = new ArrayList<String>();
        List<String> asked = TextUtils.isEmpty(platforms) ? NAMES : Arrays.asList(platforms.split("_"));
        for (String name : asked) {
            int i = NAMES.indexOf(name);
            if (i >= 0) {
                types.add(TYPES[i]);
                shown.add(labels[i]);
            }
        }
        if (types.size() == 1) {
            return types.get(0);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.share_to)
                .setItems(shown.toArray(new String[shown.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPlatformSelected(types.get(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
        return 0;
    }

    /**
     * Like requestShare, but a single platform is handed to the callback too.
     */
    public void share(Context context, String platforms, ShareCallback callback) {
        int platform = requestShare(context, platforms, callback);
        if (platform != 0) {
            callback.onPlatformSelected(platform);
        }
    }
}
