/*
 * Builds a POST request for the cart-add API method. Each setter puts one body parameter into
 * mEntityParams and returns the same object, so calls can be chained. Calling a setter twice
 * overwrites its key. Any parameter whose setter is never called is left out of the body.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddProductRequest extends BaseApiRequest<AddCartResult> {

	/**
	 * Holds 8, a value callers can pass to setType; nothing in this class reads it.
	 */
	public static final int PINTUAN_TYPE = 8;

	public AddProductRequest(){
		setApiMethod("minebex.cart.add");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	/**
	 * 加入购物车
	 * @param id
	 * @return
	 */
	public AddProductRequest setSkuId(int id){
		mEntityParams.put("sku_id", id);
		return this;
	}
	
	public AddProductRequest setId(int id){
		mEntityParams.put("iid", id);
		return this;
	}
	
	/**
	 * 开启检查保税信息： 1，开启
	 * @param check
	 * @return
	 */
	public AddProductRequest setCheckShipping(boolean check){
		// The flag is sent as the number 1 or 0, not as true/false.
		mEntityParams.put("check_shipping", check?1:0);
		return this;
	}
	
	/**
	 * 设置购买直接结算
	 * @return
	 */
	public AddProductRequest setPayDirect() {
		// This stores a Boolean true, unlike the 1/0 flags, and no setter here removes it once it
		// is set.
		mEntityParams.put("pay_direct", true);
		return this;
	}

    /**
     * 设置直接结算相关的操作类型，小于0时不设置
     * @param payDirectType
     * @return
     */
    public AddProductRequest setPayDirectType(int payDirectType) {
        // A negative value skips the put, so a pay_direct_type set earlier stays in place.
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
	public AddProductRequest setGroupCode(String groupCode){
		// Both null and "" map to "1", so group_code is always present after this call.
		if(!TextUtils.isEmpty(groupCode)){
			mEntityParams.put("group_code", groupCode);
		}else{
			mEntityParams.put("group_code", "1");
		}
		return this;
	}
	
	public AddProductRequest setExceptionType(String exceptionType){
		mEntityParams.put("exception_type", exceptionType);
		return this;
	}
	
	public AddProductRequest setType(int pintuanType) {
		mEntityParams.put("type", pintuanType);
		return this;
	}
	
	public AddProductRequest setNum(int num){
		mEntityParams.put("num", num);
		return this;
	}
	
	/**
	 * 业务重试次数
	 * 
	 * @param time
	 * @return
	 */
	public AddProductRequest setRetryTime(int time){
		mEntityParams.put("retry_time", time);
		return this;
	}
}
