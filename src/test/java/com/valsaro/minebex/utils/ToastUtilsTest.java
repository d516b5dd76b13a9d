/*
 * Under DemoApp, checks that ToastUtils shows a string resource's text, then puts the next message
 * into the same Toast object instead of making a new one.
 */
package com.valsaro.minebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import com.obterel.feifan.R;
import com.valsaro.minebex.DemoApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApp.class)
public class ToastUtilsTest {

    @Test
    public void showsResourceTextThenReusesTheOneToast() {
        ToastUtils.showToastResId(R.string.app_name);
        // Feifan is the app_name string in this build's resources.
        assertEquals("Feifan", ShadowToast.getTextOfLatestToast());
        Toast first = ShadowToast.getLatestToast();

        ToastUtils.showToast("second");
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }
}
