/*
 * Wraps the Baidu location client. The constructor sets high-accuracy mode with address lookup and
 * registers an inner listener, and start begins locating. Each result is forwarded to the callback
 * as province, city, district and coordinates, or as an error when the location is null.
 */
package com.valsaro.minebex.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    private LocationClient locationClient;
    private BDLocationListener locationListener = new LocationReceiver();
    private LocationCallback callback;

    public LocationHelper(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // high accuracy
        option.setIsNeedAddress(true); // need address info

        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
    }

    public void setCallback(LocationCallback callback) {
        // Can be set before or after start. Results that arrive while no callback is set are
        // dropped.
        this.callback = callback;
    }

    public void start() {
        locationClient.start(); // start location
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (callback != null) {
                if (location != null) {
                    callback.onLocation(location.getProvince(), location.getCity(), location.getDistrict(), location.getLatitude(), location.getLongitude());
                } else {
                    // A null location reports the fixed message meaning that locating failed.
                    callback.onError("定位失败");
                }
            }
        }
    }

    public interface LocationCallback {
        void onLocation(String province, String city, String district, double lat, double lon);

        void onError(String msg);
    }
}
