/*
 * Holds a push notification that Gson parses from JSON and that Android components pass to each
 * other as a Parcelable. The int type field is compared against the TYPE_ constants to pick an
 * action, and target, data, ads and the other fields carry that action's payload. Two static
 * factories build notifications locally without any JSON. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, and CREATOR connects them for the platform.
 */
package com.valsaro.minebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;

/**
 * idx: type = 1示例：
 * <p/>
 * {
 * "type": 1,
 * "title": "标题",
 * "desc": "描述",
 * "target": "url"
 * }
 * idx: type = 2示例：
 * <p/>
 * {
 * "type": 2,
 * "title": "标题",
 * "desc": "描述",
 */

public class NotificationModel extends MineBexBaseModel implements Parcelable {

    /**
     * 打开web
     */
    public static final int TYPE_OPEN_WEB = 1;
    /**
     * 打开主页
     */
    public static final int TYPE_OPEN_HOME = 2;
    /**
     * 打开个人中心
     */
    public static final int TYPE_OPEN_MINE = 3;
    /**
     * 打开免费领
     */
    public static final int TYPE_OPEN_DOWNLOAD = 4;
    /**
     * 打开海淘
     */
    public static final int TYPE_OPEN_MARTSHOW = 5;

    /**
     * The type codes are not contiguous: 1 to 14, then 100, 101, 200 and 400. A new code has to
     * avoid all of these values.
     */
    public static final int TYPE_GET_ACCOUNT_INFO = 6;

    public static final int TYPE_OPEN_UNPAY = 7;

    public static final int TYPE_OPEN_PRODUCT = 8;
    public static final int TYPE_OPEN_CATEGORY = 9;
    public static final int TYPE_OPEN_TAB = 10;
    public static final int TYPE_OPEN_FAVOR = 11;
    public static final int TYPE_OPEN_IM = 400;

    // 提醒
    public static final int TYPE_OVERSEA_REMIND = 12;
    public static final int TYPE_TUAN_REMIND = 13;
    public static final int TYPE_TUAN_LIMIT_REMIND = 14;//团购限时活动提醒

    /**
     * 邮箱认证推送
     */
    public static final int TYPE_EMAIL_VERIFIED = 100;

	/**
	 * 用户信息更新推送
	 */
	public static final int TYPE_USER_UPDATE = 101;
    /**
     * 打开广告详情
     */
    public static final int TYPE_OPEN_ADS = 200;

    @Expose
    @SerializedName("from_uid")
    public String mFromUId;

    @Expose
    public int type;

    @Expose
    public String title;

    @Expose
    public String desc;

    /**
     * 打开的详情URL
     */
    @Expose
    public String target;

    @Expose
    public String data;

    @Expose
    public int silent;

    @Expose
    public String color;

    @Expose
    public String source;

    /**
     * 版本号字段
     */
    @Expose
    public String ver;

    /**
     * 广告模型
     */
    @Expose
    @SerializedName("custom_data")
    public Ads ads;

	/**
	 * advertising image
	 */
	@Expose
	@SerializedName("img")
	public String mImg;

	/**
	 * complex type
	 */
	@Expose
	@SerializedName("push_type")
	public String mPushType;

    public NotificationModel() {

    }

    /**
     * 根据参数创建一个无头部信息的模型
     *
     * @param type
     * @param title
     * @param desc
     * @return
     */
    public static NotificationModel buildNoParamNotification(int type, String title, String desc) {
        NotificationModel model = new NotificationModel();
        model.type = type;
        model.title = title;
        model.desc = desc;
        // Sets source explicitly so a model built here never has a null source.
        // buildUnpayNotification overwrites this value right after.
        model.source = "";
        return model;
    }

    public static NotificationModel buildUnpayNotification() {
        // Reuses buildNoParamNotification with TYPE_OPEN_UNPAY and fixed title and description
        // text, then replaces the source it set.
        final NotificationModel unpayNoti = NotificationModel.buildNoParamNotification(
                NotificationModel.TYPE_OPEN_UNPAY,
                "还差一步我们就见面啦！", "主人！我是您挑选的商品，只剩15分钟付款时间了，求带走→_→");
        unpayNoti.source = "催付";
        return unpayNoti;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor, which reads the same fields
        // in exactly this sequence. Adding, removing or reordering a field here without the same
        // change there shifts every later read.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.target);
        dest.writeString(this.data);
        dest.writeInt(this.silent);
        dest.writeString(this.color);
        dest.writeString(this.source);
        dest.writeString(this.ver);
        // writeParcelable also accepts a null ads, and it requires Ads to implement Parcelable.
        dest.writeParcelable(this.ads, flags);
		dest.writeString(this.mImg);
		dest.writeString(this.mPushType);
    }

    public NotificationModel(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.target = in.readString();
        this.data = in.readString();
        this.silent = in.readInt();
        this.color = in.readString();
        this.source = in.readString();
        this.ver = in.readString();
        // Passing the Ads class loader lets the nested parcelable be resolved when the parcel is
        // read in another component.
        this.ads = in.readParcelable(Ads.class.getClassLoader());
		this.mImg = in.readString();
		this.mPushType = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<NotificationModel> CREATOR = new Parcelable.Creator<NotificationModel>() {
        @Override
        public NotificationModel createFromParcel(Parcel source) {
            return new NotificationModel(source);
        }

        @Override
        public NotificationModel[] newArray(int size) {
            return new NotificationModel[size];
        }
    };

}
