// Stand-in for Umeng analytics (com.umeng.analytics): keeps the channel the app reports under. No
// version of the served com.umeng analytics jars has setChannel(String).
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
    private static String channel;

    private AnalyticsConfig() {
    }

    public static void setChannel(String channel) {
        AnalyticsConfig.channel = channel;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
