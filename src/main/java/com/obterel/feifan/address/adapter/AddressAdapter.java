/*
 * Shows saved addresses as rows with name, phone, region plus detail and a default marker, and
 * turns taps into actions. Tapping the marker sends an update through AddressRequestManager, the
 * edit button or the row opens AddressAddActivity with the address as JSON, and the delete button
 * asks in a dialog before sending a delete. The adapter's own code does not change its items; rows
 * change when the fragment reloads after AddressListRefreshEvent.
 */
package com.obterel.feifan.address.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obterel.feifan.R;
import com.obterel.feifan.address.AddressRequestManager;
import com.obterel.feifan.address.activity.AddressAddActivity;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.loadmore.LoadMoreRecyclerAdapter;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.utils.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class AddressAdapter extends LoadMoreRecyclerAdapter<Address> {

	public AddressAdapter(Context context, List<Address> items) {
		super(context, items);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_address_manager, parent, false);
		return new AddressViewHolder(view);
	}

	@Override
	public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		AddressViewHolder addressHolder = (AddressViewHolder) holder;
		// The listeners below capture this position, so each acts on the item that was at this
		// position when the row was bound.
		final Address address = items.get(position);
		addressHolder.nameView.setText(address.mName);
		addressHolder.phoneView.setText(address.mPhone);
		addressHolder.addressView.setText(address.getRegion() + address.mDetail);
		// Only 1 counts as default; any other value shows the unselected icon and the set-default
		// label.
		if (address.mIsDefault == 1) {// 默认地址设置图片
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_select_fill);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			addressHolder.defaultView.setCompoundDrawables(drawable, null, null, null);
			addressHolder.defaultView.setText("默认地址");
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_select);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			addressHolder.defaultView.setCompoundDrawables(drawable, null, null, null);
			addressHolder.defaultView.setText("设为默认地址");
		}
		addressHolder.defaultView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				setDefaultAddress(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		addressHolder.editView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				editAddress(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		addressHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				showDeleteDialog(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// A tap on the row body does the same as the edit button.
		addressHolder.itemView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				editAddress(position);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public int getItemType(int position) {
		// All rows share one view type.
		return 0;
	}

	@Override
	public int getDataCount() {
		// The adapter is created with null items, so null counts as zero rows.
		return items == null ? 0 : items.size();
	}

	// 设置为默认地址
	private void setDefaultAddress(int position) {
		// Item 0 is taken as the current default if it is one (the list comes default first), and choosing it
		// again sends nothing. Otherwise the chosen address is sent with mIsDefault 1, and the
		// server clears the old default.
		Address addr = (Address) items.get(position).clone();
		// Copies are used so the shown rows are not altered before the reload. For example, with
		// item 0 id 5 marked default and a tap on item 2 with id 9, the ids differ, so a copy of
		// item 2 with mIsDefault 1 is sent.
		Address first = (Address) items.get(0).clone();
		if (addr.mId != first.mId || first.mIsDefault != 1) {
			addr.mIsDefault = 1;
			first.mIsDefault = 0;
			AddressRequestManager.getInstance().updateAddress(addr);
		}
	}

	/**
	 * 点击编辑按钮跳转到添加或修改地址页面
	 */
	private void editAddress(int position) {
		Intent intent = new Intent(context, AddressAddActivity.class);
		// The address goes as a JSON string under "address"; the add button in the fragment opens
		// the same activity without this extra.
		intent.putExtra("address", JsonUtils.toJson(items.get(position)));
		context.startActivity(intent);
	}

	/**
	 * 弹出是否删除地址的对话框
	 *
	 * @param position
	 *            删除位置
	 */
	private void showDeleteDialog(final int position) {
		// A new dialog is built on each tap; cancel only dismisses it, while OK dismisses it and
		// then sends the delete.
		final Dialog dialog = new Dialog(context, R.style.dialog_dim);
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_address_delete, null);
		TextView cancelView = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView okView = (TextView) contentView.findViewById(R.id.tv_ok);
		cancelView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		okView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				// The item is read when OK is tapped, using the position captured when the row was
				// bound.
				Address address = items.get(position);
				AddressRequestManager.getInstance().deleteAddress(address);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog.setContentView(contentView);
		dialog.show();
	}

	class AddressViewHolder extends RecyclerView.ViewHolder {
		/**
		 * Looked up once per holder so that rebinding a recycled row reuses the same views.
		 */
		private TextView nameView, phoneView, addressView, defaultView, editView, deleteView;

		public AddressViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
			addressView = (TextView) itemView.findViewById(R.id.tv_address);
			defaultView = (TextView) itemView.findViewById(R.id.tv_default_address);
			editView = (TextView) itemView.findViewById(R.id.tv_address_edit);
			deleteView = (TextView) itemView.findViewById(R.id.tv_address_delete);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
