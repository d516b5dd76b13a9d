/*
 * Checks a remote endpoint for a newer app version and offers an update dialog at most once per
 * day. checkForUpdate enqueues a string request. On success, the response's update_info field is
 * parsed into UpdateInfo, compared with the installed version code and checked against the last
 * prompt time stored in preferences, and only then is the dialog built on the current activity.
 * Request errors are ignored, and any exception in parsing or showing is only printed.
 */
package com.obterel.feifan.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.obterel.feifan.FeifanApp;
import com.obterel.feifan.model.UpdateInfo;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.net.StringRequest;
import com.valsaro.minebex.netlibrary.NetManager;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.PreferenceUtils;
import com.valsaro.minebex.utils.TimeSync;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

public class UpdateChecker {

    /**
     * 检查apk更新
     */
    public static void checkForUpdate() {
        StringRequest verRequest = new StringRequest("http://sapi.shop.example/resource/check_update-android.html");
        verRequest.setRequestListener(new RequestCallback<String>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String object) {
                try {
                    // update_info holds a second JSON document as a string, which JsonUtils parses
                    // into UpdateInfo in a separate step.
                    String json = NBSJSONObjectInstrumentation.init(object).optString("update_info");
                    UpdateInfo info = JsonUtils.fromJson(json, UpdateInfo.class);
                    int versionCode = DeviceUtils.getVersionCode(FeifanApp.getInstance());
                    // The last prompt time is stored under pre_key_update_time in the same units
                    // as TimeSync.elapsedSince(0). It is read here and written just before the
                    // dialog is shown.
                    long updateTime = PreferenceUtils.getLong(FeifanApp.getInstance(), "pre_key_update_time");
                    // The dialog needs all three: a newer version than the installed one, no prompt
                    // yet today, and a current activity to attach to.
                    if ((info.versionCode > versionCode)
                            && !TimeSync.isSameDaySeconds(TimeSync.elapsedSince(0), updateTime)
                            && FeifanApp.getInstance().getCurrentActivity() != null) {
                        // The timestamp is saved before the dialog is built, so the prompt counts
                        // for today even if building or showing it then throws.
                        PreferenceUtils.putLong(FeifanApp.getInstance(), "pre_key_update_time", TimeSync.elapsedSince(0));
                        Activity activity = FeifanApp.getInstance().getCurrentActivity();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder
                                .setTitle(info.updateTitle)
                                .setMessage(info.updateLog)
                                .setPositiveButton("去应用市场更新", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse("market://details?id=com.valsaro.minebex"));
                                        // Looks up the current activity again at click time rather
                                        // than reusing the one the dialog was built on, and opens
                                        // the store listing through a market URI.
                                        FeifanApp.getInstance().getCurrentActivity().startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
        NetManager.enqueue(verRequest);
    }

}
