/*
 * Registers nine fixed route strings with HBRouter, each pointing to an activity class. Every
 * route gets an HBExtraTypes object built just before its map call. Only the webview route sets a
 * transfer map and int-extra names; the others set a null transfer. HBRouter.sort runs once, after
 * all the registrations.
 */
package com.minebex.android.hbrouter;

import com.minebex.android.hbrouter.annotations.Mapping;
import com.obterel.feifan.activity.HomeActivity;
import com.obterel.feifan.activity.LoginActivity;
import com.obterel.feifan.activity.SettingActivity;
import com.obterel.feifan.activity.WebViewActivity;
import com.obterel.feifan.address.activity.AddressAddActivity;
import com.obterel.feifan.address.activity.AddressManageActivity;

import java.util.HashMap;
import java.util.Map;

@Mapping(name = "default")
public final class HBRouterMappingMain {

    public static final void map(){
        HBExtraTypes extraTypes1 = new HBExtraTypes();
        extraTypes1.setTransfer(null);
        // The four routes home, brand, order and mine all open HomeActivity and share the single
        // extraTypes1 instance.
        HBRouter.map("feifan/home", HomeActivity.class, extraTypes1, false, "4.2.0", true, "", "");
        HBRouter.map("feifan/brand", HomeActivity.class, extraTypes1, false, "4.2.0", true, "", "");
        HBRouter.map("feifan/order", HomeActivity.class, extraTypes1, false, "4.2.0", true, "", "");
        HBRouter.map("feifan/mine", HomeActivity.class, extraTypes1, false, "4.2.0", true, "", "");

        HBExtraTypes extraTypes2 = new HBExtraTypes();
        extraTypes2.setTransfer(null);
        HBRouter.map("feifan/login", LoginActivity.class, extraTypes2, false, "4.2.0", true, "", "");

        HBExtraTypes extraTypes3 = new HBExtraTypes();
        extraTypes3.setTransfer(null);
        HBRouter.map("feifan/setting", SettingActivity.class, extraTypes3, false, "4.2.0", true, "", "");
        Map<String, String> extraTypes4TransferMap = new HashMap<String, String>();
        extraTypes4TransferMap.put("hideRightButton", "hide_share");
        HBExtraTypes extraTypes4 = new HBExtraTypes();
        extraTypes4.setTransfer(extraTypes4TransferMap);
        // split(",") on a string with no comma gives a one-element array, so hide_share is the
        // only name passed to setIntExtra. It is also the value the transfer map pairs with
        // hideRightButton.
        extraTypes4.setIntExtra("hide_share".split(","));
        HBRouter.map("feifan/webview", WebViewActivity.class, extraTypes4, false, "4.2.0", true, "", "");

        HBExtraTypes extraTypes5 = new HBExtraTypes();
        extraTypes5.setTransfer(null);
        HBRouter.map("feifan/add_address", AddressAddActivity.class, extraTypes5, false, "4.2.0", true, "", "");

        HBExtraTypes extraTypes6 = new HBExtraTypes();
        extraTypes6.setTransfer(null);
        HBRouter.map("feifan/area_view", AddressManageActivity.class, extraTypes6, false, "4.2.0", true, "", "");

        // Called after every map call above, so it sees all nine routes.
        HBRouter.sort();
    }

    /**
     * Empty body: no actions are registered here.
     */
    public static final void mapAction(){}
}
