// Stand-in for the XG push SDK (com.tencent.android.tpush): the push service the app starts; XGPushManager does the work.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
