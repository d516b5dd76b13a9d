/*
 * Hosts the address management list and ties it to the event bus. When the activity is created it
 * registers for events and loads the first page, and each AddressListRefreshEvent, posted after a
 * successful add, update or delete, triggers another reload. onDestroyView cancels pending address
 * requests and unregisters, pairing with the registration made at creation.
 */
package com.obterel.feifan.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obterel.feifan.R;
import com.obterel.feifan.address.AddressRequestManager;
import com.obterel.feifan.address.adapter.AddressAdapter;
import com.obterel.feifan.address.stub.AddressListRefreshEvent;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.views.EmptyView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AddressManageFragment extends FrameFragment {
	/**
	 * Set by AddressListStrategy.createRecyclerAdapter, which is why it is package-private.
	 */
	AddressAdapter adapter;

	public AddressManageFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// register for address events and load the list
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EventBus.getDefault().register(this);
		reload();
	}

	@Override
	protected ViewStrategy createViewStrategy() {
		return new AddressListStrategy(this);
	}

	@Override
	public Map<String, Object> getExtraParams() {
		// A new map on each call; its keys and value types must match the casts in
		// AddressListCallback.
		Map<String,Object> map=new HashMap<String, Object>();
		map.put("imageResource", R.drawable.img_wudizhi);
		map.put("text","您还没有添加地址，请新增收货地址");
		map.put("buttonText", R.string.add_address);
		// The empty state's button opens AddressAddActivity with no address extra.
		map.put("onClickListener", new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent = new Intent(getActivity(), AddressAddActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return map;
	}

	@Override
	public EmptyView getEmptyView() {
		// Returns null; the empty state is shown by the strategy's own addressEmptyView.
		return null;
	}


	/**
	 * The onEventMainThread name makes EventBus run this on the main thread, whatever thread
	 * posted the event.
	 */
	public void onEventMainThread(AddressListRefreshEvent event) {
		reload();
	}

	// cancel pending address requests and stop receiving events
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AddressRequestManager.getInstance().cancelRequests();
		EventBus.getDefault().unregister(this);
	}


}
