/*
 * Runs a third-party login and turns its result into an app session. A tap on the login layout
 * starts the platform login. The outcome comes back as a LoginEvent on the EventBus, which this
 * fragment registers for in onCreateView and leaves in onDestroy. On ERR_OK, the returned code is
 * sent in a SendAuthCodeRequest. The listener then saves the session, posts the requested home tab
 * index, runs any Invoker carried by the starting intent, and finishes the activity with
 * RESULT_OK.
 */
package com.obterel.feifan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.android.hbrouter.interceptor.Invoker;
import com.minebex.common.share.model.LoginEvent;
import com.minebex.common.share.platform.PlatformFactory;
import com.obterel.feifan.R;
import com.obterel.feifan.holder.IntHolder;
import com.obterel.feifan.model.AuthCodeData;
import com.obterel.feifan.request.SendAuthCodeRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.fragment.BaseFragment;
import com.valsaro.minebex.model.net.request.SimpleListener;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment {
    private ImageView backButton;

    private RelativeLayout loginLayout;

    /**
     * Last auth-code request sent. requestAuthCode checks its isFinished flag so a second code
     * cannot start a parallel request.
     */
    private SendAuthCodeRequest authCodeRequest;

    /**
     * -1 means no tab index was passed; any other value is posted as an IntHolder after a
     * successful login.
     */
    private int homeSwitchPos = -1;

    public LoginFragment() {
        // Never runs; only keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a non-null arguments bundle
            // without "home_switch_pos" gives 0, not -1, and tab 0 is posted on success.
            homeSwitchPos = getArguments().getInt("home_switch_pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        loginLayout = (RelativeLayout) findViewById(R.id.ll_login);
        backButton = (ImageView) findViewById(R.id.iv_back);

        loginLayout.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The login outcome is not returned here; it arrives later as a LoginEvent handled
                // in onEventMainThread.
                PlatformFactory.createPlatform(2).login(getActivity());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Back closes the host activity without setting a result.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Registration must happen before the login tap, or the LoginEvent carrying the auth code
        // is never delivered here.
        EventBus.getDefault().register(this);

        return rootView;
    }

    private void requestAuthCode(String code) {
        // A request that is still running makes this call do nothing; the loading dialog shown
        // next is dismissed in the listener's onComplete.
        if (authCodeRequest == null || authCodeRequest.isFinished) {
            showLoadingDialog();
            authCodeRequest = new SendAuthCodeRequest();
            authCodeRequest.setCode(code).setSource("weixin").setRequestListener(authCodeListener);
            sendRequest(authCodeRequest);
        }
    }

    private SimpleListener<AuthCodeData> authCodeListener = new SimpleListener<AuthCodeData>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete() {
            dismissLoading();
        }

        @Override
        public void onSuccess(AuthCodeData result) {
            // When success is false, the server message is shown and the screen stays open so the
            // user can try again.
            if (result.success) {
                // An empty session skips saving but still goes on to finish with RESULT_OK.
                if (!TextUtils.isEmpty(result.session)) {
                    UserSessionManager.saveSession(result.session);
                    UserSessionManager.loginWithHistory(true);
                }

                if (homeSwitchPos != -1) {
                    EventBus.getDefault().post(new IntHolder(homeSwitchPos));
                }

                if (getActivity().getIntent() != null) {
                    Bundle bundle = getActivity().getIntent().getExtras();
                    if (bundle != null) {
                        // An Invoker parcelled under "invoker" in the starting intent lets the
                        // caller attach an action to run once login succeeds; it runs before the
                        // activity finishes.
                        Invoker invoker = bundle.getParcelable("invoker");
                        if (invoker != null) {
                            invoker.invoke(getActivity());
                        }
                    }
                }

                // RESULT_OK tells a caller that used startActivityForResult that login succeeded.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                ToastUtils.showToast(result.message);
            }
        }

        @Override
        public void onError(Exception e) {
            ErrorHandler.handleError(e);
        }
    };

    public void onEventMainThread(LoginEvent event) {
        // Only type 2 with a non-null bundle is handled. Error codes other than the three checked
        // below are ignored with no message.
        switch (event.type) {
            case 2:
                if (event.bundle != null) {
                    // The bundle is rebuilt into a SendAuth.Resp; on ERR_OK its code is exchanged
                    // for a session through requestAuthCode.
                    SendAuth.Resp resp = new SendAuth.Resp(event.bundle);
                    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                        requestAuthCode(resp.code);
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                        ToastUtils.showToastResId(R.string.login_not_weixin_support);
                    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        ToastUtils.showToastResId(R.string.cancel_weixin_login);
                    }
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
