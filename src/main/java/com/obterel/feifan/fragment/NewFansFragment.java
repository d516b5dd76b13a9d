/*
 * Lists new fans in a paged RecyclerView through FrameFragment, which takes its view strategy from
 * createViewStrategy and its empty-state content from getExtraParams. The strategy supplies a
 * NewFansAdapter, one NewFansGetRequest per page and a vertical layout manager. When its view is
 * created, it copies its RecyclerView back to the fragment. onActivityCreated then loads from the
 * top through reloadFromTop.
 */
package com.obterel.feifan.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obterel.feifan.R;
import com.obterel.feifan.adapter.NewFansAdapter;
import com.obterel.feifan.model.NewFansList;
import com.obterel.feifan.request.NewFansGetRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.DataRequest;
import com.valsaro.minebex.frame.FrameFragment;
import com.valsaro.minebex.frame.loadmore.LoadMoreRecyclerAdapter;
import com.valsaro.minebex.frame.viewstrategy.RecyclerViewStrategy;
import com.valsaro.minebex.frame.viewstrategy.ViewStrategy;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.views.BackToTopButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

public class NewFansFragment extends FrameFragment {
    /**
     * Set only inside the strategy's createView. reloadFromTop uses it without a null check, so it
     * may only be called after that view exists.
     */
    private RecyclerView recyclerView;

    public NewFansFragment() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated comes after onCreateView in the fragment lifecycle, the point at which
        // recyclerView is expected to hold the strategy's list.
        reloadFromTop();
    }

    public void reloadFromTop() {
        // Scrolling first means the reloaded first page is shown from its start rather than at the
        // old offset.
        recyclerView.scrollToPosition(0);
        reload();
    }

    @Override
    protected ViewStrategy createViewStrategy() {
        return new RecyclerViewStrategy<Object, NewFansList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected LoadMoreRecyclerAdapter<Object> createRecyclerAdapter() {
                // The adapter is kept in the strategy's recyclerAdapter field as well as returned
                // to the caller.
                this.recyclerAdapter = new NewFansAdapter(NewFansFragment.this);
                return this.recyclerAdapter;
            }

            @Override
            protected DataRequest<NewFansList> createRequest(int page) {
                // Each page number gets a new request object, so one page's request state is never
                // reused for another.
                NewFansGetRequest request = new NewFansGetRequest();
                request.setPage(page);
                return request;
            }

            @Override
            protected RecyclerView.LayoutManager createLayoutManager() {
                LinearLayoutManager layoutManager = new LinearLayoutManager(NewFansFragment.this.getActivity());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                return layoutManager;
            }

            @Override
            public View createView(LayoutInflater inflater, ViewGroup container) {
                View rootView = super.createView(inflater, container);
                // Copied out so reloadFromTop can reach the strategy's list.
                NewFansFragment.this.recyclerView = this.recyclerView;

                BackToTopButton backTop = (BackToTopButton) rootView.findViewById(R.id.back_top);
                // The back-to-top button is bound to the strategy's refreshView, the same view
                // that wraps the list that reloadFromTop scrolls.
                backTop.setup(this.refreshView, 15);

                return rootView;
            }
        };
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Values mix one literal string under "text" with drawable and string resource ids under
        // the other keys, plus the listener for the empty-state button.
        Map<String, Object> map = new HashMap<>();
        map.put("imageResource", R.drawable.ic_buyer);
        map.put("text", "没有新粉丝");
        map.put("textSub", R.string.new_fans_empty_sub);
        map.put("buttonText", R.string.new_fans_invite);
        map.put("onClickListener", emptyClickListener);
        return map;
    }

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Tapping the empty-state button shows a fixed toast.
            ToastUtils.showToast("has no data");
            NBSEventTraceEngine.onClickEventExit();
        }
    };
}
