/*
 * Holds one shipment tracking event: a description and a creation time in seconds. Events sort in
 * ascending time order, and the display methods format the time with a chosen pattern.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ShipmentState extends MineBexBaseModel implements Comparable<ShipmentState> {
    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("create")
    public long mTime;

    /**
     * Compares explicitly instead of subtracting, returning -1, 0 or 1, so equal times compare as
     * 0.
     */
    @Override
    public int compareTo(ShipmentState another) {
        int result = 0;
        if (mTime > another.mTime) {
            result = 1;
        } else if (mTime < another.mTime) {
            result = -1;
        }
        return result;
    }

    public String getDisplayTime() {
        return getDisplayTime("yyyy年MM月dd日 HH:mm");
    }

    public String getDisplayTimenew() {
        return getDisplayTime("yyyy-MM-dd HH:mm:ss");
    }


    public String getDisplayTime(String pattern) {
        // Seconds are turned into milliseconds in long arithmetic; formatting uses the default
        // locale and time zone, with a new formatter on each call.
        Date date = new Date(mTime * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String time = sdf.format(date);
        return time;
    }
}
