/*
 * Click listener for the error empty view: it reloads the address list through the strategy held
 * by its callback, wrapped in the trace engine's enter and exit calls.
 */
package com.obterel.feifan.address.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AddressListRetryListener implements View.OnClickListener {
    final AddressListCallback callback;

    AddressListRetryListener(AddressListCallback callback) {
        this.callback = callback;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        callback.strategy.refresh();
        NBSEventTraceEngine.onClickEventExit();
    }
}
