/*
 * Shows the signed-in user's profile and earnings in a pull-to-refresh scroll view and sends taps
 * on its rows to in-app web pages or settings. onCreateView builds the views through initViews.
 * onResume (only when logged in) and a pull both call requestUserInfo, which sends a
 * FeifanUserGetRequest. Its callback caches the user in UserSessionManager, fills the views
 * through bindUserInfo and ends the refresh animation. Eight rows share this fragment's onClick,
 * while the avatar has its own listener that checks login.
 */
package com.obterel.feifan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.feifan.R;
import com.obterel.feifan.model.FeifanUserInfo;
import com.obterel.feifan.request.FeifanUserGetRequest;
import com.obterel.feifan.share.NavigationHelper;
import com.obterel.feifan.share.PriceFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshScrollView pullToRefreshScrollView;

    private ScrollView refreshableScrollView;

    private ImageView avatarView;

    private TextView nickView;

    private TextView idView;

    private TextView helpView;

    private TextView awardView;

    private TextView withdrawBalanceView;

    private TextView fansNumView;

    private TextView fansSoldNumView;

    private LinearLayout withdrawBalanceLayout;

    private LinearLayout awardLayout;

    private LinearLayout qrCodeLayout;

    private LinearLayout fansLayout;

    private LinearLayout fansSoldNumLayout;

    private LinearLayout serviceCenterLayout;

    private LinearLayout settingLayout;

    /**
     * Last user-info request. requestUserInfo reads its isFinished flag, so a pull during
     * onResume's request does not send a second one.
     */
    private FeifanUserGetRequest userInfoRequest;

    /**
     * Callbacks touch views set in initViews. Requests only start from onResume or a pull,
     * both of which come after onCreateView.
     */
    private RequestCallback<FeifanUserInfo> userInfoCallback = new RequestCallback<FeifanUserInfo>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            // Ends the pull indicator; a load started by onResume rather than a pull also passes
            // through here.
            pullToRefreshScrollView.onRefreshComplete();
        }

        @Override
        public void onSuccess(FeifanUserInfo result) {
            // A null result leaves the previous values on screen and the cached user unchanged.
            if (result != null) {
                UserSessionManager.saveUser(result);
                bindUserInfo(result);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }
    };

    public MineFragment() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scroll);
        // A pull goes through requestUserInfo's guard, so a pull made while a request runs sends
        // nothing; that running request's onComplete is what ends the indicator.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                requestUserInfo();
            }
        });

        refreshableScrollView = pullToRefreshScrollView.getRefreshableView();
        // content_mine takes the scroll view as its parent for layout params but is not attached
        // here; a ScrollView holds a single child, which is added at the end of initViews.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.content_mine, refreshableScrollView, false);
        avatarView = (ImageView) contentView.findViewById(R.id.iv_avatar);
        idView = (TextView) contentView.findViewById(R.id.tv_id);
        nickView = (TextView) contentView.findViewById(R.id.tv_nick);
        helpView = (TextView) contentView.findViewById(R.id.tv_help);
        awardView = (TextView) contentView.findViewById(R.id.tv_award);
        withdrawBalanceView = (TextView) contentView.findViewById(R.id.tv_withdraw_balance);
        fansNumView = (TextView) contentView.findViewById(R.id.tv_fans_num);
        fansSoldNumView = (TextView) contentView.findViewById(R.id.tv_fans_sold_num);
        withdrawBalanceLayout = (LinearLayout) contentView.findViewById(R.id.ll_withdraw_balance);
        awardLayout = (LinearLayout) contentView.findViewById(R.id.ll_award);
        qrCodeLayout = (LinearLayout) contentView.findViewById(R.id.ll_qr_code);
        fansLayout = (LinearLayout) contentView.findViewById(R.id.ll_fans);
        fansSoldNumLayout = (LinearLayout) contentView.findViewById(R.id.ll_fans_sold_num);
        serviceCenterLayout = (LinearLayout) contentView.findViewById(R.id.ll_service_center);
        settingLayout = (LinearLayout) contentView.findViewById(R.id.ll_setting);

        qrCodeLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        fansSoldNumLayout.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        helpView.setOnClickListener(this);
        awardLayout.setOnClickListener(this);
        withdrawBalanceLayout.setOnClickListener(this);

        // Avatar taps only run the login check in NavigationHelper; they do not go through this
        // fragment's onClick switch.
        avatarView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NavigationHelper.checkLoginOrRedirect(getActivity());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        refreshableScrollView.addView(contentView);
    }

    private void bindUserInfo(FeifanUserInfo userInfo) {
        // Award and withdraw balance are both formatted with formatRatio(value, 100, 2), so they
        // share one scale, while the fans' sales total uses formatPrice.
        ImageLoader.with(this).load(userInfo.mAvatar).placeholder(R.drawable.img_portrait).into(avatarView);
        nickView.setText(userInfo.mNick);
        awardView.setText(PriceFormatter.formatRatio(userInfo.mAward, 100, 2));
        withdrawBalanceView.setText(PriceFormatter.formatRatio(userInfo.mWithdrawBalance, 100, 2));
        // For mId 42 this gives "ID:42". %d needs an integral value, and the default locale
        // decides which digits are printed.
        idView.setText(String.format("ID:%d", userInfo.mId));
        // The units 人 and 元 are appended as literals after formatting, not taken from string
        // resources.
        fansNumView.setText(PriceFormatter.formatCount(userInfo.mFansNum) + "人");
        fansSoldNumView.setText(PriceFormatter.formatPrice(userInfo.mFansSoldNum) + "元");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume while logged in, so returning from a web page or settings shows
        // fresh numbers. A logged-out user keeps whatever the views last held.
        if (UserSessionManager.isLoggedIn()) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        // A new request replaces the old one only after the old one has finished; while one is
        // running, further calls do nothing.
        if (userInfoRequest == null || userInfoRequest.isFinished) {
            userInfoRequest = new FeifanUserGetRequest();
            userInfoRequest.setRequestListener(userInfoCallback);
            sendRequest(userInfoRequest);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the eight rows registered in initViews arrive here. Any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.tv_help:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://t.shop.example/ffms01&hideRightButton=1");
                break;

            // ll_award and ll_fans_sold_num open the same page.
            case R.id.ll_award:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://m.store.example/ffms/i/fansSales.html");
                break;

            case R.id.ll_withdraw_balance:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://m.store.example/ffms/i/applyForWithdraw.html");
                break;

            case R.id.ll_qr_code:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://m.store.example/ffms/i/qrcode.html");
                break;

            case R.id.ll_fans:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://m.store.example/ffms/i/fans.html");
                break;

            case R.id.ll_fans_sold_num:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://m.store.example/ffms/i/fansSales.html");
                break;

            case R.id.ll_service_center:
                HBRouter.open(getActivity(), "feifan://feifan/webview?url=http://t.shop.example/ffms02&hideRightButton=1");
                break;

            // Settings opens a native route instead of a web page.
            case R.id.ll_setting:
                HBRouter.open(getActivity(), "feifan://feifan/setting");
                break;
        }
        // Exit is recorded after the switch so every branch, including an unmatched id, closes the
        // trace.
        NBSEventTraceEngine.onClickEventExit();
    }
}
