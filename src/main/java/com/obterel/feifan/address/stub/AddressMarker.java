package com.obterel.feifan.address.stub;

import com.valsaro.android.nuwa.Hack;

public class AddressMarker {

    public AddressMarker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
