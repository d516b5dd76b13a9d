/*
 * Describes an ad or banner entry parsed from JSON by Gson, with routing fields (target, data,
 * ids) and many display fields. isAvailable decides whether the entry should be shown, based on
 * the login requirement, a begin/end window and, for http targets, whether some installed activity
 * already opens the data link. getBundle flattens the routing fields into string values. The
 * Parcelable form carries only a subset: 11 ints, 14 strings and two longs, in one shared order.
 * equals compares a chosen subset of fields, and a private map gathers extra analytics values
 * through chained setters.
 */
package com.valsaro.minebex.ad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.TimeSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ads extends MineBexBaseModel implements
        Parcelable {

    public static final String TARGET_COUPON = "coupon";
    public static final String TARGET_TUAN_LIST = "tuan_list";
    public static final String TARGET_ITEM_DETAIL = "detail";
    public static final String TARGET_SHELL = "shell";
    public static final String TARGET_MARTSHOW = "martshow";
    public static final String TARGET_MART_SHOW_TOMORROW = "martshow_tomorrow";
    public static final String TARGET_CART_MINE = "cart_mine";
    public static final String TARGET_HOME = "home";
    public static final String TARGET_MESSAGE = "message";
    public static final String TARGET_CART = "cart";
    public static final String TARGET_MINE = "mine";
    public static final String TARGET_ORDER_LIST = "order_list";
    public static final String TARGET_ORDER_DETAIL = "order_detail";
    public static final String TARGET_REFUND_DETAIL = "refund_detail";
    public static final String TARGET_WITHDRAW = "withdraw";
    public static final String TARGET_PROFILE = "profile";
    public static final String TARGET_ADDRESS = "delivery_address";
    public static final String TARGET_ACCOUNT = "account";
    public static final String TARGET_TUAN = "tuan";

    @Expose
    public String img;
    /**
     * Starts as empty so isAvailable can call startsWith when JSON omits the key. Gson keeps field
     * initialisers because the class has a default constructor. The parcel path overwrites it with
     * whatever string was written.
     */
    @Expose
    public String target = "";
    @Expose
    public String desc;
    /**
     * begin and end are checked by isAvailable only when both are non-zero. A zero in either one
     * disables the window.
     */
    @Expose
    public long begin;
    @Expose
    public long end;
    @Expose
    public String ver;
    @Expose
    public String data;
    @Expose
    public String flag;
    @Expose
    public int mid;
    @Expose
    public int iid;
    @Expose
    public int sid;
    @Expose
    public int rid;
    @Expose
    public String source;
    @Expose
    public String cat_name;
    @Expose
    public String cat_ids;
    /**
     * A value of -1 makes isAvailable hide the ad whenever a session is stored.
     */
    @Expose
    public int login;
    @Expose
    public int position;

    @Expose
    public String title;
    public Map<String, String> mAdsKeyAndValue;
    /**
     * The raw JSON the ad was parsed from (a link's app_info parameter).
     */
    public String mRawParams;
    @Expose
    public String oid;

    @Expose
    @SerializedName("rect")
    public int[] mRect;
    @Expose
    @SerializedName("option")
    public String mOption;
    @SerializedName("ad_kids")
    public List<AdsKids> mAdsKids = new ArrayList<>();
    @Expose
    public int mAdsTYpe;

    /**
     * JSON "fake_type" lands in the int type, while JSON "type" goes to the string mType. Both are
     * written to the Bundle under the same "type" key.
     */
    @Expose
    @SerializedName("fake_type")
    public int type;
    /**
     * The value "react" makes isAvailable return true before the link check.
     */
    @SerializedName("type")
    public String mType;
    @Expose
    public String bg;
    @Expose
    public int width;
    @Expose
    public int height;
    @Expose
    @SerializedName("subtitle")
    public String subTitle;
    @Expose
    @SerializedName("main_title")
    public String mainTitle;
    @Expose
    @SerializedName("main_bg")
    public String mainBg;
    @Expose
    @SerializedName("main_img")
    public String mainImg;
    @Expose
    @SerializedName("main_subtitle")
    public String mainSubTitle;
    @Expose
    @SerializedName("main_tip_img")
    public String mainTipImg;
    @Expose
    @SerializedName("time_slots")
    public String[] timeSlots;
    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @Expose
    @SerializedName("right_img")
    public String mRightImg;
    @Expose
    @SerializedName("bg_img")
    public String mBgImg;
    @Expose
    @SerializedName("imgs")
    public List<String> mC2CImgs;
    @Expose
    @SerializedName("show_left_time")
    public int mShowLeftTime;
    @Expose
    @SerializedName("status")
    public int mStatus;
    @Expose
    @SerializedName("main_target")
    public String mMainTarget;
    @Expose
    @SerializedName("token")
    public String mToken;
    @Expose
    @SerializedName("arc")
    public boolean mShowMaskBanner;
    /**
     * Stays at Integer.MAX_VALUE when the JSON has no max_show_time.
     */
    @Expose
    @SerializedName("max_show_time")
    public int mMaxShowTime = Integer.MAX_VALUE; //默认值
    /**
     * Private and unannotated, filled only through putExtraAnalyseInfo. The Parcelable form does
     * not include it.
     */
    private Map<String, Object> mExtraAnalyseInfos = new HashMap<>();
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("hotspots")
    public List<Ads> mHotspots;

    /**
     * Returns this so calls chain, e.g. ads.cleanExtraAnalyseInfos().putExtraAnalyseInfo("k", 1).
     * A repeated key replaces the earlier value.
     */
    public Ads putExtraAnalyseInfo(String key, Object val) {
        mExtraAnalyseInfos.put(key, val);
        return this;
    }

    public Ads cleanExtraAnalyseInfos() {
        mExtraAnalyseInfos.clear();
        return this;
    }

    /**
     * Returns the live map as a raw type, so changes made by callers show up in this ad.
     */
    public Map getExtraAnalyseInfos() {
        return mExtraAnalyseInfos;
    }

    /**
     * Every value is stored as a String, with ints converted by Integer.toString (mid 0 becomes
     * "0"). Null string fields are stored as null.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("target", target);
        bundle.putString("desc", desc);
        bundle.putString("data", data);
        bundle.putString("type", Integer.toString(type));
        bundle.putString("flag", flag);
        bundle.putString("mid", Integer.toString(mid));
        bundle.putString("iid", Integer.toString(iid));
        bundle.putString("sid", Integer.toString(sid));
        bundle.putString("rid", Integer.toString(rid));
        bundle.putString("source", source);
        bundle.putString("cat_name", cat_name);
        bundle.putString("cat_ids", cat_ids);
        bundle.putString("title", title);
        bundle.putString("type", mType);
        bundle.putString("position", Integer.toString(position));
        bundle.putString("key_value", JsonUtils.toJson(mAdsKeyAndValue));
        return bundle;
    }

    /**
     * Reads ints, then strings, then longs, matching writeToParcel. Fields outside these arrays
     * (such as mRect, mAdsKids, subTitle, mType and mMaxShowTime) keep their defaults after
     * transport.
     */
    public static final Parcelable.Creator<Ads> CREATOR = new Parcelable.Creator<Ads>() {

        @Override
        public Ads createFromParcel(Parcel source) {
            Ads ads = new Ads();
            // int[]
            int[] intArray = new int[11];
            // readIntArray fills a caller-sized array, so 11 here must equal the length written.
            // The index order is login, type, mShowLeftTime, mStatus, mid, iid, sid, rid,
            // position, width, height.
            source.readIntArray(intArray);
            ads.login = intArray[0];
            ads.type = intArray[1];
            ads.mShowLeftTime = intArray[2];
            ads.mStatus = intArray[3];
            ads.mid = intArray[4];
            ads.iid = intArray[5];
            ads.sid = intArray[6];
            ads.rid = intArray[7];
            ads.position = intArray[8];
            ads.width = intArray[9];
            ads.height = intArray[10];

            // String[]
            String[] stringArray = new String[14];
            // The length 14 and this index order must stay in step with the string array in
            // writeToParcel.
            source.readStringArray(stringArray);
            ads.img = stringArray[0];
            ads.target = stringArray[1];
            ads.desc = stringArray[2];
            ads.ver = stringArray[3];
            ads.data = stringArray[4];
            ads.flag = stringArray[5];
            ads.title = stringArray[6];
            ads.oid = stringArray[7];
            ads.bg = stringArray[8];
            ads.mainTitle = stringArray[9];
            ads.mainBg = stringArray[10];
            ads.source = stringArray[11];
            ads.cat_name = stringArray[12];
            ads.cat_ids = stringArray[13];

            // long
            ads.begin = source.readLong();
            ads.end = source.readLong();
            return ads;
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }

    };

    @Override
    public boolean equals(Object o) {// 判断是否相等这里以更多的元素来判断
        if (o instanceof Ads) {
            Ads a = (Ads) o;
            return TextUtils.equals(img, a.img) && TextUtils.equals(target, a.target)
                    && TextUtils.equals(desc, a.desc) && begin == a.begin
                    && end == a.end && TextUtils.equals(ver, a.ver)
                    && login == a.login && TextUtils.equals(data, a.data)
                    && type == a.type;
        }
        return false;
    }

    /**
     * 检测是否需要显示
     */
    public boolean isAvailable() {
        // The login check comes first, so an ad with login -1 is hidden for a logged-in user even
        // inside its time window.
        if (login == -1 && UserSessionManager.isLoggedIn())
            return false;

        long now = TimeSync.elapsedSince(0);
        // Worked example: with begin 100 and end 200, a now of 150 passes, while 50 or 250 returns
        // false. If begin is 0, the window is skipped.
        if (begin != 0 && end != 0) {
            if (begin > now || end < now)
                return false;
        }
        if (!TextUtils.isEmpty(mType) && mType.equals("react"))
            return true;
        // Only http targets with a non-empty data string reach the resolver check. Other targets
        // fall through to true.
        if (target.startsWith("http")) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(data));
                    // 已有应用能打开该链接时不显示
                    if (intent.resolveActivity(AppHolder.getApplication().getPackageManager()) != null) {
                        return false;
                    }
                } catch (Exception e) {
                    // A parse or resolver failure is treated as not showable.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // int[]
        int[] intArray = new int[]{login, type, mShowLeftTime, mStatus, mid,
                iid, sid, rid, position, width, height};
        dest.writeIntArray(intArray);

        // String[]
        String[] stringArray = new String[]{img, target, desc, ver, data, flag, title, oid, bg,
                mainTitle, mainBg, source, cat_name, cat_ids};
        dest.writeStringArray(stringArray);

        // long
        dest.writeLong(begin);
        dest.writeLong(end);
    }

}
