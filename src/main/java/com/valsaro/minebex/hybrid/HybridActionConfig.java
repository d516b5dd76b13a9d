/*
 * Takes args.jsApiList, an object mapping action names to a flag, and replies with an array of the
 * names that HybridBridge has registered. If an unregistered name is flagged "required", an
 * upgrade dialog is shown and the callback is never called. A missing or malformed jsApiList
 * returns defaultError.
 */
package com.valsaro.minebex.hybrid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridBridge;
import com.valsaro.android.hbhybrid.HybridError;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Desc: 用来注册功能(Action)的, 处理了不兼容Action的降级
 */

public class HybridActionConfig implements HybridAction {

    /**
     * 未注册的action若标记为required则弹出升级框，否则返回已注册的action列表
     */
    @Override
    public void doAction(JSONObject args, WebView webView, final Context context, final ActionCallback callback) {

        try {
            // getJSONObject throws when jsApiList is missing or is not an object, and the catch
            // below turns that into defaultError.
            JSONObject jsApiList = args.getJSONObject("jsApiList");
            JSONArray retList = new JSONArray();
            Iterator<String> ite = jsApiList.keys();
            while (ite.hasNext()) {
                String key = ite.next();

                // A non-null result from findActionClass means the action is registered, so its
                // name goes into the reply.
                if (HybridBridge.findActionClass(key) != null) {
                    retList.put(key);
                } else {
                    // Any flag other than "required", such as "optional", just leaves the
                    // unregistered name out of the reply.
                    if ("required".equals(jsApiList.getString(key))) {
                        // 升级提示
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("提示");
                        builder.setMessage("升级");
                        // Both buttons have empty handlers, so tapping either one only closes the
                        // dialog.
                        builder.setNegativeButton("以后", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setPositiveButton("马上", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.show();
                        // Returning here stops the loop and skips the callback, so names already
                        // collected are never sent. For example, {share:"required"} with share
                        // unregistered gets no reply at all.
                        return;
                    }
                }
            }

            callback.onResult(null, retList);
        } catch (JSONException e) {
            callback.onResult(HybridError.defaultError(), null);
        }

    }
}
