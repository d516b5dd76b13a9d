/*
 * Holds the full detail of one order as Gson parses it: price breakdown, shipment history,
 * receiver, invoice, after-sale, travel, presale and group-buy data. It has no methods, so the
 * code that renders an order reads the public fields directly. The creation and payment times are
 * boxed Long, so they stay null rather than 0 when the response omits them. Every other numeric
 * field here is a primitive and defaults to 0 or false.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;

import java.util.List;

public class OrderDetail extends MineBexBaseModel {

    /**
     * 订单内容
     */
    @Expose
    @SerializedName("order_items")
    public List<Product> mProducts;

    /**
     * 订单号
     */
    @Expose
    @SerializedName("oid")
    public String mId;

    /**
     * 物流文案描述
     */
    @Expose
    @SerializedName("tip")
    public String mTip;

    /**
     * 原价
     */
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;

    /**
     * 购物券抵扣金额
     */
    @Expose
    @SerializedName("coupon_fee")
    public int mCouponFee;

    /**
     * 积分抵扣减少金额
     */
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;

    /**
     * 涨价减少金额
     */
    @Expose
    @SerializedName("change_fee")
    public int mChangeFee;

    /**
     * 运费
     */
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;

    /**
     * 实际支付金额,以分为单位
     */
    @Expose
    @SerializedName("payment")
    public int mPayment;

    /**
     * 总实际支付金额,单位分
     */
    @Expose
    @SerializedName("total_fee")
    public int mPrice;

    /**
     * 订单状态
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    /**
     * 订单交易id
     */
    @Expose
    @SerializedName("tid")
    public int mTradeId;

    /**
     * A plain int code from the type key, kept separate from mOrderType, which comes from
     * order_attr.
     */
    @Expose
    @SerializedName("type")
    public int mType;

    /**
     * 订单生成时间
     */
    @Expose
    @SerializedName("gmt_create")
    public Long mGeneratedTime;

    /**
     * 支付时间
     */
    @Expose
    @SerializedName("gmt_payed")
    public Long mPaiedTime;

    /**
     * 用户买了商品的件数
     */
    @Expose
    @SerializedName("item_num")
    public int mProductCount;

    /**
     * Access is by position. Before reading index 0 or 1, a caller must check that the list is
     * non-null and long enough, because Gson leaves it null when shipments is missing.
     */
    @Expose
    @SerializedName("shipments")
    public List<ShipmentState> mRecentShipments;// 0:最新状态;1:上次状态

    @Expose
    @SerializedName("receiver_name")
    public String mReceiveName;

    @Expose
    @SerializedName("receiver_phone")
    public String mReceivePhone;

    @Expose
    @SerializedName("receiver_address")
    public String mReceiveAddress;

    @Expose
    @SerializedName("brand_info")
    public String mBrandInfo;

    @Expose
    @SerializedName("remark")
    public String mRemark;

    @Expose
    @SerializedName("refund_type")
    public String mRefundType;

    /**
     * 发票抬头
     */
    @Expose
    @SerializedName("invoice_name")
    public String mInvoiceName;

    /**
     * 发票类型 0无1:个人2:单位
     */
    @Expose
    @SerializedName("invoice_type")
    public int mInvoiceType;

    @Expose
    @SerializedName("expenses")
    public List<SizeItem.SizeKV> mExpenses;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("is_rate")
    public boolean mIsRated;

    /**
     * 是否可以退货，0不可以退货(不用显示) 1可以退货(显示)
     */
    @Expose
    @SerializedName("can_turnback")
    public int mCanTurnback;

    /**
     * 订单所处的大的状态 {@link Order#STATUS_WAIT_FOR_RECEIVING}
     */
    @SerializedName("status_text")
    public String mStatusText;

    /**
     * 订单的小状态，根据大状态来判断{@link #mStatusText}
     */
    @SerializedName("sub_status_text")
    public String mSubStatusText;

    @Expose
    @SerializedName("mall_type")
    public int mMallType;

    /**
     * The platform and talent coupon amounts are separate int fields next to mCouponFee, and
     * nothing here combines them.
     */
    @Expose
    @SerializedName("platform_coupon_fee")
    public int mPlatfromCoupon;

    @Expose
    @SerializedName("talent_coupon_fee")
    public int mTalentCoupon;

    @Expose
    @SerializedName("is_display_aftersale")
    public int mIsDisplayAftersale;

    /**
     * 金牌卖家订单是否发货
     */
    @Expose
    @SerializedName("shipping_button_gray")
    public int mIsShipping;

    @Expose
    @SerializedName("unable_delivery")
    public int mUnableDelivery;

    @Expose
    @SerializedName("seller_profile")
    public UserInfoItem mSellerProfile;

    /**
     * Nested lists of TravellerInfo, read exactly as the JSON arrives. Either level may be null
     * when absent.
     */
    @SerializedName("traveller_infos")
    public List<List<TravellerInfo>> mTravellerInfo;

    @SerializedName("travel_item")
    public TravelItem mTravelItem;

    /**
     * 是否可申请售后
     */
    @SerializedName("enable_apply_return")
    public boolean mEnableApplyReturn;

    /**
     * 售后申请状态 0 默认或已发货 1退货中/退款中
     */
    @SerializedName("apply_return_status")
    public int mApplyReturnStatus;

    /**
     * 降低申请售后按钮距离发货时间的大小
     */
    @SerializedName("apply_return_left_time")
    public int mApplyReturnLeftTime;

    @SerializedName("compensation")
    public OrderCompensationItem mOrderCompensationItem;

    @Expose
    @SerializedName("seller_remark")
    public String mSellerRemark;

    /**
     * Has no SerializedName, so with Gson's default naming the field name itself is the JSON key.
     */
    @Expose
    public String order_shell_msg;

    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;

    // 仅在订单详情页包含的订单类型判断字段。1-自营-备货,2-自营-现货,3-自营-支持7天退货，5-集采，6-二手闲置,7-约饭,8-拼团,9-熊孩子,10-随心贝, 11-旅游
    @SerializedName("order_attr")
    public int mOrderType;

    /**
     * The presale group covers is_presell, the deposit and final payment amounts, the deposit
     * status, and the start and end of the pay window. Each is a primitive, so a missing key reads
     * as 0.
     */
    @SerializedName("presell_final_payment")
    public int mFinalPayment;

    @SerializedName("presell_deposit")
    public int mDeposit;

    @SerializedName("is_presell")
    public int mIsPresell;

    @SerializedName("presell_deposit_status")
    public int mPresellStatus;

    @SerializedName("presell_paytime_begin")
    public long mPresellBeginTime;

    @SerializedName("presell_paytime_end")
    public long mPresellEndTime;

    @SerializedName("gmt_pre_ship")
    public long mGmtPreShip;

    @SerializedName("order_group_info")
    public PinTuanOrderInfo mPintuanOrderInfo;

    /**
     * 订单红色显示文本
     */
    @SerializedName("headline_tips")
    public List<OrderHeadlineTip> mHeadlineTips;

    /**
     * The same vir_service_type key fills this field and the mVirtualType field in Order.
     */
    @SerializedName("vir_service_type")
    public int mVirServiceType;

    @SerializedName("group_code")
    public String mGroupCode;

    /**
     * Shares the is_zero_go key with Order.isZeroGo, where Order.ZERO_GO holds the matching value
     * 1.
     */
    @SerializedName("is_zero_go")
    public int mIsZeroGo;
}
