/*
 * Wraps one boolean that is fixed at construction and read back by isEnabled; nothing here changes
 * it later.
 */
package com.obterel.feifan.address.stub;

import com.valsaro.android.nuwa.Hack;

public class AddressFlag {
    private boolean enabled = false;

    public AddressFlag(boolean enabled) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
