/*
 * Holds the app-wide remote configuration as a plain Gson model with no logic: each public field
 * takes one key of the config JSON, named by @SerializedName where given and by the field name
 * itself otherwise. Readers use the fields directly after parsing. Keys missing from the JSON
 * leave lists, maps and strings null, and numbers and booleans at zero or false, except where an
 * initializer sets another start value. @Expose only matters if the parsing Gson is built to skip
 * unannotated fields, and several fields here lack it.
 */
package com.valsaro.minebex.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.FightTab;
import com.valsaro.minebex.model.MartShowTab;
import com.valsaro.minebex.model.NotifyUrl;
import com.valsaro.minebex.model.OverseaGuidance;
import com.valsaro.minebex.model.OverseaHotTab;
import com.valsaro.minebex.model.SearchFilterTopBarList;
import com.valsaro.minebex.model.TuanTab;
import com.valsaro.minebex.model.WelfareConfig;
import com.valsaro.minebex.model.net.request.HomeBottomTabs;
import com.valsaro.minebex.net.AbTest;

import java.util.HashMap;
import java.util.List;

public class MinebexConfig extends MineBexBaseModel {

    @Expose
    public List<TuanTab> tuan_bottom_pro_tabs;

    @Expose
    public List<FightTab> fight_group_tag; // 开团tab栏的接口

    @Expose
    public List<FightTab> fight_group_today; // 限时抢的商品分类

    @Expose
    public List<FightTab> martgroup_bottom_new_tabs; // 重构交易链路-全部时间团商品分类

    @Expose
    public List<FightTab> martgoods_bargain_bottom_tabs; // 重构交易链路-爆款奇参底部tab栏

    @Expose
    public List<MartShowTab> martgoods_bargain_top_tabs; // 重构交易链路-爆款奇参顶部tab栏

    /**
     * The annotation string, not the Java name, picks the key, so this field can be renamed freely
     * but the string must match the server key exactly.
     */
    @Expose
    @SerializedName("tuan_categorys")
    public List<MartShowTab> mTuanCategorys;

    @Expose
    @SerializedName("martgroup_newest_tabs")
    public List<MartShowTab> mMartGroupCats2;

    @Expose
    @SerializedName("search_option")
    public SearchFilterTopBarList searchFilterTopBarList;

    @Expose
    @SerializedName("notify_url")
    public NotifyUrl mNotifyUrl;

    @SerializedName("ad_bds")
    public List<String> mAdBds; // 闪屏广告的bd

    @Expose
    @SerializedName("poster_bd")
    public List<String> mPosterBd; // 宝贝晒单和大家晒单展示的bd

    @Expose
    @SerializedName("log_url")
    public String mUserTrackUrl;

    @Expose
    @SerializedName("customer_service")
    public String mCustomerServer; // 客服电话

    @Expose
    @SerializedName("start_time")
    public String mStartTime;

    @Expose
    public String im_jump_regex; // IM url

    @Expose
    @SerializedName("auth_code_reg")
    public String mAuthCodeReg;

    @Expose
    @SerializedName("help_center")
    public String mHelpCenter;

    @Expose
    @SerializedName("live800_cached_reg_v2")
    public String mLive800CachedReg;

    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotion; // 支付分享语描述

    /**
     * Declared long so values above the int limit of 2147483647 still parse; Gson rejects such a
     * number for an int field.
     */
    @Expose
    @SerializedName("time")
    public long mTime; // 时间戳

    /**
     * A missing key leaves 0, which falls in the no-update case of the scheme noted here.
     */
    @Expose
    @SerializedName("update_type")
    public int mUpdateType; // 是否强制更新 0-不更新 1-可选更新 2-强制更新

    @Expose
    @SerializedName("c2c_home_tab_config")
    public String mC2CHomeTabConfig; // C2C 主页 tab 配置

    @Expose
    @SerializedName("youpin_update_type")
    public int mUpdateTypeYoupin; // 优品是否强制更新 0-不更新 1-可选更新 2-强制更新

    /**
     * An int flag, so the server must send a number; a JSON true or false here makes Gson fail the
     * whole parse.
     */
    @Expose
    @SerializedName("receipt_open")
    public int mReceiptOpened; // 是否开启发票功能

    @Expose
    @SerializedName("email_register_open")
    public int mEmailRegister; // 是否打开邮箱注册

    @Expose
    @SerializedName("pay_duration")
    public int mPayDuration; // 购物结算页支付倒计时间

    @Expose
    @SerializedName("shipping_desc_link")
    public String mShippingDescLink; // 气泡配送说明链接

    /**
     * Null when the key is absent, so callers must check the map before looking up a code.
     */
    @Expose
    @SerializedName("app_error")
    public HashMap<String, String> mAppError; // app异常码-defaultValue

    @Expose
    @SerializedName("update_times")
    public int mUpdateTimes; // 初始启动和定时启动更新检测 0：初始 1：定时

    @Expose
    @SerializedName("android_update_url")
    public String mUpdateUrl; // app更新的下载链接

    @Expose
    @SerializedName("upstream_sms_time")
    public int mUpstreamSmsTime; // 上行短信时长 时长

    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods; // 自定义支付方式

    @Expose
    @SerializedName("shake_alarm_time")
    public int mShakeAlarmTime; // 运营摇一摇配置 开始摇一摇活动提醒时，提前多久创建提醒，单位若为小时

    @Expose
    @SerializedName("oversea_navigations_v46")
    public List<MartShowTab> mOverseaNavigations; // 千岛 导航菜单  4.6.0

    @Expose
    @SerializedName("cart_num")
    public int mCartNumber; // 产品的最大件数

    @Expose
    @SerializedName("item_num")
    public int mItemNumber;

    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod; // 默认支付方式 air-支付宝 wx-微信支付

    @SerializedName("error_report_url")
    public String mErrorReportUrl; // 错误上报地址

    /**
     * An absent key also gives 0, so missing data reads as the unlimited case.
     */
    @Expose
    @SerializedName("seller_check_duration")
    public int mSellerCheckDuration; //宝贝充值完成后，商家确认(到货)时间 0时代表无限长

    @Expose
    @SerializedName("turn_back_long")
    public int mTurnbackDuration; //宝贝充值完成后，返现时长

    @Expose
    @SerializedName("user_shipment_duration")
    public int mUserShipmentDuration;

    @Expose
    @SerializedName("welfare_remove_bd")
    public String mRemoveBd; // 宝贝转发到线下渠道去掉浮层和底部悬浮bd中间件收红包活动图就用这个地址

    @Expose
    @SerializedName("pocket_money_rule")
    public String mPocketMoneyRule; // 现金红包规则

    @Expose
    public int show_item_group_tip;// 是否在宝贝详情页展示拼团按钮的描述：1表示展示，0表示不展示

    @Expose
    @SerializedName("http_dns_type_340")
    public int mHttpDnsType;

    @Expose
    @SerializedName("discover_tabs")
    public List<String> mDiscoverTabs;

    @Expose
    @SerializedName("enable_im_custom_service")
    public int mIm_custom_service_enable;

    @Expose
    @SerializedName("hybird_url")
    public String mHybirdUrl;

    @Expose
    @SerializedName("shortcut")
    public List<Ads> mShortCut;

    // 运营摇一摇配置
    @Expose
    @SerializedName("shake_url")
    public String mShakeUrl; // 摇一摇领返利,跳转地址

    @Expose
    @SerializedName("shake_help_url")
    public String mShakeHelpUrl; // 摇一摇领返利,帮助地址

    @Expose
    @SerializedName("shake_share_url")
    public String mShakeShareUrl; // 摇一摇领返利,分享地址
    @Expose
    @SerializedName("shake_bg_img")
    public String mShakeBgImg; // 摇一摇领返利,引导图

    @Expose
    @SerializedName("shake_circle_img")
    public String mShakeCircleImg; // 摇一摇领返利,背景图

    @Expose
    @SerializedName("shake_day_count")
    public int mShakeDayCount; // 摇一摇领返利,每日摇一摇次数

    /**
     * A float, so fractional thresholds such as 4.5 keep their fraction.
     */
    @Expose
    @SerializedName("rating_edge")
    public float mRatingEdge; // 宝贝评价星级边界

    /**
     * Has neither annotation: a default Gson fills it from the ctc_member_search key, and when the
     * key is absent it keeps 1, because Gson builds this class through its no-argument
     * constructor, which runs the initializer.
     */
    public int ctc_member_search = 1; //搜索会员ab测试开关

    /**
     * The field name ab_tests differs from its key, dynamic_ab_tests, which is the name the JSON
     * uses.
     */
    @Expose
    @SerializedName("dynamic_ab_tests")
    public List<AbTest> ab_tests;

    @Expose
    @SerializedName("business_ab_tests")
    public List<AbTest> business_ab_tests;

    @Expose
    @SerializedName("check_server_url")
    public String mCheckServerUrl;// 检测服务器是否可用

    @Expose
    public String checkin_url;

    @Expose
    @SerializedName("invite_friends_url")
    public String mInviteFriendsUrl; //邀请好友链接

    @Expose
    @SerializedName("about_minebex")
    public String mAboutMinebex; //关于贝贝

    @Expose
    @SerializedName("app_dl")
    public String mAppDL; //小贝APP下载地址

    @Expose
    @SerializedName("poster_percentage")
    public int mPosterPercentage; //上下拉晒图比例

    /**
     * A missing key leaves false.
     */
    @Expose
    @SerializedName("enable_msgpack")
    public boolean enableMsgPack; //是否使用msdpack 替换json

    @Expose
    @SerializedName("hybrid_cache_version")
    public String mHybridCacheVersion; //h5离线包缓存版本

    @SerializedName("is_use_https")
    public boolean isUseHttps;//h5和图片是否使用https

    @Expose
    @SerializedName("is_use_webp_new_format")
    public boolean isUseWebP;//图片是否使用webP



    /**
     * 悦儿宝
     */
    @SerializedName("yuerbao_version_code")
    public int mYuerbaoVersionCode;

    @SerializedName("yuerbao_silent_download")
    public int mYuerbaoSilentDownload;

    /**
     * Starts at 1 and keeps that value when the key is absent, unlike the other yuerbao numbers,
     * which fall to 0.
     */
    @Expose
    @SerializedName("yuerbao_gibbed")
    public int mYuerGibbed = 1;

    @SerializedName("yuerbao_md5")
    public String mYuerbaoMd5;

    @SerializedName("down_yuerbao_url")
    public String mDownUrl;

    @SerializedName("down_yuerbao_desc")
    public String mDownDesc;

    @Expose
    @SerializedName("oversea_flash_sale_tab")
    public List<OverseaHotTab> mOverseaFlashSaleTab;

    @Expose
    @SerializedName("welfare")
    public WelfareConfig mWelfareConfig; // 福利社配置数据

    /**
     * Maps to a single OverseaGuidance object rather than a list, so the JSON value must be an
     * object.
     */
    @SerializedName("oversea_foot_banners")
    public OverseaGuidance mOverseaGuidances;

    @Expose
    @SerializedName("travel_search_tab")
    public List<MartShowTab> mSearchTabs;

    @Expose
    @SerializedName("travel_block_tab")
    public List<MartShowTab> mBlockTabs;

    @Expose
    @SerializedName("home_v4_tabs")
    public List<MartShowTab> mMartShowTabs; //4.0新首页

    @SerializedName("tingyun_device_ratio")
    public String mTingyunDeviceRatio;

    @SerializedName("list_view_img_header")
    public String mListViewImgHeader;

    @SerializedName("list_view_img_footer")
    public String mListViewImgFooter;

    @Expose
    @SerializedName("mart_count_up_profile")
    public int mMartDialogCount;

    @Expose
    @SerializedName("oversea_tabs")
    public List<MartShowTab> mOverseTabs;//海外tab
    /**
     * Read together with the start and end fields below; both are int, so server values past
     * 2147483647 fail to parse.
     */
    @Expose
    @SerializedName("home_bottom_tabs")
    public List<HomeBottomTabs> mHomeBottomTabs;


    /*
    首页底部tab配置的有效开始时间
     */
    @Expose
    @SerializedName("home_bottom_tabs_start_time")
    public int mHomeBottomTabsStart;
    /*
    首页底部tab配置的有效结束时间
     */
    @Expose
    @SerializedName("home_bottom_tabs_end_time")
    public int mHomeBottomTabsEnd;
}
