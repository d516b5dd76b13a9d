/*
 * Data-less marker type whose constructor does nothing observable.
 */
package com.obterel.feifan.address.stub;

import com.valsaro.android.nuwa.Hack;

public class AddressChangedEvent {

    public AddressChangedEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
