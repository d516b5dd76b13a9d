/*
 * Pages through the user's addresses via feifan.user.address.get, with the page number set as a
 * URL parameter. On the reply, deliverResponse routes through handleAddressList, which fills each
 * address's province, city and area names from RegionDB using their ids before passing the list on
 * to PageRequest's own delivery.
 */
package com.obterel.feifan.address.request;

import com.obterel.feifan.address.model.AddressList;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.RegionDB;

import java.util.List;

/**
 * 地址列表
 */
public class GetAddressListRequest extends PageRequest<AddressList> {

    public GetAddressListRequest() {
        setApiMethod("feifan.user.address.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public GetAddressListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * Calls super.deliverResponse, not this class's, since the override below would send the list
     * straight back here in an endless loop.
     */
    public void handleAddressList(AddressList addressList) {
        resolveRegionNames(addressList.mAddress);
        super.deliverResponse(addressList);
    }

    /**
     * Replaces each name with the RegionDB lookup of its id; a null list throws
     * NullPointerException and an empty one changes nothing.
     */
    private void resolveRegionNames(List<Address> addresses) {
        for (Address address: addresses) {
            address.mProvince = RegionDB.getRegionName(address.mProvinceId);
            address.mCity = RegionDB.getRegionName(address.mCityId);
            address.mArea = RegionDB.getRegionName(address.mAreaId);
        }
    }

    @Override
    public void deliverResponse(AddressList response) {
        handleAddressList(response);
    }
}
