/*
 * Routes an ad click to whatever should open it. handleAdsWithListener fills handlerMap on first
 * use from the register_ads actions, gates the ad on its minimum app version, reports the click
 * when rid is set, and tries HBRouter with a scheme-prefixed target. If the router does not open
 * it, a handler class is looked up by target name, by the target of an ad nested in a
 * beibeiapp_info parameter, or under "http" for web links. That class is instantiated fresh and
 * its handle method is called; a miss is logged to Umeng and reported to the listener. parseAds
 * builds an Ads from a URI's query parameters, filling different fields for each target type.
 */
package com.valsaro.minebex.utils.ads;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.AnalyseManager;
import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.core.ActionRouter;
import com.valsaro.minebex.utils.DeviceUtils;
import com.valsaro.minebex.utils.JsonUtils;
import com.valsaro.minebex.utils.LogUtils;
import com.valsaro.minebex.utils.UmengAnalytics;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 广告算子责任链
 *
 */
public class AdsHandlerChain {

    /**
     * Only the handler-found and handler-missed paths call back; version gating, router hits and
     * exceptions return without a callback.
     */
    public interface AdsClickListener{
        void onAdsHandled();

        void onAdsMissed();
    }

	/**
	 * 广告算子管理，保存target和
	 * 对应处理算子类的映射
	 */
	@SuppressWarnings("rawtypes")
	private static ArrayMap<String, Class> handlerMap = new ArrayMap<String, Class>();

	/**
	 * 通过算子class，生成算子实例
	 * 
	 * @return 算子实例
	 */
	private static AdsHandler newHandler(Class handlerClass) {
		try {
			if (handlerClass == null)
				return null;

			// The class needs a no-argument constructor, and a new instance is made for each
			// click. Failures print a stack trace and return null, which the caller treats as a
			// miss.
			return (AdsHandler) handlerClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 拦截广告动作
	 * 
	 * @param ads
	 *            广告
	 * @param ctx
	 *            上下文
	 * @return 是否已处理
	 */
	public static boolean handleAds(final Ads ads, Context ctx) {
		return handleAdsWithListener(ads, ctx, null);
    }
	public static boolean handleAdsWithListener(Ads ads, Context ctx, AdsClickListener listener) {
		try {
			// The map is filled only when it is empty, so if registration adds nothing, it is
			// retried on every call.
			if (handlerMap.isEmpty()) {
				registerAds();
			}
			AdsHandler handler = null;
			String ver = ads.ver;
			if (!TextUtils.isEmpty(ver)) {
				String currentVersion = DeviceUtils.getVersionName(AppHolder.getApplication());
				// When compareVersion(current, ver) is negative, the update prompt replaces the ad
				// and the call returns true.
				if (HBRouter.compareVersion(currentVersion, ver) < 0) {
					if (ctx != null)
						showUpdate(ctx);
					return true;
				}
			}

			// A click report is sent only when rid is nonzero, and extra analyse info is merged
			// over the base keys.
			if (ads.rid != 0) {
                ArrayMap<String, Object> map = new ArrayMap<String, Object>();
                map.put("target", ads.target);
                map.put("rid", ads.rid);
                map.put("sid", ads.sid);
                map.put("title", ads.title);
                map.putAll(ads.getExtraAnalyseInfos());
	            AnalyseManager.getInstance().reportAdClick(null, null, map);
			}
			// target头部自动补全
			String targetValue = ads.target;
			// Bare targets get the router scheme: "detail" becomes scheme + "://detail", while web
			// links and already-prefixed targets stay unchanged.
			if (targetValue.startsWith("http") == false
					&& targetValue.startsWith("https:") == false
					&& targetValue.startsWith(HBRouter.getScheme() + "://") == false) {
				targetValue = HBRouter.getScheme() + "://" + targetValue;
			}

			// A successful router open ends the call before any handler lookup.
			boolean opened = HBRouter.open(ctx, targetValue, ads.getBundle());
			if (opened) {
				LogUtils.info("HBRouter", "Hit 通过 Ad 打开 url = " + targetValue);
				return true;
			}
			// Handlers are looked up by the raw ads.target, not the prefixed value, so the map
			// keys are bare names such as the targets parseAds sets.
			if (ads.target.startsWith("http") == false) {
				handler = newHandler(handlerMap.get(ads.target));
			} else {
                // A web link can carry a nested ad as JSON in beibeiapp_info. From here on, ads
                // refers to the nested ad, and its handler is looked up by its own target.
                if (ads.target.contains("beibeiapp_info")){
                    Uri uri = Uri.parse(ads.target);
                    String infoJson = uri.getQueryParameter("beibeiapp_info");
                    if (!TextUtils.isEmpty(infoJson)){
                        Ads adsChild = JsonUtils.fromJson(uri.getQueryParameter("beibeiapp_info"), Ads.class);
                        adsChild.mRawParams = infoJson;
                        handler = newHandler(handlerMap.get(adsChild.target));
                        ads = adsChild;
                    }
                }
                // This is the fallback for web links: if the nested ad found no handler, its
                // target is overwritten with the outer prefixed link, and the handler registered
                // under "http" takes it.
                if (null == handler){
				    ads.target = targetValue;
				    handler = newHandler(handlerMap.get("http"));
                }
			}
			if (handler != null) {
				handler.handle(ads, ctx);
                if (null != listener){
                    listener.onAdsHandled();
                }
                return true;
			} else {
				// The miss is recorded as two Umeng events with the target and the full ad JSON.
				// This needs a non-null ctx; otherwise the exception is caught below and the
				// listener is not called.
				MobclickAgent.onEvent(ctx.getApplicationContext(), "kAdNoTarget", String.format("onAdsClick, unknow ad jump target[%s], ad content[%s]", ads.target, ads.toJsonString()));
				MobclickAgent.onEvent(ctx.getApplicationContext(), "kAdNoTarget1", "广告没有命中,handlerArrayMap size is : "+handlerMap.size()+" target is : "+ads.target+" content is : "+ads.toJsonString());
				Log.d("AdsHandlerChain","广告没有命中,handlesize : "+handlerMap.size()+" target : "+ads.target);
                if (null != listener){
                    listener.onAdsMissed();
                }
                return false;
            }
		} catch (Exception e) {
			// Any exception, including a null ads.target, becomes an error report and a false
			// result.
			UmengAnalytics.reportError(ads.toJsonString() + "_" + e.getMessage());
		}
        return false;
    }

    private static void registerAds(){
        // Each registered action returns a map from target name to handler class, and later maps
        // overwrite earlier keys.
        for (Object handlers : ActionRouter.invokeActions("beibeiaction://minebex/register_ads")) {
            handlerMap.putAll((Map<String, Class>) handlers);
        }
    }

    private static void showUpdate(Context ctx){
        ActionRouter.dispatch("beibeiaction://minebex/show_update");
    }

    /**
     * Returns null when the target parameter is missing or empty. In the final branch, numeric
     * parameters go straight to parseInt or parseLong, so a non-numeric value throws
     * NumberFormatException to the caller.
     */
    public static Ads parseAds(Uri uri){
        Ads result = new Ads();

        String target = uri.getQueryParameter("target");

        if (null == target || TextUtils.isEmpty(target)) {
            return null;
        }

        // target=webview with data=back_shell is remapped to back_shell, which then takes the
        // final branch.
        target = getTargetType(uri);

        if (TextUtils.equals(target, "tabs")){
            result.target = target;

            result.desc = uri.getQueryParameter("tab");

            result.data = uri.getQueryParameter("data");
        } else if (TextUtils.equals(target, "martshow")) {
            result.target = target;

            if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))) {
                result.data = uri.getQueryParameter("iid");
            }

            result.desc = uri.getQueryParameter("mid");
        }else if(TextUtils.equals(target, "detail")){
            result.target = target;

            // Here iid and sid are checked as digits first, and an absent or non-digit sid becomes
            // -1.
            if(!TextUtils.isEmpty(uri.getQueryParameter("iid")) && TextUtils.isDigitsOnly(uri.getQueryParameter("iid"))){
                result.iid = Integer.parseInt(uri.getQueryParameter("iid"));
            }
            result.data = uri.getQueryParameter("data");

            if(!TextUtils.isEmpty(uri.getQueryParameter("sid")) && TextUtils.isDigitsOnly(uri.getQueryParameter("sid"))){
                result.sid = Integer.parseInt(uri.getQueryParameter("sid"));
            }else{
                result.sid = -1;
            }

        }else if (TextUtils.equals(target, "webview")){
            // The decoded destination URL replaces the target, so handleAdsWithListener routes it
            // as a web link.
            result.target = Uri.decode(uri.getQueryParameter("url"));
            result.title = uri.getQueryParameter("title");
            result.desc = uri.getQueryParameter("desc");
        }else{
            result.target = target;
            result.desc = uri.getQueryParameter("desc");
            result.img = uri.getQueryParameter("img");
            result.mToken = uri.getQueryParameter("token");
            if (!TextUtils.isEmpty(uri.getQueryParameter("begin"))) {
                result.begin = Long.parseLong(uri.getQueryParameter("begin"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("end"))) {
                result.end = Long.parseLong(uri.getQueryParameter("end"));
            }
            result.ver = uri.getQueryParameter("ver");
            if (!TextUtils.isEmpty(uri.getQueryParameter("login"))) {
                result.login = Integer.parseInt(uri.getQueryParameter("login"));
            }
            result.data = uri.getQueryParameter("data");
            if (!TextUtils.isEmpty(uri.getQueryParameter("type"))) {
                result.type = Integer.parseInt(uri.getQueryParameter("type"));
            }
            result.title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(uri.getQueryParameter("mid"))) {
                result.mid = Integer.parseInt(uri.getQueryParameter("mid"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("iid"))) {
                result.iid = Integer.parseInt(uri.getQueryParameter("iid"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("sid"))) {
                result.sid = Integer.parseInt(uri.getQueryParameter("sid"));
            }
            if (!TextUtils.isEmpty(uri.getQueryParameter("rid"))) {
                result.rid = Integer.parseInt(uri.getQueryParameter("rid"));
            }
            result.oid = uri.getQueryParameter("oid");
            if (!TextUtils.isEmpty(uri.getQueryParameter("position"))) {
                result.position = Integer.parseInt(uri.getQueryParameter("position"));
            }
        }
        return result;
    }

    private static String getTargetType(Uri uri){

        String target = uri.getQueryParameter("target");

        String data = uri.getQueryParameter("data");
        if (TextUtils.equals(target, "webview") && !TextUtils.isEmpty(data) && TextUtils.equals(data, "back_shell")){
            return "back_shell";
        }
        return target;
    }

}
