/*
 * Drives VideoActivity under Robolectric and checks the views inside its player. Each test first
 * sets the simulated network, then opens the activity with an Intent holding a vuid, a cover URL
 * and a play state. It then fires clicks, surface callbacks, lifecycle steps and main-looper time,
 * and reads the player's child views. The helpers share the controller and activity fields that
 * open sets, so open must run before any of them. Posted work and broadcasts run only when the
 * main looper is idled.
 */
package com.valsaro.videosdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.letv.controller.PlayContext;
import com.obterel.feifan.ShopTestBase;
import com.valsaro.videosdk.R;
import com.valsaro.videosdk.widget.NoticeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;


@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest extends ShopTestBase {

    /**
     * Set by open. A second open in one test, as in the definition test, replaces both fields, so
     * every helper after it works on the newer activity.
     */
    private ActivityController<VideoActivity> controller;
    private VideoActivity activity;

    private void open(String vuid, boolean playState) {
        Bundle bundle = new Bundle();
        bundle.putString("vuid", vuid);
        bundle.putString("play_preview", "http://img.shop.example/cover/" + vuid + ".png");
        bundle.putBoolean("play_state", playState);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtras(bundle);
        controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        activity = controller.get();
    }

    private View view(int id) {
        // Looks only inside the player, so every id passed here must belong to a view under
        // activity.player.
        return activity.player.findViewById(id);
    }

    /** The system creates the surface the player was given, as a device does once it is shown. */
    private void surfaceCreated() {
        // Assumes the player's first child is its SurfaceView, or the cast fails. The idle runs
        // whatever the surface callbacks posted.
        showSurface((SurfaceView) activity.player.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system destroys the surface, as a device does once the screen is left. */
    private void surfaceDestroyed() {
        // Calls surfaceDestroyed on every callback registered with the fake holder. It does not
        // idle, so the caller decides when the posted work runs.
        SurfaceView view = (SurfaceView) activity.player.getChildAt(0);
        SurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    /**
     * Clicks the play button before creating the surface, the order a device follows.
     */
    private void playFromTheButton() {
        view(R.id.bbvideo_play_btn).performClick();
        surfaceCreated();
    }

    /**
     * A disconnected network is set as a null active network. The CONNECTIVITY_ACTION broadcast
     * and the idle let receivers of an already open activity see the change. Before open, this
     * only sets the state the activity reads later.
     */
    private static void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED) : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first direct child of the player that is a NoticeView. It throws AssertionError,
     * so a missing notice fails the test as an assertion.
     */
    private NoticeView notice() {
        ViewGroup layout = activity.player;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof NoticeView) {
                return (NoticeView) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no NoticeView");
    }

    @Test
    public void showsTheCoverThenPlaysOnTheButton() throws Exception {
        // Registers an image at exactly the URL that open builds for "v1".
        shop.cdn.put("http://img.shop.example/cover/v1.png", png(8));
        network(ConnectivityManager.TYPE_MOBILE, true);

        open("v1", false);
        settle();
        android.widget.ImageView coverImage = (android.widget.ImageView) view(R.id.bbvideo_iv_cover);
        assertTrue(coverImage.getDrawable() instanceof BitmapDrawable);

        view(R.id.bbvideo_play_btn).performClick();
        // Between the click and the surface's creation, loading shows and the button is gone. Once
        // the surface exists, the preview and loading views are hidden as well.
        assertEquals(View.VISIBLE, view(R.id.bbvideo_loading).getVisibility());
        assertEquals(View.GONE, view(R.id.bbvideo_play_btn).getVisibility());
        surfaceCreated();
        assertEquals(View.GONE, view(R.id.bbvideo_preview_view).getVisibility());
        assertEquals(View.GONE, view(R.id.bbvideo_loading).getVisibility());
        assertEquals(View.GONE, view(R.id.bbvideo_play_btn).getVisibility());
    }

    @Test
    public void pausesOnATapAndResumesOnThePlayButtonOrWithTheScreen() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        open("v2", false);
        playFromTheButton();

        // A tap on the player brings back the play button, and clicking that button hides it
        // again.
        activity.player.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.bbvideo_play_btn).getVisibility());
        view(R.id.bbvideo_play_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.bbvideo_play_btn).getVisibility());

        // The lifecycle pause shows the button, and resume hides it again without any click.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.bbvideo_play_btn).getVisibility());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(R.id.bbvideo_play_btn).getVisibility());
    }

    @Test
    public void aTapBeforeTheFirstPictureThenLeavingTheScreen() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        open("v9", false);
        view(R.id.bbvideo_play_btn).performClick();
        // The surface is shown without idling. The tap is posted rather than clicked, so it runs
        // in the same idle as the surface's posted work, not before it.
        showSurface((SurfaceView) activity.player.getChildAt(0));
        // The user taps the video as it starts, before its first picture shows, then leaves.
        activity.player.post(() -> activity.player.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view(R.id.bbvideo_play_btn).getVisibility());

        // Stops the activity, destroys the surface and lets 300 ms of delayed work run before
        // destroy. The test passes if none of these steps throws.
        controller.pause().stop();
        surfaceDestroyed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.destroy();
    }

    @Test
    public void controlsShowTheTimeAndHideAfterThreeSeconds() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        open("v3", false);
        playFromTheButton();
        assertEquals(View.VISIBLE, view(R.id.bbvideo_media_controller).getVisibility());

        // After 3000 ms of looper time the controller bar is hidden. The position then reads
        // "00:03", three seconds in, and the total reads "10:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(View.GONE, view(R.id.bbvideo_media_controller).getVisibility());
        // Each time view is a ViewGroup whose first child is the TextView that holds the text.
        TextView position = (TextView) ((ViewGroup) view(R.id.bbvideo_tv_position_time)).getChildAt(0);
        TextView total = (TextView) ((ViewGroup) view(R.id.bbvideo_tv_total_time)).getChildAt(0);
        assertEquals("00:03", position.getText().toString());
        assertEquals("10:00", total.getText().toString());
    }

    @Test
    public void choosesTheBestDefinitionOnWifiAndTheLeastOtherwise() {
        network(ConnectivityManager.TYPE_WIFI, true);
        open("v4", false);
        playFromTheButton();
        // playContext is read from the player by reflection. The test expects 253 after a Wi-Fi
        // setup and 251 after a mobile one.
        PlayContext onWifi = ReflectionHelpers.getField(activity.player, "playContext");
        assertEquals(253, onWifi.getCurrentDefinationType());

        network(ConnectivityManager.TYPE_MOBILE, true);
        // A new activity is opened after the network change, so the definition is chosen again at
        // its start.
        open("v5", false);
        playFromTheButton();
        PlayContext onMobile = ReflectionHelpers.getField(activity.player, "playContext");
        assertEquals(251, onMobile.getCurrentDefinationType());
    }

    @Test
    public void theScreenButtonGoesBackWithThePlayerState() {
        network(ConnectivityManager.TYPE_MOBILE, true);
        open("v6", false);
        playFromTheButton();
        // Plays for 2000 ms of looper time before the screen button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        view(R.id.bbvideo_chg_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getExtras();
        assertEquals("v6", result.getString("vuid"));
        assertTrue(result.getBoolean("play_state"));
        // play_position is divided by 1000, so any position from 2000 to 2999 passes.
        assertEquals(2, result.getLong("play_position") / 1000);
    }

    @Test
    public void showsTheNoticeWhenOfflineAndRetriesOnceOnline() {
        // When offline, the notice shows and loading is hidden.
        network(ConnectivityManager.TYPE_MOBILE, false);
        open("v7", false);
        playFromTheButton();
        assertEquals(View.VISIBLE, notice().getVisibility());
        assertEquals(View.GONE, view(R.id.bbvideo_loading).getVisibility());

        // A retry while still offline shows the toast and keeps the notice visible.
        view(R.id.bbvideo_tv_retry).performClick();
        assertEquals("网络连接失败,请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, notice().getVisibility());

        // Once connected again, a retry hides both the notice and the preview.
        network(ConnectivityManager.TYPE_MOBILE, true);
        view(R.id.bbvideo_tv_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, notice().getVisibility());
        assertEquals(View.GONE, view(R.id.bbvideo_preview_view).getVisibility());
    }

    @Test
    public void playsADownloadedFileWithoutNetworkAndGoesOnPlayingAtOnce() throws Exception {
        // Writes a three-byte file at the path DownloadCenter gives for "v8". With play_state true
        // and no network, the test never clicks the button: creating the surface alone hides the
        // preview and the button.
        File file = new File(DownloadCenter.getInstances(RuntimeEnvironment.getApplication()).getDownloadFilePath("v8"));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        network(ConnectivityManager.TYPE_MOBILE, false);
        open("v8", true);
        shadowOf(Looper.getMainLooper()).idle();
        surfaceCreated();
        assertEquals(View.GONE, view(R.id.bbvideo_preview_view).getVisibility());
        assertEquals(View.GONE, view(R.id.bbvideo_play_btn).getVisibility());
    }
}
