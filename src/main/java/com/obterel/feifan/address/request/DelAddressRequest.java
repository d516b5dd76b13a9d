/*
 * POST call to feifan.user.address.del with a CommonData reply; the address to remove is given by
 * putAddressId.
 */
package com.obterel.feifan.address.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 删除地址
 */
public class DelAddressRequest extends BaseApiRequest<CommonData> {

    public DelAddressRequest() {
        setApiMethod("feifan.user.address.del");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sends the id under aid, the same key the add and update calls use.
     */
    public void putAddressId(int aid) {
        mEntityParams.put("aid", aid);
    }
}
