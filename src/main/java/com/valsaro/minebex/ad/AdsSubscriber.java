/*
 * Connects an annotated object to AdsManager results by reflection. The object's class must carry
 * TypeMarker listing its slot ids; the constructor then registers this subscriber with EventBus.
 * initialize() gathers which slots are key-dependent from router actions, reads the key from a
 * FieldMarker field, collects the MethodMarker methods, and issues one AdsRequest per slot. Each
 * AdsGroup event is then passed to every marked method whose adId matches, dropping key-dependent
 * results whose key differs from this subscriber's.
 */
package com.valsaro.minebex.ad;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.valsaro.minebex.ad.marker.FieldMarker;
import com.valsaro.minebex.ad.marker.MethodMarker;
import com.valsaro.minebex.ad.marker.TypeMarker;
import com.valsaro.minebex.core.ActionRouter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 广告订阅者
 */
public class AdsSubscriber {

    /**
     * 广告位Id数组
     */
    private int[] adIds;

    /**
     * 是否和key有关
     */
    private SparseBooleanArray flags;

    /**
     * 广告位名称
     */
    private SparseArray<String> idNames;

    /**
     * 广告位的订阅方法
     */
    private ArrayList<Method> subscriberMethods;

    /**
     * 实现广告订阅者的上下文
     */
    private Object target;

    private String key;

    private int pendingCount = 0;

    /**
     * An object whose class lacks TypeMarker is never registered and leaves target null, so
     * initialize() returns at once.
     */
    public AdsSubscriber(Object obj) {
        flags = new SparseBooleanArray();
        idNames = new SparseArray<>();
        if (isAnnotated(obj)) {
            EventBus.getDefault().register(this);
            target = obj;
        } else {
            unregister();
        }
    }

    private boolean isAnnotated(Object obj) {
        if (obj != null) {
            TypeMarker typeMarker = (TypeMarker) obj.getClass().getAnnotation(TypeMarker.class);
            if (typeMarker != null && typeMarker.adIds() != null) {
                adIds = typeMarker.adIds();
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化加载广告信息
     */
    public void initialize() {
        // Every step needs the annotated target and at least one slot id.
        if (target == null || adIds == null || adIds.length < 1) {
            return;
        }
        loadFlags();
        findKey();
        findSubscribers();
        requestAll();
    }

    /**
     * 获取业务组件注册的广告位是否与key有关.
     * 强相关，广告数据分组传递回来，区别对待
     */
    public void loadFlags() {
        // Flags are loaded only once per subscriber. Each SparseBooleanArray returned by the
        // router action is merged in, and a later array overwrites an earlier one for the same
        // slot id.
        if (flags != null && flags.size() > 0) {
            //里面有值，说明加载过一次
            return;
        }
        List<Object> list = ActionRouter
                .invokeActions("beibeiaction://minebex/register_ads_array");
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Object obj : list) {
            if (obj instanceof SparseBooleanArray) {
                SparseBooleanArray subArray = (SparseBooleanArray) obj;
                for (int i = 0; i < subArray.size(); i++) {
                    flags.put(subArray.keyAt(i), subArray.valueAt(i));
                }
            }
        }
    }

    /**
     * 获取实现广告订阅者上下文中的可以作为广告请求分组的key值.
     * 通过注解获取
     */
    public void findKey() {
        if (!TextUtils.isEmpty(key)) {
            return;
        }
        // Reads each FieldMarker field of the target's own class, private ones included. If
        // several fields are marked, the last one read wins; a null field value becomes the string
        // "null".
        for (Field field : target.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(FieldMarker.class)) {
                field.setAccessible(true);
                try {
                    key = String.valueOf(field.get(target));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取订阅广告的方法，，
     * 方法上的Index(标识)
     */
    public void findSubscribers() {
        if (subscriberMethods != null && !subscriberMethods.isEmpty()) {
            return;
        }
        subscriberMethods = new ArrayList<>();
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(MethodMarker.class)) {
                subscriberMethods.add(method);
                MethodMarker marker = method.getAnnotation(MethodMarker.class);
                String action = marker.action();
                int id = marker.adId();
                // An action is recorded only when both the slot id and the action are set; without
                // one, the request carries no action.
                if (id != 0 && !TextUtils.isEmpty(action)) {
                    idNames.put(id, action);
                }
            }
        }
    }

    /**
     * 依次请求数据
     */
    private void requestAll() {
        for (int id : adIds) {
            loadAds(id);
        }
    }

    private void loadAds(int id) {
        AdsRequest request = new AdsRequest().setAdId(id);
        if (!TextUtils.isEmpty(idNames.get(id))) {
            request.setAction(idNames.get(id));
        }
        // Only slots flagged as key-dependent send the key, which makes AdsManager parse a Map and
        // answer with the list under this key.
        if (flags.get(id)) {
            request.setKey(key).load();
        } else {
            request.load();
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
        target = null;
        subscriberMethods = null;
    }

    /**
     * 接收广告请求的结果
     */
    public void onEventMainThread(AdsGroup result) {
        // Results for key-dependent slots are delivered only when their key matches this
        // subscriber's key. After unregister() the methods list is null, so the event is ignored.
        boolean keyRelated = flags.get(result.adId);
        if (result == null || result.adId == 0 || subscriberMethods == null
                || (keyRelated && !TextUtils.equals(result.key, key))) {
            return;
        }
        List<Ads> ads = result.ads;
        for (Method method : subscriberMethods) {
            MethodMarker marker = method.getAnnotation(MethodMarker.class);
            if (result.adId == marker.adId()) {
                try {
                    method.setAccessible(true);
                    // Each matching method receives the list, which may be null, as its single
                    // argument.
                    method.invoke(target, new Object[]{ads});
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
