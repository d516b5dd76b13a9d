/*
 * Builds a POST request for the trade-confirm API method through chained setters that put body
 * parameters into mEntityParams. The constructor sets use_pocket_money to 1, so a caller must call
 * setUsePocketMoney(false) to send 0. Boolean flags are encoded as 1 or 0, except pay_direct,
 * which is stored as a Boolean true. Optional string setters skip empty input, except
 * setGroupCode, which substitutes "1".
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TradeConfirmRequest extends BaseApiRequest<ConfirmResult> {

	public TradeConfirmRequest() {
		setApiMethod("minebex.trade.confirm");
		setRequestType(NetRequest.RequestType.POST);
		// This default is written before any caller setter runs, and a later call overwrites it
		// because it uses the same key.
		setUsePocketMoney(true);
	}

	public TradeConfirmRequest setCartIds(String ids){
		mEntityParams.put("cart_ids", ids);
		return this;
	}
	
	public TradeConfirmRequest setCouponIds(String ids){
		mEntityParams.put("my_coupon_brand_ids", ids);
		return this;
	}
	
	/**
	 * c2c优惠券，为空时不设置
	 * @param ids
	 * @return
	 */
	public TradeConfirmRequest setC2CCouponIds(String ids){
		// Null or empty ids leave the key unset, or keep a value set by an earlier call.
		if(!TextUtils.isEmpty(ids))
			mEntityParams.put("my_ctc_coupon_shop_ids", ids);
		return this;
	}
	
	public TradeConfirmRequest setNums(String nums){
		mEntityParams.put("nums", nums);
		return this;
	}
	
	/**
	 * 开启检查保税信息： 1，开启
	 * @param check
	 * @return
	 */
	public TradeConfirmRequest setCheckShipping(boolean check){
		mEntityParams.put("check_shipping", check?1:0);
		return this;
	}
	
	/**
	 * 设置购买直接结算
	 * @return
	 */
	public TradeConfirmRequest setPayDirect() {
		// Stored as a Boolean true rather than as 1, and no setter here removes it.
		mEntityParams.put("pay_direct", true);
		return this;
	}

    /**
     * 设置直接结算相关的操作类型，小于0时不设置
     * @param payDirectType
     * @return
     */
    public TradeConfirmRequest setPayDirectType(int payDirectType) {
        // A negative value skips the put, keeping any earlier pay_direct_type.
        if(payDirectType >= 0){
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }
	
	/**
	 * group_code: 拼团code，为空时传 1
	 * 
	 * @param groupCode
	 * @return
	 */
	public TradeConfirmRequest setGroupCode(String groupCode){
		// Null and "" both become "1", so group_code is always sent after this call.
		if(!TextUtils.isEmpty(groupCode)){
			mEntityParams.put("group_code", groupCode);
		}else{
			mEntityParams.put("group_code", "1");
		}
		return this;
	}
	
	/**
	 * @param useCashBalance 1: 是; 其余: 否
	 */
	public TradeConfirmRequest setUseCashBalance(boolean useCashBalance){
		mEntityParams.put("use_cash_balance", useCashBalance ? 1 : 0);
		return this;
	}
	
	public TradeConfirmRequest setHiddenCartItems(boolean hiddenCartItems){
		mEntityParams.put("hidden_cart_items", hiddenCartItems ? 1 : 0);
		return this;
	}
	
	/**
	 * use_point_fee: 1是, 0 否
	 * @param usePointFee
	 * @return
	 */
	public TradeConfirmRequest setUsePointFee(boolean usePointFee){
		mEntityParams.put("use_point_fee", usePointFee ? 1 : 0);
		return this;
	}
	
	/**
	 * 优惠券id设置
	 * @param couponId
	 */
	public TradeConfirmRequest setCouponId(String couponId){
		// A null or empty coupon id leaves coupon_id out of the body.
		if(!TextUtils.isEmpty(couponId)){
			mEntityParams.put("coupon_id", couponId);
		}
		return this;
	}
	
	public TradeConfirmRequest setAid(int aid){
		// aid is sent as a decimal string, so 42 becomes "42" rather than an int.
		mEntityParams.put("aid", aid +"");
		return this;
	}
	
	public TradeConfirmRequest setUsePocketMoney(boolean usePocketMoney){
		mEntityParams.put("use_pocket_money", usePocketMoney ? 1 : 0);
		return this;
	}
}
