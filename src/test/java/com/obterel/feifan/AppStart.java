package com.obterel.feifan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.minebex.android.hbrouter.HBRouter;
import com.obterel.feifan.base.UrlRouter;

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
import java.util.ArrayDeque;
import java.util.Deque;

import backend.Backend;

/**
 * The app's start (README): FeifanApp with the back-end stand-in running, then the launcher
 * Activity, or the screen that the feifan:// route in -Dstart opens as a link would; an http(s) URL
 * there is opened from the launcher Activity as the app opens URLs. The views whose id names
 * -Dclick lists are clicked one after another. Prints the app's log (a line an entry),
 * the screen's view tree and the requests the stand-in got, and saves target/start.png. Named so
 * that surefire runs it only when asked (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ShopTestBase {

    /** The open activities, the one on top first. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try {
            String url = System.getProperty("start", "");
            if (url.isEmpty() || url.startsWith("http")) {
                launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                run();
            }
            if (!url.isEmpty() && !(url.startsWith("http") ? UrlRouter.openUrl(url, stack.peek().get()) : HBRouter.open(app, url))) {
                throw new AssertionError("nothing opens " + url);
            }
            run();
            for (String id : System.getProperty("click", "").split(",")) {
                if (!id.isEmpty()) {
                    View view = window().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
                    if (view == null) {
                        throw new AssertionError("no view " + id + " on " + stack.peek().get());
                    }
                    System.out.println("== click " + id);
                    view.performClick();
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

    /** Lets the app run until its requests have answered, opening the activities it starts and closing those that finish. */
    private void run() throws Exception {
        while (true) {
            settle();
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
