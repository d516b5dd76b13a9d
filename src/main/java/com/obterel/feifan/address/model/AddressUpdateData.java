/*
 * Gson-mapped reply to adding or updating an address, holding four values beyond those of
 * CommonData; each comes from the JSON key in its @SerializedName, and an int whose key is absent
 * stays 0.
 */
package com.obterel.feifan.address.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;

public class AddressUpdateData extends CommonData {
    @Expose
    @SerializedName("authorized")
    public int mAuthorized;
    @Expose
    @SerializedName("card_number")
    public String mCardNumber;
    @Expose
    @SerializedName("card_status")
    public int mCardStatus;
    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;

    public AddressUpdateData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
