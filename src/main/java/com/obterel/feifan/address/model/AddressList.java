/*
 * Gson-mapped page of addresses: each field is filled from the JSON key in its @SerializedName,
 * and getList hands the addresses out through ListResult so list-handling code can read them
 * without knowing this type.
 */
package com.obterel.feifan.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class AddressList extends MineBexBaseModel implements ListResult<Address> {
    @Expose
    @SerializedName("addresses")
    public List<Address> mAddress;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("page")
    public int mPage;

    public AddressList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the parsed list itself, which stays null if the reply had no addresses key.
     */
    @Override
    public List<Address> getList() {
        return mAddress;
    }
}
