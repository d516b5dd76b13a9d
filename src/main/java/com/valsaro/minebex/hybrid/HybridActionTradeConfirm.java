/*
 * Confirms a single-item purchase on the server, then opens the payment screen. doAction needs
 * cart_id and phone, and builds a TradeConfirmRequest with shipping checks off, one item and
 * direct payment, sent through ApiBlockRouter.sendUnlessBlocked. On a successful confirmation it
 * answers the page and stores the returned pay settings in ConfigManager. It then starts the pay
 * intent with the cart id, count, price and the phone as extra data. A failed confirmation or a
 * request error is answered with a HybridError carrying a message.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.ActionCallback;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridError;
import com.valsaro.minebex.config.ConfigManager;
import com.valsaro.minebex.model.ConfirmResult;
import com.valsaro.minebex.model.net.request.TradeConfirmRequest;
import com.valsaro.minebex.net.ApiBlockRouter;
import com.valsaro.minebex.net.RequestCallback;
import com.valsaro.minebex.utils.IntentUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求服务器判断下面逻辑并跳转页面
 * 生成订单，进入收银台页面
 */
public class HybridActionTradeConfirm implements HybridAction {


    /**
     * Held across calls, so a new call is ignored while the previous request has not finished; a
     * finished request is replaced.
     */
    private TradeConfirmRequest mPreTreatRequest;

    @Override
    public void doAction(JSONObject params, WebView webView, final Context context, final ActionCallback callback) {
        final String cartId;
        final String phone;

        try {
            cartId = params.getString("cart_id");
            phone = params.getString("phone");
        } catch (JSONException e) {
            // getString throws for whichever key is missing. If cart_id is present, the missing
            // key must be phone; otherwise cart_id is reported, even when both are absent.
            callback.onResult(HybridError.missingParam(params.has("cart_id") ? "phone" : "cart_id"), null);
            return;
        }

        // While a request is still running, the call returns without calling the callback.
        if (mPreTreatRequest == null || mPreTreatRequest.isFinish()) {
            mPreTreatRequest = new TradeConfirmRequest();
            mPreTreatRequest.setCheckShipping(false);
            mPreTreatRequest.setRequestListener(new RequestCallback<ConfirmResult>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onSuccess(ConfirmResult result) {

                    // The page is answered before the config updates and before the pay screen
                    // starts.
                    if (result.success) {
                        callback.onResult(null, null);
                        ConfigManager.getInstance().updateDefaultPayMethod(result.mDefaultPayMethod);
                        // A null or empty pay-method list leaves the stored list unchanged, and a
                        // null promotions value likewise leaves the stored promotions unchanged.
                        if (null != result.mPayMethods
                                && !result.mPayMethods.isEmpty()) {
                            ConfigManager.getInstance().updatePayMethods(
                                    result.mPayMethods);
                        }
                        if (null != result.mPayPromotions) {
                            ConfigManager.getInstance().updatePayPromotions(
                                    result.mPayPromotions);
                        }
                        Intent i = IntentUtils
                                .payIntent(context);
                        i.putExtra("cate_ids",
                                cartId);

                        // nums is fixed at "1", matching setNums below, and origin_price gets the
                        // same total_price as price.
                        i.putExtra("nums",
                                "1");
                        i.putExtra("price",
                                result.total_price);
                        i.putExtra("origin_price",
                                result.total_price);

                        i.putExtra("result", result);
                        i.putExtra("pay_direct", true);
                        JSONObject additionalParams = new JSONObject();
                        try {
                            // Putting a String under a literal key does not throw here; the catch
                            // only satisfies the checked exception.
                            additionalParams.put("phone_charged", phone);
                        } catch (JSONException e) {
                           // ignore
                        }
                        i.putExtra("additional", additionalParams.toString());
                        i.putParcelableArrayListExtra("chosen_carts", result.cart_items);
                        context.startActivity(i);
                    } else {
                        // Error code 0 carries the server's message text to the page.
                        callback.onResult(new HybridError(0, result.message), null);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    callback.onResult(new HybridError(0, "网络异常"), null);
                }
            });
            mPreTreatRequest.setCartIds(cartId).setNums("1")
                    .setPayDirect();
            ApiBlockRouter.sendUnlessBlocked(mPreTreatRequest);
        }
    }
}
