/*
 * Base fragment that reads its fragment key and builds an ads helper in onCreate, initializes the
 * helper in onStart and unregisters it in onDestroy. Requests sent through sendRequest are kept in
 * a list so onDestroyView can finish them. That same teardown also leaves EventBus, nulls subclass
 * fields marked @AutoClear and closes the loading UI. Loading UI goes to the host BaseActivity
 * when there is one, and otherwise to a dialog owned by this fragment. findViewById searches the
 * stored rootView and returns null once the view is destroyed.
 */
package com.valsaro.minebex.fragment;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.common.share.ui.ShareManager;
import com.minebex.common.share.ui.callback.ShareCallback;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.ad.AdsSubscriber;
import com.valsaro.minebex.activity.BaseActivity;
import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.minebex.annotation.AutoClear;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.net.ApiBlockRouter;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.views.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 基本页面
 */
public class BaseFragment extends AnalyseFragment implements ShareCallback {

    protected Application application;
    /**
     * Read from the "fragment_key" argument, and set to -1 only when the fragment has no arguments
     * at all.
     */
    protected int fragmentKey;

    protected View rootView;
    private LoadingDialog loadingDialog;
    private String loadingMessage = null;
    protected AdsSubscriber adHelper;

    private List<BaseApiRequest> requests = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        application = AppHolder.getApplication();
        adHelper = new AdsSubscriber(this);
        Bundle extras = getArguments();
        if (extras != null) {
            try {
                // Bundle.getInt yields 0 for a missing key, so arguments without "fragment_key"
                // give 0 rather than -1.
                fragmentKey = extras.getInt("fragment_key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragmentKey = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById searches only rootView, so a subclass that builds its own view must assign
        // rootView as FrameFragment does.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onStart() {
        // Runs on every start, before the superclass start; the helper is created in onCreate and
        // released in onDestroy.
        adHelper.initialize();
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home (up) closes the whole activity, and the event still goes on to the superclass.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLoadingDialog() {
        showLoading(R.string.loading_message);
    }

    public void showLoading(int resId) {
        showLoadingMessage(getString(resId), true);
    }

    protected void showLoadingMessage(String message, boolean canCancel) {
        if (getActivity() == null) {
            return;
        }
        // Inside a BaseActivity the activity shows the message and canCancel is ignored. Otherwise
        // a new dialog is made only when none exists, it is hidden, or its text differs, so
        // repeating the showing message does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading(message);
        } else if (loadingDialog == null || !loadingDialog.isShowing() || !TextUtils.equals(message, loadingMessage)) {
            // The old dialog is closed first so at most one local dialog shows.
            dismissLoading();
            loadingMessage = message;
            loadingDialog = new LoadingDialog(getActivity(), R.style.LoadingDialogTheme, message);
            loadingDialog.setCancelable(canCancel);
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        } else {
            // A dialog that exists but is not showing keeps its reference and is replaced on the
            // next show.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingMessage = null;
        }
    }

    private void cancelRequests() {
        for (BaseApiRequest req : requests) {
            // Each tracked request is finished before the list is emptied.
            req.finish();
        }
        requests.clear();
    }

    protected void sendRequest(BaseApiRequest request) {
        // Recorded before dispatch so onDestroyView finishes it whether or not
        // ApiBlockRouter.sendUnlessBlocked sends it.
        requests.add(request);
        ApiBlockRouter.sendUnlessBlocked(request);
    }

    public View findViewById(int id) {
        return (rootView == null) ? null : rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        // Order here is: finish requests, drop the root view, leave EventBus, clear @AutoClear
        // fields, close the loading UI, then let the superclass destroy the view.
        cancelRequests();
        rootView = null;
        // Checked first because the fragment may never have registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            clearAutoClearFields();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        dismissLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // After this adHelper is null, so onStart must not run again on this instance.
        adHelper.unregister();
        adHelper = null;
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager to null by reflection
            // after detaching; if the field is missing or cannot be written, the RuntimeException
            // propagates out of onDetach.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 释放自动清除的变量
     */
    private void clearAutoClearFields() throws IllegalAccessException {
        // Walks from the runtime class up through its superclasses and stops before BaseFragment,
        // so only subclass fields are cleared and a bare BaseFragment clears nothing.
        Class clazz = this.getClass();
        while (BaseFragment.class != clazz) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                // Marked fields must be reference types, because setting null on a primitive
                // throws IllegalArgumentException, which onDestroyView does not catch.
                if (field.isAnnotationPresent(AutoClear.class)) {
                    if (field.isAccessible()) {
                        field.set(this, null);
                    } else {
                        field.setAccessible(true);
                        field.set(this, null);
                        field.setAccessible(false);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    protected int share(Context context, String content) {

        ShareManager shareManager = new ShareManager();
        shareManager.share(context, content, this);
        // Always returns 0; the outcome comes back through the ShareCallback methods below, which
        // do nothing here.
        return 0;
    }

    @Override
    public void onPlatformSelected(int stat) {
    }

    @Override
    public void onCancel() {

    }
}
