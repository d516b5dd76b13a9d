package com.obterel.feifan.address.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.obterel.feifan.R;
import com.obterel.feifan.address.AddressRequestManager;
import com.obterel.feifan.address.stub.AddressChangedEvent;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.activity.SwipeBackActivity;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.RegionDB;
import com.valsaro.minebex.model.RegionModel;
import com.valsaro.minebex.utils.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增或修改收货地址 (route feifan/add_address). With the extra "address" (the address as JSON) the
 * form edits that address and saves it as an update; without it, it adds a new one. The regions
 * are picked province, city, area from RegionDB. A successful save posts AddressChangedEvent,
 * which closes the form; a refused one shows the server's message and stays.
 */
public class AddressAddActivity extends SwipeBackActivity {
	private Address address;
	private boolean editing;
	private EditText nameEdit, phoneEdit, detailEdit, zipEdit;
	private Spinner provinceSpinner, citySpinner, areaSpinner;
	private CheckBox defaultBox;
	private List<RegionModel> provinces = new ArrayList<>(), cities = new ArrayList<>(), areas = new ArrayList<>();

	public AddressAddActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_add);
		String json = getIntent().getStringExtra("address");
		editing = json != null;
		address = editing ? JsonUtils.fromJson(json, Address.class) : new Address();
		setTitle(editing ? R.string.address_edit_title : R.string.add_address);

		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		detailEdit = (EditText) findViewById(R.id.et_address);
		zipEdit = (EditText) findViewById(R.id.et_zip);
		provinceSpinner = (Spinner) findViewById(R.id.sp_province);
		citySpinner = (Spinner) findViewById(R.id.sp_city);
		areaSpinner = (Spinner) findViewById(R.id.sp_area);
		defaultBox = (CheckBox) findViewById(R.id.cb_default);
		nameEdit.setText(address.mName);
		phoneEdit.setText(address.mPhone);
		detailEdit.setText(address.mDetail);
		zipEdit.setText(address.mZip);
		defaultBox.setChecked(address.mIsDefault == 1);

		// Each choice fills the next spinner with its children.
		provinces = RegionDB.getRegionModelList("0");
		showRegions(provinceSpinner, provinces, address.mProvinceId);
		provinceSpinner.setOnItemSelectedListener(new RegionSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				cities = RegionDB.getRegionModelList(provinces.get(position).id);
				showRegions(citySpinner, cities, address.mCityId);
			}
		});
		citySpinner.setOnItemSelectedListener(new RegionSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				areas = RegionDB.getRegionModelList(cities.get(position).id);
				showRegions(areaSpinner, areas, address.mAreaId);
			}
		});

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				save();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// BaseActivity unregisters in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * Shows the regions and selects the one with selectedId, else the first.
	 */
	private void showRegions(Spinner spinner, List<RegionModel> regions, int selectedId) {
		List<String> names = new ArrayList<>();
		int selection = 0;
		for (RegionModel region : regions) {
			if (region.id.equals(String.valueOf(selectedId))) {
				selection = names.size();
			}
			names.add(region.name);
		}
		spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names));
		spinner.setSelection(selection);
	}

	private static int selectedId(List<RegionModel> regions, Spinner spinner) {
		int position = spinner.getSelectedItemPosition();
		return position >= 0 && position < regions.size() ? Integer.parseInt(regions.get(position).id) : 0;
	}

	private void save() {
		address.mName = nameEdit.getText().toString().trim();
		address.mPhone = phoneEdit.getText().toString().trim();
		address.mDetail = detailEdit.getText().toString().trim();
		address.mZip = zipEdit.getText().toString().trim();
		address.mIsDefault = defaultBox.isChecked() ? 1 : 0;
		address.mProvinceId = selectedId(provinces, provinceSpinner);
		address.mCityId = selectedId(cities, citySpinner);
		address.mAreaId = selectedId(areas, areaSpinner);
		if (editing) {
			AddressRequestManager.getInstance().updateAddress(address);
		} else {
			AddressRequestManager.getInstance().addAddress(address);
		}
	}

	/**
	 * Posted after a successful add, update or delete.
	 */
	public void onEventMainThread(AddressChangedEvent event) {
		finish();
	}

	private abstract static class RegionSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
}
