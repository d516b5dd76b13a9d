/*
 * Bottom-sheet dialog base that keeps an empty list of API requests and adds nothing else to
 * BottomSheetDialogFragment.
 */
package com.valsaro.minebex.fragment;

import android.support.design.widget.BottomSheetDialogFragment;

import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;
import java.util.List;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private List<BaseApiRequest> requests = new ArrayList<>();
}
