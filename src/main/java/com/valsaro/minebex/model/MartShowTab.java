/*
 * Describes a listing tab that applies only within a time window and a client version range.
 * available checks both. equals identifies tabs by type, desc, api_url and cat, ignoring times,
 * image and versions.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.TimeSync;

public class MartShowTab extends MineBexBaseModel {
    @Expose
    public String type;
    @Expose
    public long begin;
    @Expose
    public long end;
    @Expose
    public String desc;
    @Expose
    public TabImage img;
    @Expose
    public String api_url;
    @Expose
    public String cat;
    @Expose
    public String min_ver;
    @Expose
    public String max_ver;

    @Override
    public boolean equals(Object o) {
        if (o instanceof MartShowTab) {
            MartShowTab tab = (MartShowTab) o;
            return TextUtils.equals(tab.type, type) && TextUtils.equals(tab.desc, desc)
                    && TextUtils.equals(tab.api_url, api_url) && TextUtils.equals(tab.cat, cat);
        }
        return false;
    }

    public boolean available() {
        // A zero end or begin means no bound on that side. Otherwise the TimeSync.elapsedSince(0L)
        // value must lie between begin and end, inclusive.
        if (end != 0 && TimeSync.elapsedSince(0L) > end) {
            return false;
        }
        if (begin != 0 && TimeSync.elapsedSince(0L) < begin) {
            return false;
        }
        // Versions are checked only when both bounds are set. Each string is split on dots, and
        // its first three parts are weighted 100, 10 and 1, so "2.3.1" becomes 231. The range is
        // inclusive. Fewer than three parts, or a non-numeric part, skips the check and the tab
        // counts as available.
        if (!TextUtils.isEmpty(min_ver) && !TextUtils.isEmpty(max_ver)) {
            try {
                String[] minVerStrs = min_ver.split("\\.");
                String[] maxVerStrs = max_ver.split("\\.");
                String[] curVerStrs = DeviceUtils.getVersionName(AppHolder.getApplication())
                        .split("\\.");

                if (minVerStrs.length >= 3 && maxVerStrs.length >= 3 && curVerStrs.length >= 3) {
                    int minVer = Integer.parseInt(minVerStrs[0]) * 100 +
                            Integer.parseInt(minVerStrs[1]) * 10 + Integer.parseInt(minVerStrs[2]);
                    int maxVer = Integer.parseInt(maxVerStrs[0]) * 100 +
                            Integer.parseInt(maxVerStrs[1]) * 10 + Integer.parseInt(maxVerStrs[2]);
                    int curVer = Integer.parseInt(curVerStrs[0]) * 100 +
                            Integer.parseInt(curVerStrs[1]) * 10 + Integer.parseInt(curVerStrs[2]);

                    if (curVer <= maxVer && curVer >= minVer) {
                        return true;
                    }

                    return false;
                }
            } catch (Exception e) {
            }
        }
        return true;
    }
}
