package com.obterel.feifan.address.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obterel.feifan.R;
import com.obterel.feifan.address.stub.AddressFlag;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.SwipeBackActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

/**
 * 收货地址管理 (route feifan/area_view): hosts AddressManageFragment. The add button below the list
 * shows while addresses exist; the empty state has its own.
 */
public class AddressManageActivity extends SwipeBackActivity {
	private View addButton;

	public AddressManageActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_manage);
		setTitle(R.string.address_manage_title);
		addButton = findViewById(R.id.btn_add_address);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				startActivity(new Intent(AddressManageActivity.this, AddressAddActivity.class));
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// BaseActivity unregisters in onDestroy.
		EventBus.getDefault().register(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_address_container, new AddressManageFragment()).commit();
		}
	}

	/**
	 * The list posts whether any address exists after each load.
	 */
	public void onEventMainThread(AddressFlag flag) {
		addButton.setVisibility(flag.isEnabled() ? View.VISIBLE : View.GONE);
	}
}
