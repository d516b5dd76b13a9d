/*
 * Gson annotations bind one ad-configuration response onto this model: each field takes the JSON
 * entry named in its @SerializedName, never its own Java name. Plain slots are List<Ads>, while
 * category-split slots are HashMap<String, List<Ads>> whose keys are the JSON object's property
 * names. A key missing from the response leaves its field null, or 0 for the long, so every reader
 * must check before use. The class adds no methods and extends MineBexBaseModel; it only carries
 * data.
 */
package com.valsaro.minebex.ad;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.HashMap;
import java.util.List;

/**
 * 贝贝广告
 */
public class MineBexAds extends MineBexBaseModel {

	/**
	 * Filled from "splash_ads"; the field name differs from the key, so trace server data by the
	 * annotation string and change that string only together with the server key.
	 */
	@Expose
	@SerializedName("splash_ads")
	public List<Ads> Splash;

    /**
     * Binding goes only through "popup_ads", so renaming this field leaves parsing unchanged,
     * while editing the annotation string stops the list from filling.
     */
    @Expose
    @SerializedName("popup_ads")
    public List<Ads> PopoupAds;

	/**
	 * Each list keeps the order of its JSON array; nothing in this class sorts, filters or removes
	 * duplicate ads, so display order is whatever the response sends.
	 */
	@Expose
	@SerializedName("topbar_ads")
	public List<Ads> TopBarAds;

	@Expose
	@SerializedName("bottom_tab_ads")
	public List<Ads> BottomTabAds;

	@Expose
	@SerializedName("top_promotion_banners")
	public List<Ads> TopPromotionBanners;

	/**
	 * Takes the bare key "ads"; the field name shares nothing with it, so searching for the key
	 * text is the reliable way to find this slot.
	 */
	@Expose
	@SerializedName("ads")
	public List<Ads> Loop;
	
	@Expose
	@SerializedName("activity_shortcuts")
	public List<Ads> ShortCutActivity;

	@Expose
	@SerializedName("promotion_shortcuts")
	public List<Ads> ShortCutPromotion;
	
	@Expose
	@SerializedName("icon_shortcuts")
	public List<Ads> ShortCutIcon;
	
	/**
	 * First of the category maps: each property of the JSON object becomes a String key with its
	 * own list, and get on a category the response lacks returns null, not an empty list.
	 */
	@Expose
	@SerializedName("martshow_cat_ads")
	public HashMap<String, List<Ads>> MartShowCatAds;
	
	/**
	 * Fed by "old_martshow_ads", a separate key from the category map above; nothing here merges
	 * the flat list with the per-category lists.
	 */
	@Expose
	@SerializedName("old_martshow_ads")
	public List<Ads> MartShowSimple;

    @Expose
    @SerializedName("new_member_ads")
    public List<Ads> MartShowNewMemberShop;
    
    /**
     * OverSeaAds reads "oversea_ads", distinct from the Oversea list further down, which reads
     * "oversea_banners"; this class never copies one into the other.
     */
    @Expose
    @SerializedName("oversea_ads")
    public List<Ads> OverSeaAds;
	
	@Expose
	@SerializedName("martshow_poster_banners")
	public List<Ads> MartShowPoster;
	
	@Expose
	@SerializedName("martshow_header_banners")
	public List<Ads> MartShowHeader;
	
	@Expose
	@SerializedName("martgroup_header_banners")
	public List<Ads> MartgroupHeaderBanners;

	@Expose
	@SerializedName("martgoods_group_milk_banners")
	public List<Ads> MartgoodsGroupMilkBanners;

	@Expose
	@SerializedName("martgoods_group_milkpowder_babywear_banners")
	public List<Ads> MartGoodsGroupMilkpowderBabywearBanners;

	@Expose
	@SerializedName("hongren_four_module_shortcuts")
	public List<Ads> HongrenFourModuleShortcuts;

	@Expose
	@SerializedName("hongren_top_three_shortcuts")
	public List<Ads> HongrenTopThreeShortcuts;

	@Expose
	@SerializedName("mart_group_hot_ads")
	public List<Ads> martGroupHotAds;

	@Expose
	@SerializedName("martgoods_tuan_three_banners")
	public List<Ads> MartGoodsTuanThreeBanners;

	/**
	 * The number of squares is only part of the key; nothing here checks that the list holds that
	 * many entries, so layouts must handle shorter or longer lists.
	 */
	@Expose
	@SerializedName("martshow_header_two_squares")
	public List<Ads> MartShowHeaderTwoSquares;

	@Expose
	@SerializedName("martshow_header_three_squares")
	public List<Ads> MartShowHeaderThreeSquares;

	@Expose
	@SerializedName("martshow_woman_dress_nas")
	public List<Ads> MartShowWomanDressNas;
	
	/**
	 * MartShowPrimary is filled from "martshow_insert_banners"; the squares variant right below is
	 * its own key, so the two lists can differ in length and content.
	 */
	@Expose
	@SerializedName("martshow_insert_banners")
	public List<Ads> MartShowPrimary;

	@Expose
	@SerializedName("martshow_insert_squares")
	public List<Ads> MartShowInsertSquares;
	
	@Expose
	@SerializedName("tuan_promotion_shortcuts")
	public List<Ads> TuanShortCutPromotion;
	
	/**
	 * This oversea slot is a map, so the response must send an object of arrays here; an array in
	 * its place makes Gson fail while parsing the whole response.
	 */
	@Expose
	@SerializedName("oversea_activity_shortcuts")
	public HashMap<String, List<Ads>> OverseaActivityShortcuts;
	
	@Expose
	@SerializedName("oversea_promotion_shortcuts")
	public List<Ads> OverseaPromotionShortcuts;

	@Expose
	@SerializedName("oversea_essence_three_promotion_shortcuts")
	public List<Ads> OverseaEssenceThreePromotionShortcuts;

	/**
	 * OverseaBelowPromotion reads the short key "oversea_shortcuts", not a promotion key, so the
	 * field name is no guide to which entry fills it.
	 */
	@Expose
	@SerializedName("oversea_shortcuts")
	public List<Ads> OverseaBelowPromotion;

	@Expose
	@SerializedName("oversea_category_shortcuts")
	public HashMap<String, List<Ads>> OverseaCategoryShortcuts;

	/**
	 * Separate map from OverseaCategoryShortcuts above, fed by its own key; a category present in
	 * one map may be absent from the other, and nothing falls back between them.
	 */
	@Expose
	@SerializedName("oversea_category_new_shortcuts")
	public HashMap<String, List<Ads>> OverseaCategoryNewShortcuts;

	@Expose
	@SerializedName("oversea_activity_banners")
	public HashMap<String, List<Ads>> OverseaActivityBanners;
	
	@Expose
    @SerializedName("oversea_top_banners")
    public List<Ads> OverseaTopBanners;
	
	@Expose
    @SerializedName("oversea_shangou_top_banners")
    public List<Ads> OverseaShangouTopBanners;
	
	@Expose
    @SerializedName("rn_top_banners")
    public List<Ads> RNTopBanners;

	@Expose
	@SerializedName("rn_oversea_banners")
	public List<Ads> RNOverseaBanners;

	@Expose
	@SerializedName("oversea_tomorrow_banners")
    public List<Ads> OverseaTomorrow;
	
	@Expose
	@SerializedName("oversea_promotion_banners")
    public List<Ads> OverSeaPromotionBanners;
	
	@Expose
	@SerializedName("oversea_promotion_two_banners")
    public List<Ads> OverseaPromotionTwoBanners;

	@Expose
	@SerializedName("oversea_banners")
	public List<Ads> Oversea;

	@Expose
	@SerializedName("oversea_cat_banners")
	public HashMap<String, List<Ads>> OverseaCatBanners;

	/**
	 * OverseaCatAds and OverseaCatBanners above are split by category separately; a caller wanting
	 * both for one category looks up the same key in each map.
	 */
	@Expose
	@SerializedName("oversea_cat_ads")
	public HashMap<String, List<Ads>> OverseaCatAds;

	@Expose
	@SerializedName("oversea_theme_top_banners")
	public HashMap<String, List<Ads>> OverseaThemeTopBanners;

	/**
	 * Cart reads "cart_banners"; an empty JSON array gives an empty list, while an absent key
	 * gives null, so both cases need handling.
	 */
	@Expose
	@SerializedName("cart_banners")
	public List<Ads> Cart;

	@Expose
	@SerializedName("tuan_quality_banners")
	public List<Ads> TuanQualityBanners;

	@Expose
	@SerializedName("tuan_today_banners")
	public List<Ads> TuanToday;

	@Expose
	@SerializedName("oversea_poster_banners")
	public List<Ads> OverseaPosterBanners;

	@Expose
	@SerializedName("tuan_last_buy_banners")
	public List<Ads> TuanLastBuyBanners;

	@Expose
	@SerializedName("tuan_tomorrow_banners")
	public List<Ads> TuanTomorrow;

	@Expose
	@SerializedName("tuan_large_banners")
	public List<Ads> TuanLargeBanners;

	@Expose
	@SerializedName("tuan_bigbrand_banners")
	public List<Ads> TuanBigBrandBanners;

	/**
	 * TuanInsertOneSquares, the two-squares list below and TuanInsertSquares further down come
	 * from three distinct keys and are filled independently.
	 */
	@Expose
	@SerializedName("tuan_insert_one_squares")
	public List<Ads> TuanInsertOneSquares;

	@Expose
	@SerializedName("tuan_insert_two_squares")
	public List<Ads> TuanInsertTwoSquares;

	/**
	 * MartShowCated takes "martshow_cat_banners"; its name does not say banners, so match it to
	 * the server by the annotation string.
	 */
	@Expose
	@SerializedName("martshow_cat_banners")
	public HashMap<String, List<Ads>> MartShowCated;

	@Expose
	@SerializedName("martshow_cat_header_banners")
	public HashMap<String, List<Ads>> MartshowHeaderBanners;

	@Expose
	@SerializedName("martshow_cat_insert_banners")
	public HashMap<String, List<Ads>> MartShowCatInsertBanners;

	/**
	 * MartShowCategoryAds reads "martshow_cat_shortcuts", while "martshow_cat_ads" fills
	 * MartShowCatAds near the top; mixing the two up swaps distinct server entries.
	 */
	@Expose
	@SerializedName("martshow_cat_shortcuts")
	public HashMap<String, List<Ads>> MartShowCategoryAds;

	@Expose
	@SerializedName("martshow_cat_icon_shortcuts")
	public HashMap<String, List<Ads>> MartShowCatIconShortcuts;

	@Expose
	@SerializedName("martshow_cat_hotact_banners")
	public HashMap<String, List<Ads>> martshowCatHotactBanners;

	@Expose
	@SerializedName("martshow_cat_four_shortcuts")
	public HashMap<String, List<Ads>> MartShowCatFourShortcuts;

	@Expose
	@SerializedName("martshow_cat_four_squares")
	public HashMap<String, List<Ads>> MartShowCatFourSquares;

	@Expose
	@SerializedName("martshow_cat_two_squares")
	public HashMap<String, List<Ads>> MartShowCatTwoSquares;

	@Expose
    @SerializedName("martshow_cat_four_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatFourPromotionShortcuts;

	@Expose
	@SerializedName("oversea_daily_products")
	public HashMap<String, List<Ads>> OverSeaDailyProducts;

    /**
     * The number words in these promotion-shortcut keys only name separate entries; each map may
     * still hold any number of ads per category.
     */
    @Expose
    @SerializedName("martshow_cat_five_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatFivePromotionShortcuts;

    @Expose
    @SerializedName("martshow_cat_three_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatThreePromotionShortcuts;

    @Expose
    @SerializedName("martshow_cat_seven_three_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatSevenThreePromotionShortcuts;

    @Expose
    @SerializedName("martshow_cat_seven_four_promotion_shortcuts")
    public HashMap<String, List<Ads>> MartShowCatSevenFourPromotionShortcuts;

	/**
	 * Field name and key share no words, so only this annotation string decides which JSON entry
	 * fills the map; keep it exactly as the response spells it.
	 */
	@Expose
	@SerializedName("nynj")
	public HashMap<String, List<Ads>> MartShowGoodsMix;

    @Expose
    @SerializedName("martshow_cat_hotact_two_squares")
    public HashMap<String, List<Ads>> MartShowCatHotactTwoSquares;

	@Expose
	@SerializedName("martshow_cat_hotact_one_squares")
	public HashMap<String, List<Ads>> MartShowCatHotactOneSquares;

	@Expose
	@SerializedName("martshow_cat_hotact_three_squares")
	public HashMap<String, List<Ads>> MartShowCatHotactThreeSquares;

	@Expose
	@SerializedName("martshow_cat_header_two_squares")
	public HashMap<String, List<Ads>> MartShowCatHeaderTwoSquares;

	@Expose
	@SerializedName("home_headlines_banners")
	public List<Ads> HomeHeadLinesBanners;

	@Expose
	@SerializedName("pay_success_banners")
	public List<Ads> PaySuccess;

	@Expose
	@SerializedName("account_banners")
	public List<Ads> AccountBanners;

	@Expose
	@SerializedName("balance_banners")
	public List<Ads> BalanceBanners;

	@Expose
	@SerializedName("account_middle_banners")
	public List<Ads> AccountMiddleBanners;

	@Expose
	@SerializedName("account_user_invite_banners")
	public List<Ads> AccountUserInviteBanners;  // 邀请好友liu量入口

	@Expose
	@SerializedName("trade_banners")
	public List<Ads> TradeShow;
	
	@Expose
	@SerializedName("order_unrate_banners")
	public List<Ads> OrderUnrate;
	
	@Expose
	@SerializedName("order_shipping_banners")
	public List<Ads> OrderShipping;

	/**
	 * AfterSalesShow is filled from "order_refund_banners", so the refund key, not the field name,
	 * decides its contents.
	 */
	@Expose
	@SerializedName("order_refund_banners")
	public List<Ads> AfterSalesShow;

	@Expose
	@SerializedName("martshow_tomorrow_banners")
	public List<Ads> MartshowTomorrowAds;

	@Expose
	@SerializedName("last_martshow_banners")
	public List<Ads> LastMartShow;

	@Expose
	@SerializedName("tuan_insert_squares")
	public List<Ads> TuanInsertSquares;

	/**
	 * 账户页下方常用功能ad（一个）
	 */
	@Expose
	@SerializedName("user_common_function_one_shortcuts")
	public List<Ads> UserCommonFunction;

	@Expose
	@SerializedName("user_common_function_two_shortcuts")
	public List<Ads> UserCommonFunctionTwoShortcuts;

    /**
     * The one, two and three user_common_function keys fill three independent lists; none is
     * derived from or limited by another.
     */
    @Expose
    @SerializedName("user_common_function_three_shortcuts")
    public List<Ads> UserCommonFunctionThreeShortcuts;

	@Expose
	@SerializedName("rating_banners")
	public List<Ads> Rating; 
	
	@Expose
	@SerializedName("withdraw_banners")
	public List<Ads> WithdrawBanners;
	
	@Expose
	@SerializedName("setting_banners")
	public List<Ads> NewSettingsBanners;

	@Expose
	@SerializedName("message_header_banners")
	public List<Ads> MessageCenterHeaderBanners;

	/**
	 * Filled from "account_popup_ads", a separate list from PopoupAds near the top, so the two
	 * popup slots can be empty or set independently.
	 */
	@Expose
	@SerializedName("account_popup_ads")
	public List<Ads> MinePagePopupAds;


	/**
	 * 发现首页“精选” tab 上方广告Banner
	 */
	@Expose
	@SerializedName("discover_chosen_header")
	public List<Ads> DiscoverBestAds;
	
	/**
	 * 闪购入口下活动推荐3 个一行的方形banner
	 */
	@Expose
	@SerializedName("promotion_loop_shortcuts")
	public List<Ads> mPromotionLoopShortCuts;
	
	/**
	 * 闪购入口下活动推荐(含标签)
	 */
	@Expose
	@SerializedName("promotion_pro_shortcuts")
	public List<Ads> mPromotionProShortCuts;

	/**
	 * 用户首页悬浮item。《精彩活动》之下
	 */
	@Expose
	@SerializedName("home_html_ads")
	public List<Ads> HomeHtmlAds;

	@Expose
	@SerializedName("home_hotspot_ads")
	public List<Ads> HomeHotspotAds;

	/**
	 * 闪购新品入口上方banners
	 */
	@Expose
	@SerializedName("mart_new_arrival_banners")
	public List<Ads> mNewMartArrivalBanner;

	/**
	 * 闪购新品入口下方shortcuts
	 */
	@Expose
	@SerializedName("mart_new_arrival_promotion_cats")
	public List<Ads> mNewMartArrivalPromotionCat;
	
	/**
	 * 闪购新品入口图标
	 */
	@Expose
	@SerializedName("mart_new_arrival_cate_shows")
	public List<Ads> mNewMartArrivalCatShow;
	
	/**
	 * 闪购新品入口下一屏展示的活动
	 */
	@Expose
	@SerializedName("mart_new_arrival_activitys")
	public List<Ads> mNewMartArrivalActivity;

	/**
	 * 闪购热购 - 最新排行
	 */
	@Expose
	@SerializedName("mart_tuan_hot_ads")
	public List<Ads> tuanLimitHotAds;

	/**
	 * Held as a long so large numbers from the response fit; an absent key leaves 0, which callers
	 * cannot tell apart from a sent zero.
	 */
	@Expose
	@SerializedName("latest_config_time")
	public long LastedConfigTime;

	//活动聚合页轮播下的入口
	@SerializedName("oversea_hot_category_top_banners")
	public HashMap<String, List<Ads>> OverseaHotCateTopBanners;
	//优惠券
	@SerializedName("oversea_hot_category_coupons")
	public HashMap<String, List<Ads>> OverseaHotCateCoupons;
	//快报
	@SerializedName("oversea_hot_category_bulletins")
	public HashMap<String, List<Ads>> OverseaHotCateBulletins;
	//品牌
	@SerializedName("oversea_hot_category_coop_brands")
	public HashMap<String, List<Ads>> OverseaHotCateCoopBrands;
	//栏目
	@SerializedName("oversea_hot_category_daily_promotions")
	public HashMap<String, List<Ads>> OverseaHotCateDailyPromotions;

	/**
	 *  分类信息feed流广告
	 */
	@Expose
	@SerializedName("ctc_ads")
	public List<Ads> C2CAds;

	/**
	 * 二手入口tab上方通栏
	 */

	@Expose
	@SerializedName("ctc_mine_ads")
	public List<Ads> C2CMineAds;

	/**
	 * 二手页底部浮窗广告
	 */
	@Expose
	@SerializedName("ctc_bottom_popup_ads")
	public List<Ads> C2CBottomPopupAds;


	/**
	 * 二手个人中心页和paysuccess下的广告
	 */
	@Expose
	@SerializedName("ctc_account_banners")
	public List<Ads> C2CAccountBanners;

	/**
	 * 二手下载成功页
	 */
	@Expose
	@SerializedName("ctc_download_banners")
	public List<Ads> C2CDownloadBanners;

	/**
	 * 二手我的入口
	 */
	@Expose
	@SerializedName("ctc_mine_shortcuts")
	public List<Ads> C2CMineShortcuts;

	/**
	 * 分类信息
	 */
	@Expose
	@SerializedName("ctc_category_icons")
	public List<Ads> C2CCategoryIcons;

	/**
	 * 导流广告
	 */
	@Expose
	@SerializedName("ctc_category_banners")
	public HashMap<String, List<Ads>>  C2CCategoryBanners;

	/**
	 * 二手市场餐饮 二宫格
	 */
	@Expose
	@SerializedName("ctc_category_shortcuts")
	public HashMap<String, List<Ads>>  C2CCategoryShortcuts;

	@Expose
	@SerializedName("ctc_hot_tab_shortcuts")
	public List<Ads>  C2CHotTabShortCuts;

	/**
	 * 二手普通市场
	 */
	@Expose
	@SerializedName("ctc_shortcuts")
	public List<Ads>  C2CShortCuts;

	@Expose
	@SerializedName("ctc_discovery_ads_banners")
	public List<Ads>  C2CDiscoveryAdsBanners;

	@Expose
	@SerializedName("ctc_discovery_shortcuts")
	public List<Ads>  C2CDiscoveryShortcuts;

	@SerializedName("ctc_featured_market_banners")
	public List<Ads> C2CFeaturedMarketBanners;

	@SerializedName("ctc_feed_detail_banners")
	public List<Ads> C2CFeedDetailBanners;

	/**
	 * The four ctc_shake keys fill four independent lists; a response may send any subset, and
	 * each omitted one stays null.
	 */
	@Expose
	@SerializedName("ctc_shake_main_ads")
	public List<Ads>  CtcShakeMainAds;


	@Expose
	@SerializedName("ctc_shake_top_ads")
	public List<Ads>  CtcShakeTopAds;

	@Expose
	@SerializedName("ctc_shake_activity_ads")
	public List<Ads>  CtcShakeActivityAds;

	@Expose
	@SerializedName("ctc_shake_bottom_ads")
	public List<Ads>  CtcShakeBottomAds;

	@Expose
	@SerializedName("ctc_discovery_promotion_banners")
	public List<Ads> C2CDiscoveryPromotionBanners;

	@Expose
	@SerializedName("ctc_homepage_slide_shortcuts")
	public List<Ads> C2CHomepageSlideShortCuts;

	@Expose
	@SerializedName("ctc_homepage_activity_shortcuts")
	public List<Ads> C2CHomepageActivityShortCuts;

	@Expose
	@SerializedName("ctc_homepage_new_featured_market_shortcuts")
	public List<Ads> C2CHomepageNewFeaturedMarketShortCuts;

	@Expose
	@SerializedName("ctc_product_cat_shortcuts")
	public List<Ads> C2CProductCatShortcuts;

	@Expose
	@SerializedName("ctc_home_two_shortcuts")
	public List<Ads>  C2CHomeTwoShortCut;

	/**
	 * The seven ctc_redemption keys each fill their own list, with image and word variants as
	 * separate entries, so showing both for one section needs both fields.
	 */
	@Expose
	@SerializedName("ctc_redemption_personpage_headers")
	public List<Ads>  RedemptionPersonpageHeaders;

	@Expose
	@SerializedName("ctc_redemption_item_word_shortcuts")
	public List<Ads>  RedemptionItemWordShortcuts;

	@Expose
	@SerializedName("ctc_redemption_person_img_shortcuts")
	public List<Ads>  RedemptionPersonImgShortcuts;

	@Expose
	@SerializedName("ctc_redemption_person_word_shortcuts")
	public List<Ads>  RedemptionPersonWordShortcuts;

	@Expose
	@SerializedName("ctc_redemption_new_word_shortcuts")
	public List<Ads>  RedemptionNewWordShortcuts;

	@Expose
	@SerializedName("ctc_redemption_weekly_img_shortcuts")
	public List<Ads>  RedemptionWeeklyImgShortcuts;

	@Expose
	@SerializedName("ctc_redemption_weekly_word_shortcuts")
	public List<Ads>  RedemptionWeeklyWordShortcuts;

	@Expose
	@SerializedName("ctc_home_float_ads_two_squares")
	public List<Ads> AppCtcHomeFloatAdsTwoSquares;

	@Expose
	@SerializedName("ctc_ranking_strategy_ads_three_squares")
	public List<Ads> CtcRankingStrategyAdsThreeSquares;

	/**
	 * Filled from "ctc_home_category_serval_shortcuts" exactly as written; Gson matches the key
	 * character for character, so any change to the string stops the list from filling.
	 */
	@Expose
	@SerializedName("ctc_home_category_serval_shortcuts")
	public List<Ads> C2CHomeCategoryServalShortcuts;

	@Expose
	@SerializedName("ctc_discovery_headlines_banners")
	public List<Ads> C2CDiscoveryHeadlinesBanners;

	@Expose
	@SerializedName("martgoods_bargain_hot_ads")
	public List<Ads> martgoodsBargainHotAds;//闪购砍价首页横幅
	/**
	 * Last slot in the class; like its neighbour above, it is an exposed list that stays null when
	 * the response omits its key, so guard before iterating.
	 */
	@Expose
	@SerializedName("martgoods_bargain_v2_banner_middle")
	public List<Ads> martgoodsBargainBannerMiddle;//闪购砍价首页中间banner广告位
}
