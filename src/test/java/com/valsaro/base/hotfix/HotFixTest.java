package com.valsaro.base.hotfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.obterel.feifan.ShopTestBase;
import com.valsaro.base.hotfix.config.HotFixConfig;
import com.valsaro.base.hotfix.patch.HotFixManager;
import com.valsaro.base.hotfix.path.HotFixPaths;
import com.valsaro.minebex.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The hot fix as FeifanApp.initHotfix runs it in a release build (this build is debuggable, so the
 * app's start skips it): the check against the stand-in, the system's download, the patch copied
 * into the app's files and its version kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HotFixTest.LegacyStorageRequest.class)
public class HotFixTest extends ShopTestBase {

    /**
     * The download request of an app that targets SDK 22, which keeps the legacy external storage:
     * a public directory of any name, under the external storage's root as Android lays it out, is
     * made when missing (Robolectric's shadow takes only the standard directory names, as for an
     * app on scoped storage, and puts them elsewhere).
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        DownloadManager.Request request;

        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);

    /** FeifanApp.initHotfix's calls. */
    private void startHotfix() throws Exception {
        String url = "https://sapi.shop.example/hotfix/feifan_android.html?app_version=" + DeviceUtils.getVersionName(app);
        HotFixManager.init(app, HotFixConfig.builder().url(url).autoUpdate(false));
        HotFixManager.applyPatch(app);
        settle();
    }

    /** Tells the app the download ended, as the system does. */
    private void complete(long id, int status, ShadowDownloadManager.ShadowRequest download) {
        download.setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerPatchIsDownloadedCopiedAndKeptForTheNextStart() throws Exception {
        byte[] jar = "patch one".getBytes();
        shop.resources.publishPatch("1.0.0", jar);
        startHotfix();

        assertEquals(1, shadowOf(downloads).getRequestCount());
        ShadowDownloadManager.ShadowRequest download = shadowOf(shadowOf(downloads).getRequest(HotFixManager.downloadId));
        assertEquals("https://sapi.shop.example/hotfix/patch/1.0.0-1.jar", download.getUri().toString());
        assertEquals("ShopAppHotFix", download.getTitle().toString());
        File downloaded = new File(download.getDestination().getPath());
        try (InputStream in = new URL(download.getUri().toString()).openStream()) {
            Files.write(downloaded.toPath(), in.readAllBytes());
        }
        complete(HotFixManager.downloadId + 1, DownloadManager.STATUS_SUCCESSFUL, download);
        complete(HotFixManager.downloadId, DownloadManager.STATUS_FAILED, download);
        HotFixPaths.loadVersion(app);
        assertFalse(HotFixPaths.hasVersion(app));

        complete(HotFixManager.downloadId, DownloadManager.STATUS_SUCCESSFUL, download);
        long deadline = System.currentTimeMillis() + 10000;
        while (downloaded.exists() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertArrayEquals(jar, Files.readAllBytes(new File(app.getFilesDir(), "hot_fix/patch.jar").toPath()));

        startHotfix();
        assertEquals(1, HotFixPaths.patchVersion);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        shop.resources.publishPatch("1.0.0", "patch two".getBytes());
        startHotfix();
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads).getRequest(HotFixManager.downloadId)).getUri().toString().endsWith("1.0.0-2.jar"));
    }
}
