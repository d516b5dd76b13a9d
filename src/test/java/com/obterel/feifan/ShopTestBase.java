package com.obterel.feifan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsaro.minebex.BaseApplication;
import com.valsaro.minebex.netlibrary.NetManager;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import backend.Shop;

/**
 * Starts the back-end stand-in before Robolectric creates FeifanApp, so the app's requests from
 * its start on reach it, and lets the main looper run until the app's requests have answered.
 */
public abstract class ShopTestBase {

    protected static Shop shop;

    @BeforeClass
    public static void startShop() throws Exception {
        shop = Shop.start();
    }

    @AfterClass
    public static void stopShop() throws Exception {
        shop.stop();
    }

    /** Runs the main looper until no request is in flight, the app's network executor is idle and the stand-in got no call for 300 ms. */
    protected static void settle() {
        long quietSince = System.currentTimeMillis();
        int seen = -1;
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            int calls = shop.backend.calls().size();
            ThreadPoolExecutor network = (ThreadPoolExecutor) BaseApplication.getInstance().getNetworkExecutor();
            boolean busy = NetManager.getClient().getDispatcher().getRunningCallCount() > 0
                    || network.getActiveCount() > 0 || !network.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            if (calls != seen || busy) {
                seen = calls;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
