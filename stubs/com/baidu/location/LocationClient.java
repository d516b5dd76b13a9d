// Stand-in for the Baidu location SDK (com.baidu.location): start() reports one fix, on the main thread,
// taken from the Java system properties baidu.location.latitude and baidu.location.longitude, with
// baidu.location.province, .city and .district as its address when the option asks for one. Without a
// latitude and longitude the fix fails, and the listeners get null.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        final BDLocation location = locate();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate() {
        String latitude = System.getProperty("baidu.location.latitude");
        String longitude = System.getProperty("baidu.location.longitude");
        if (latitude == null || longitude == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(latitude);
        location.longitude = Double.parseDouble(longitude);
        if (option.needAddress) {
            location.province = System.getProperty("baidu.location.province");
            location.city = System.getProperty("baidu.location.city");
            location.district = System.getProperty("baidu.location.district");
        }
        return location;
    }
}
