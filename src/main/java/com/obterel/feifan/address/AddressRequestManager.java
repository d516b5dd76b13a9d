/*
 * Sends add, update and delete requests for a shopping address through one shared instance,
 * keeping at most one live request of each kind. Each send method first finishes any unfinished
 * request of the same kind, builds a new one, attaches the matching callback and hands it to
 * ApiBlockRouter.sendUnlessBlocked. The three callbacks behave alike: a true success flag posts
 * AddressListRefreshEvent and then AddressChangedEvent on the default EventBus, a false flag
 * toasts the response message, and an exception goes to ErrorHandler. cancelRequests finishes
 * whatever is still running, for a screen that is going away.
 */
package com.obterel.feifan.address;

import com.obterel.feifan.address.model.AddressUpdateData;
import com.obterel.feifan.address.request.AddAddressRequest;
import com.obterel.feifan.address.request.DelAddressRequest;
import com.obterel.feifan.address.request.UpdAddressRequest;
import com.obterel.feifan.address.stub.AddressChangedEvent;
import com.obterel.feifan.address.stub.AddressListRefreshEvent;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockRouter;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 更新设置默认等地址请求实现类
 */
public class AddressRequestManager {
	/**
	 * Latest request of each kind, replaced on every send and kept so that the next send of that
	 * kind, or cancelRequests, can finish it if it is still running.
	 */
	private UpdAddressRequest updateRequest;
	private DelAddressRequest deleteRequest;
	private AddAddressRequest addRequest;
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static AddressRequestManager instance;

	private AddressRequestManager() {
		// Boolean.FALSE unboxes to false, so this print never runs; the block only references
		// Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Double-checked creation: the unlocked test skips the lock once the instance exists, and the
	 * second test inside the lock stops two threads that both saw null from each building one.
	 */
	public static AddressRequestManager getInstance() {
		if (instance == null) {
			synchronized (AddressRequestManager.class) {
				if (instance == null) {
					instance = new AddressRequestManager();
				}
			}
		}
		return instance;
	}

	public void updateAddress(Address address) {
		// An unfinished earlier update is finished before its reference is overwritten, so no
		// update is left running unreachable by cancelRequests.
		if (updateRequest != null && !updateRequest.isFinished) {
			updateRequest.finish();
		}
		updateRequest = new UpdAddressRequest();
		updateRequest.putAddressParams(address);
		updateRequest.setRequestListener(updateListener);
		ApiBlockRouter.sendUnlessBlocked(updateRequest);
	}

	public void deleteAddress(Address address) {
		if (deleteRequest != null && !deleteRequest.isFinished) {
			deleteRequest.finish();
		}
		deleteRequest = new DelAddressRequest();
		// Delete sends only the address id, while add and update send the whole address through
		// putAddressParams.
		deleteRequest.putAddressId(address.mId);
		deleteRequest.setRequestListener(deleteListener);
		ApiBlockRouter.sendUnlessBlocked(deleteRequest);
	}

	public void addAddress(Address address) {
		if (addRequest != null && !addRequest.isFinished) {
			addRequest.finish();
		}
		addRequest = new AddAddressRequest();
		addRequest.putAddressParams(address);
		addRequest.setRequestListener(addListener);
		ApiBlockRouter.sendUnlessBlocked(addRequest);
	}

	/**
	 * Each check skips a kind that was never sent (null) and a request that has already finished.
	 */
	public void cancelRequests() {
		if (updateRequest != null && !updateRequest.isFinished) {
			updateRequest.finish();
		}
		if (deleteRequest != null && !deleteRequest.isFinished) {
			deleteRequest.finish();
		}
		if (addRequest != null && !addRequest.isFinished) {
			addRequest.finish();
		}
	}

	private RequestCallback<AddressUpdateData> updateListener = new RequestCallback<AddressUpdateData>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onSuccess(AddressUpdateData data) {
			// The call itself completed here; the body's success flag decides between refreshing
			// the list and toasting data.message.
			if (data.success) {
				// The refresh event is posted before the change event, and AddressManageFragment
				// reloads its list when it receives it.
				EventBus.getDefault().post(new AddressListRefreshEvent());
				EventBus.getDefault().post(new AddressChangedEvent());
			} else {
				ToastUtils.showToast(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			ErrorHandler.handleError(e);
		}

		@Override
		public void onComplete() {
		}
	};

	private RequestCallback<CommonData> deleteListener = new RequestCallback<CommonData>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onSuccess(CommonData data) {
			if (data.success) {
				EventBus.getDefault().post(new AddressListRefreshEvent());
				EventBus.getDefault().post(new AddressChangedEvent());
			} else {
				ToastUtils.showToast(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			ErrorHandler.handleError(e);
		}

		@Override
		public void onComplete() {
		}
	};

	private RequestCallback<AddressUpdateData> addListener = new RequestCallback<AddressUpdateData>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onSuccess(AddressUpdateData data) {
			if (data.success) {
				EventBus.getDefault().post(new AddressListRefreshEvent());
				EventBus.getDefault().post(new AddressChangedEvent());
			} else {
				ToastUtils.showToast(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			ErrorHandler.handleError(e);
		}

		@Override
		public void onComplete() {
		}
	};

}
