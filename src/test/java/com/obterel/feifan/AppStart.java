package com.obterel.feifan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.minebex.android.hbrouter.HBRouter;
import com.obterel.feifan.base.UrlRouter;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

import backend.Backend;

/**
 * The app's start (README): FeifanApp with the back-end stand-in running, then the launcher
 * Activity, or the screen that the feifan:// route in -Dstart opens as a link would; an http(s) URL
 * there is opened from the launcher Activity as the app opens URLs, an Activity class name by an
 * explicit Intent (with String extras from its ?key=value&... part). -Dclick lists the steps a user takes, one after another: an id name is clicked
 * (android:id/... for the platform's ids), "id=text" is typed into that view, a route, URL or
 * Activity class is opened, "background" sends the app to the background, "getui:payload" and "xg:message" hand a
 * push to those stand-ins, "alarms" fires the alarms set, "notification" taps the last one posted, "wait" lets 1 s pass, "item:N" picks row N of the list on top (a picker dialog). Prints the app's log (a line an entry),
 * the screen's view tree and the requests the stand-in got, and saves target/start.png. Named so
 * that surefire runs it only when asked (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestBase {

    /** The open activities, the one on top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The surfaces already created. */
    private final Set<View> surfaces = new HashSet<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String url = System.getProperty("start", "");
            if (url.isEmpty() || url.startsWith("http")) {
                launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                run();
            }
            openLink(url);
            for (String step : System.getProperty("click", "").split(",(?![^{}]*})")) {
                if (step.startsWith("getui:") || step.startsWith("xg:")) {
                    System.out.println("== push " + step);
                    if (step.startsWith("getui:")) {
                        PushManager.sendPayload(app, step.substring(6).getBytes(StandardCharsets.UTF_8));
                    } else {
                        XGPushManager.pushText(app, step.substring(3));
                    }
                    run();
                } else if (step.equals("alarms")) {
                    System.out.println("== alarms fire");
                    fireAlarms();
                    run();
                } else if (step.equals("notification")) {
                    List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                    System.out.println("== tap notification");
                    posted.get(posted.size() - 1).contentIntent.send();
                    run();
                } else if (step.contains("://") || step.matches("[a-z]\\w*(\\.\\w+)+[A-Z]\\w*(\\?.*)?")) {
                    openLink(step);
                } else if (step.startsWith("item:")) {
                    ListView list = find(window(), ListView.class);
                    int position = Integer.parseInt(step.substring(5));
                    System.out.println("== pick item " + position);
                    list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
                    run();
                } else if (step.equals("wait")) {
                    System.out.println("== wait 1 s");
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    run();
                } else if (step.equals("background")) {
                    System.out.println("== background");
                    stack.peek().pause().stop();
                    run();
                } else if (!step.isEmpty()) {
                    String id = step.split("=", 2)[0];
                    View view = window().findViewById(id.startsWith("android:") ? android.R.id.class.getField(id.substring(11)).getInt(null)
                            : app.getResources().getIdentifier(id, "id", app.getPackageName()));
                    if (view == null) {
                        throw new AssertionError("no view " + id + " on " + stack.peek().get());
                    }
                    System.out.println("== " + (step.contains("=") ? "type " : "click ") + step);
                    if (step.contains("=")) {
                        ((TextView) view).setText(step.substring(id.length() + 1));
                    } else {
                        view.performClick();
                    }
                    run();
                }
            }
        } finally {
            System.out.println("== the app's log");
            int uiContext = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.tag.equals("StrictMode") && item.msg.matches("(?s).*(IncorrectContextUse|non-UI Context).*")) {
                    uiContext++;
                } else {
                    System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg.split("\n")[0]
                            + (item.throwable != null ? " (" + item.throwable + ")" : ""));
                }
            }
            System.out.println("(" + uiContext + " StrictMode IncorrectContextUse entries left out: under Robolectric even an Activity is no UI context)");
        }
        System.out.println("== " + stack.peek().get().getComponentName().flattenToShortString() + " " + stack.peek().get().getIntent());
        print(window(), 0);
        System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("== requests to the stand-in");
        for (Backend.Call call : shop.backend.calls()) {
            System.out.println(call.method + " " + call.uri);
        }
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("== events the collector holds");
        for (Object event : shop.collector.events) {
            System.out.println(event);
        }
        View window = window();
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("== saved target/start.png");
        } catch (Throwable e) {
            System.out.println("== no PNG: " + e);
        }
    }

    /** Opens the intent's Activity over the others, or hands it to the singleTask one already open, as Android does. */
    private void launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (ActivityController<? extends Activity> open : stack) {
            if (open.get().getClass() == cls && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                boolean covered = stack.peek() != open;
                while (stack.peek() != open) {
                    stack.pop().pause().stop().destroy();
                }
                open.newIntent(intent);
                if (covered) {
                    open.restart().resume();
                }
                return;
            }
        }
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        if (below != null) {
            below.stop();
        }
    }

    /** Opens a feifan:// route as a link would, an http(s) URL from the top Activity as the app opens URLs, an Activity class by an explicit Intent. */
    private void openLink(String url) throws Exception {
        if (!url.isEmpty() && !url.matches("\\w+://.*")) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), url.split("\\?")[0]);
            for (String pair : url.contains("?") ? url.substring(url.indexOf('?') + 1).split("&") : new String[0]) {
                intent.putExtra(pair.split("=", 2)[0], pair.split("=", 2)[1]);
            }
            launch(intent);
        } else if (!url.isEmpty() && !(url.startsWith("http") ? UrlRouter.openUrl(url, stack.peek().get())
                : HBRouter.open(RuntimeEnvironment.getApplication(), url))) {
            throw new AssertionError("nothing opens " + url);
        }
        run();
    }

    /** Lets the app run until its requests have answered, opening the activities it starts and closing those that finish. */
    private void run() throws Exception {
        while (true) {
            settle();
            if (!stack.isEmpty() && showSurfaces(window())) {
                continue;
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                System.out.println("== started " + started);
                if (started.getComponent() != null) {
                    launch(started);
                }
            } else if (stack.size() > 1 && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                stack.peek().restart().resume();
            } else {
                return;
            }
        }
    }

    /** Creates the surfaces shown that have none yet, as a device does; true if it created one. */
    private boolean showSurfaces(View view) {
        boolean created = false;
        if (view instanceof SurfaceView && surfaces.add(view)) {
            created = showSurface((SurfaceView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            created |= showSurfaces(((ViewGroup) view).getChildAt(i));
        }
        return created;
    }

    /** The window on top: a showing dialog, else the top activity's. */
    private View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : stack.peek().get().getWindow()).getDecorView();
    }

    /** One line a view: visibility (V, I or G), class, id name, text, a WebView's last loaded URL; indented by depth. */
    private static void print(View view, int depth) {
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append("VIG".charAt(view.getVisibility() / 4)).append(' ')
                .append(view.getClass().getName().replaceAll(".*\\.", ""));
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException generated) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }
}
