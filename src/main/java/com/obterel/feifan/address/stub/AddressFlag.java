package com.obterel.feifan.address.stub;

import com.valsaro.android.nuwa.Hack;

public class AddressFlag {
    private boolean enabled = false;

    public AddressFlag(boolean stubbed) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        enabled = stubbed;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
