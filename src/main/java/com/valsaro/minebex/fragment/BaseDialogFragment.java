/*
 * Dialog fragment base that carries its own request list and the NBSInstrumented annotation, and
 * whose onDestroyView only defers to DialogFragment.
 */
package com.valsaro.minebex.fragment;

import android.support.v4.app.DialogFragment;

import com.valsaro.minebex.net.BaseApiRequest;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BaseDialogFragment extends DialogFragment {

    private List<BaseApiRequest> requests = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
