/*
 * Models one order entry that Gson parses from an order list response, with money held as integers
 * and status held as one of the STATUS_ string codes. Two static lookups turn a status code into a
 * string resource id for display. The three-argument form handles its special cases by trade type
 * and mall type first, then delegates to the one-argument form. getFee turns the integer total
 * price into a decimal string with two places.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.c2c.bean.UserInfoItem;

import java.math.BigDecimal;
import java.util.List;

public class Order extends MineBexBaseModel {
    /**
     * 待支付
     */
    public static final String STATUS_WAIT_FOR_PAY = "WAIT_FOR_PAY";

    /**
     * 待成团
     */
    public static final String STATUS_WAIT_FOR_GROUP = "WAIT_FOR_GROUP";

    /**
     * 待发货
     */
    public static final String STATUS_WAIT_FOR_SHIPPING = "WAIT_FOR_SHIPPING";

    /**
     * 待收货
     */
    public static final String STATUS_WAIT_FOR_RECEIVING = "WAIT_FOR_RECEIVING";

    /**
     * 待评价
     */
    public static final String STATUS_UNCOMMENT = "UNCOMMENT";
    /**
     * 已完成
     */
    public static final String STATUS_DONE = "DONE";
    /**
     * 已关闭
     */
    public static final String STATUS_CLOSED = "CLOSE";

    /**
     * 已删除
     */
    public static final String STATUS_DELETED = "DELETE";
    /**
     * c2c不需要发送快递
     */
    public static final String SHIPMENT_ID_C2C_DELIVER_DIRECTLY = "0";

    public boolean isEnd;

    public int orderIndex;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    /**
     * 状态
     */
    @Expose
    @SerializedName("status")
    public String mStatus;

    /**
     * 运费
     */
    @Expose
    @SerializedName("shipping_fee")
    public int mShippingFee;

    @Expose
    @SerializedName("payment")
    public int mPayment;

    /**
     * 总价
     */
    @Expose
    @SerializedName("total_fee")
    public int mTotalPrice;

    /**
     * 商品总价
     */
    @Expose
    @SerializedName("origin_fee")
    public int mOriginPrice;

    /**
     * 订单id
     */
    @Expose
    @SerializedName("oid")
    public String mId;

    @Expose
    @SerializedName("uid")
    public String mUid;

    /**
     * 订单创建时间
     */
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    /**
     * 商品
     */
    @Expose
    @SerializedName("items")
    public List<Product> mItems;

    @Expose
    @SerializedName("item_count")
    public int mItemCount;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("with_coupon")
    public boolean mWithCoupon;

    /**
     * 后点壳子结束符
     */
    @Expose
    @SerializedName("back_shell_end")
    public String mBackShellEnd;

    /**
     * 是否已经发货，目前用在金牌卖家订单
     */
    @Expose
    @SerializedName("shipping_button_gray")
    public int mIsShipping;

    /**
     * 金牌卖家订单跳转用，可直接前往H5  {@link #mIsShipping}
     */
    @Expose
    @SerializedName("jump_url")
    public String mJumpUrl;

    @Expose
    @SerializedName("nick")
    public String mNick;

    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;

    /**
     * 积分抵扣
     */
    @Expose
    @SerializedName("point_fee")
    public int mPointFee;

    /**
     * 头像
     */
    @Expose
    @SerializedName("avatar")
    public String mAvatar;

    /**
     * 支付时间
     */
    @Expose
    @SerializedName("gmt_payed")
    public long mPaidTime;

    /**
     * 操作文案
     */
    @Expose
    @SerializedName("op_text")
    public String mOpText;

    /**
     * 商品不可物流状态
     */
    @Expose
    @SerializedName("unable_delivery")
    public int mUnableDelivery;

    /**
     * 商品不支持七天无理由退货
     */
    @Expose
    @SerializedName("unable_confirm")
    public int mUnableConfirm;

    /**
     * This field and several below have SerializedName but no Expose. A Gson instance that
     * excludes unexposed fields would leave them at their defaults.
     */
    @SerializedName("order_attr")
    public int mOrderType;

    @SerializedName("seller_uid")
    public String mSellerUid;

    @SerializedName("shop_name")
    public String mShopName;

    @Expose
    @SerializedName("seller_profile")
    public UserInfoItem mSellerProfile;

    @Expose
    @SerializedName("remark")
    public String mRemark;

    @SerializedName("status_text")
    public String mStatusText;

    @SerializedName("vir_service_type")
    public int mVirtualType;

    @SerializedName("group_code")
    public String mGroupCode;

    @SerializedName("is_zero_go")
    public int isZeroGo;

    /**
     * The value of isZeroGo that matches this constant. Any other value, including the default 0
     * when the key is missing, does not match.
     */
    public static final int ZERO_GO = 1;

    @SerializedName("card_suggestion")
    public CardSuggestion mCardSuggestion;

    @Expose
    @SerializedName("promotion_text")
    public String mPromotionText;

    @Expose
    @SerializedName("gmt_done")
    public int mGmtDone;

    /**
     * 获取订单状态的字符串资源id
     *
     * @param status
     * @return
     */
    public static int getTradeStatusStringResourceId(String status) {
        // TextUtils.equals treats two nulls as equal and a null against a non-null as unequal. A
        // null or unrecognised status therefore fails every branch and ends at
        // order_status_unknown.
        if (TextUtils.equals(status, STATUS_WAIT_FOR_PAY)) {
            return R.string.order_status_unpaid;
        } else if (TextUtils.equals(status, STATUS_DELETED)) {
            return R.string.order_status_deleted;
        } else if (TextUtils.equals(status, STATUS_CLOSED)) {
            return R.string.order_status_closed;
        } else if (TextUtils.equals(status, STATUS_DONE)) {
            return R.string.order_status_done;
        } else if (TextUtils.equals(status, STATUS_WAIT_FOR_SHIPPING)) {
            return R.string.order_status_wait_for_shipping;
        } else if (TextUtils.equals(status, STATUS_WAIT_FOR_RECEIVING)) {
            return R.string.order_status_wait_for_receiving;
        } else if (TextUtils.equals(status, STATUS_UNCOMMENT)) {
            return R.string.order_status_wait_for_comment;
        } else if (TextUtils.equals(status, STATUS_WAIT_FOR_GROUP)) {
            return R.string.order_status_wait_for_group;
        }
        return R.string.order_status_unknown;
    }

    /**
     * 获取订单状态的字符串资源id
     *
     * @param status
     *                   订单状态
     * @param tradeType
     *                   交易类型
     * @return
     */
    public static int getTradeStatusStringResourceId(String status, String tradeType, int mallType) {

        // A finished order that is not c2c and has mallType 5 is shown as awaiting comment rather
        // than done, and a null tradeType counts as not c2c. Example: status DONE, tradeType null
        // and mallType 5 give order_status_wait_for_comment, while mallType 4 falls through to
        // order_status_done.
        if (TextUtils.equals(status, STATUS_DONE) && !TextUtils.equals(tradeType, "c2c") && mallType == 5) {
            return R.string.order_status_wait_for_comment;
        }

        // Travel orders relabel only the receiving and shipping states. Any other travel status
        // goes on to the generic mapping.
        if (TextUtils.equals(tradeType, "travel")) {
            if (TextUtils.equals(status, STATUS_WAIT_FOR_RECEIVING)) {
                return R.string.order_status_travel;
            } else if (TextUtils.equals(status, STATUS_WAIT_FOR_SHIPPING)) {
                return R.string.order_status_travel_ship;
            }
        }


        // Every remaining case uses the single-argument mapping, so a status added there is picked
        // up by both overloads.
        return getTradeStatusStringResourceId(status);
    }

    /**
     * Reads mTotalPrice as hundredths by dividing it by 100 at scale 2 with half-up rounding. For
     * example, 1999 gives "19.99", 5 gives "0.05" and 0 gives "0.00". An integer divided by 100 is
     * always exact at two places, so the rounding mode never changes the value.
     */
    public String getFee() {
        return new BigDecimal(mTotalPrice).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP)
                .toString();
    }
}
