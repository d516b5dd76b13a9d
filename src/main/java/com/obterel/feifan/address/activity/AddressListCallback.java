/*
 * Handles each page of the address list. It appends the addresses to the strategy's adapter and
 * advances the page counter, then shows either the list or an empty state with an add button,
 * posting AddressFlag true or false to say whether any addresses are shown. On error it posts
 * AddressFlag(false) and shows an empty view whose click reloads the list through the strategy.
 */
package com.obterel.feifan.address.activity;

import android.view.View;

import com.obterel.feifan.address.model.AddressList;
import com.obterel.feifan.address.stub.AddressFlag;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListResult;
import com.valsaro.minebex.net.RequestCallback;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

class AddressListCallback implements RequestCallback<AddressList> {
    final AddressListStrategy strategy;

    AddressListCallback(AddressListStrategy strategy) {
        this.strategy = strategy;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public void onSuccess(AddressList result) {
        List addresses;
        // The result is accepted either as a List itself or as a ListResult; anything else returns
        // early and leaves the view as it was.
        if ((result instanceof List)) {
            addresses = (List) result;
        } else {
            if (!(result instanceof ListResult)) return;
            addresses = result.getList();
        }
        // Page 1 is a fresh load, so old rows are cleared before adding; later pages append.
        if (strategy.page == 1) strategy.recyclerAdapter.clearItems();
        if ((addresses != null) && (!addresses.isEmpty())) {
            // The counter moves only when rows arrived: page 1 with data makes the next request
            // page 2, while an empty page sets hasMore false instead.
            strategy.page = (1 + strategy.page);
            strategy.recyclerAdapter.addItems(addresses);
            strategy.onDataLoaded(result);
        } else {
            strategy.hasMore = false;
        }
        if ((strategy.dataList != null) && (strategy.dataList.size() != 0)) {
            strategy.addressEmptyView.setVisibility(View.GONE);
            EventBus.getDefault().post(new AddressFlag(true));
        } else {
            // These casts expect the keys put by AddressManageFragment.getExtraParams: Integer
            // image and button ids, a String text and a click listener.
            Map<String, Object> extraParams = strategy.fragment.getExtraParams();
            strategy.addressEmptyView.setVisibility(View.VISIBLE);
            strategy.addressEmptyView.showEmptyStateWithText(((Integer) extraParams.get("imageResource")).intValue(),
                    (String) extraParams.get("text"), -1, ((Integer) extraParams.get("buttonText")).intValue(),
                    (View.OnClickListener) extraParams.get("onClickListener"));
            EventBus.getDefault().post(new AddressFlag(false));
        }
    }

    @Override
    public void onError(Exception e) {
        EventBus.getDefault().post(new AddressFlag(false));
        strategy.addressEmptyView.showEmpty(new AddressListRetryListener(this));
    }

    @Override
    public void onComplete() {
    }
}
