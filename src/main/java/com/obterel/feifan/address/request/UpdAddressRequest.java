/*
 * Builds the POST call to feifan.user.address.update, whose reply is parsed as AddressUpdateData.
 * It sends the same keys as the add call, and here aid picks which stored address to change.
 */
package com.obterel.feifan.address.request;

import com.obterel.feifan.address.model.AddressUpdateData;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 修改地址
 */
public class UpdAddressRequest extends BaseApiRequest<AddressUpdateData> {

    public UpdAddressRequest() {
        setApiMethod("feifan.user.address.update");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copies each Address field under the server's key, e.g. mZip as zip and mIsDefault as
     * is_default; region fields carry ids, so the names filled in by the list request are not
     * sent.
     */
    public void putAddressParams(Address address) {
        mEntityParams.put("aid", address.mId);
        mEntityParams.put("name", address.mName);
        mEntityParams.put("tel", address.mPhone);
        mEntityParams.put("province", address.mProvinceId);
        mEntityParams.put("city", address.mCityId);
        mEntityParams.put("area", address.mAreaId);
        mEntityParams.put("address", address.mDetail);
        mEntityParams.put("zip", address.mZip);
        mEntityParams.put("is_default", address.mIsDefault);
    }
}
