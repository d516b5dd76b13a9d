package com.obterel.feifan.address.stub;

import com.valsaro.android.nuwa.Hack;

public class AddressPlaceholder {

    public AddressPlaceholder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
