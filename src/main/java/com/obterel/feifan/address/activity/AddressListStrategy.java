/*
 * Configures the paged address list for AddressManageFragment. Each page is fetched with a
 * GetAddressListRequest carrying the page number, drawn by an AddressAdapter in a vertical
 * LinearLayoutManager, and answered by an AddressListCallback. createView turns pull-to-refresh
 * off, hides the base empty view and adds its own EmptyView, which the callback switches between
 * list, empty and error states.
 */
package com.obterel.feifan.address.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obterel.feifan.R;
import com.obterel.feifan.address.adapter.AddressAdapter;
import com.obterel.feifan.address.model.AddressList;
import com.obterel.feifan.address.request.GetAddressListRequest;
import com.valsaro.minebex.views.EmptyView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.loadmore.LoadMoreRecyclerAdapter;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.net.RequestCallback;

class AddressListStrategy extends RecyclerViewStrategy<Address, AddressList> {
    /**
     * Assigned in createView only when the content view is a ViewGroup; AddressListCallback uses
     * it without a null check.
     */
    EmptyView addressEmptyView;
    final AddressManageFragment fragment;

    AddressListStrategy(AddressManageFragment fragment) {
        super();
        this.fragment = fragment;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    protected DataRequest createRequest(int page) {
        // Every page request is built by createPageRequest, so changing the request type happens
        // there.
        return createPageRequest(page);
    }

    protected PageRequest<AddressList> createPageRequest(int page) {
        GetAddressListRequest request = new GetAddressListRequest();
        request.setPage(page);
        return request;
    }

    @Override
    protected LoadMoreRecyclerAdapter<Address> createRecyclerAdapter() {
        // The new adapter is stored on the fragment as well as returned, so the fragment and the
        // base strategy share one instance; it starts with null items.
        fragment.adapter = new AddressAdapter(fragment.getActivity(), null);
        return fragment.adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup group) {
        View contentView = super.createView(inflater, group);
        // With pull-to-refresh off, reloads come only from the fragment's refresh event and the
        // retry click.
        refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The base empty view is hidden and replaced by addressEmptyView from layout_my_empty_view,
        // which shows loading until the first response.
        emptyView.setVisibility(View.GONE);
        if ((contentView instanceof ViewGroup)) {
            ViewGroup contentGroup = (ViewGroup) contentView;
            // With attachToRoot true the layout is added into contentGroup and contentGroup itself
            // is returned, so the empty view is found by searching inside it.
            View inflatedView = inflater.inflate(R.layout.layout_my_empty_view, contentGroup, true);
            this.addressEmptyView = (EmptyView) inflatedView.findViewById(R.id.empty_view);
            this.addressEmptyView.showLoading();
        }
        return contentView;
    }

    @Override
    protected RequestCallback<AddressList> createRequestListener() {
        return new AddressListCallback(this);
    }
}
