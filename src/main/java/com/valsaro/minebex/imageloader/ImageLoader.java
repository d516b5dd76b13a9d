package com.valsaro.minebex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.valsaro.minebex.netlibrary.NetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: ImageLoader.with(context).load(url)...into(view) / fetch() / get(). The image comes
 * through the app's okhttp client (NetManager) and is decoded with BitmapFactory; results of
 * into() and fetch() reach the main thread.
 */
public class ImageLoader {

    private static boolean debug;
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The url each view waits for, so that a recycled view shows only its last request.
     */
    private static final Map<ImageView, String> pending = new WeakHashMap<>();

    private final Context context;
    private String url;
    private int placeholder;
    private boolean centerCrop;
    private ImageLoadListener listener;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * debug: log each failed load.
     */
    public static void init(boolean debug) {
        ImageLoader.debug = debug;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader with(Fragment fragment) {
        return new ImageLoader(fragment.getActivity());
    }

    public ImageLoader request() {
        return this;
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Drawable shown in the view until the image is there, and kept when the load fails.
     */
    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader centerCrop() {
        this.centerCrop = true;
        return this;
    }

    /**
     * The image is set at once, without a fade; nothing to turn off.
     */
    public ImageLoader dontAnimate() {
        return this;
    }

    public ImageLoader setListener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Loads into view, on the main thread once decoded.
     */
    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        synchronized (pending) {
            pending.put(view, url);
        }
        start(view);
    }

    /**
     * Loads without a view; the listener gets the Bitmap.
     */
    public void fetch() {
        start(null);
    }

    /**
     * Loads on the calling thread (not the main one) and returns the Bitmap, null on failure.
     */
    public Bitmap get() {
        try {
            return decode(url);
        } catch (IOException e) {
            logFailure(e.toString());
            return null;
        }
    }

    private void start(final ImageView view) {
        if (listener != null) {
            listener.onLoadStarted(view);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String reason = null;
                try {
                    bitmap = decode(url);
                } catch (IOException e) {
                    reason = e.toString();
                }
                deliver(view, bitmap, reason);
            }
        });
    }

    private void deliver(final ImageView view, final Bitmap bitmap, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    synchronized (pending) {
                        if (!TextUtils.equals(pending.get(view), url)) {
                            return;
                        }
                        pending.remove(view);
                    }
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
                if (bitmap != null) {
                    if (listener != null) {
                        listener.onLoadSuccess(view, url, bitmap);
                    }
                } else {
                    logFailure(reason);
                    if (listener != null) {
                        listener.onLoadFailed(view, url, reason);
                    }
                }
            }
        });
    }

    private static Bitmap decode(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IOException("empty url");
        }
        Response response;
        try {
            response = NetManager.getClient().newCall(new Request.Builder().url(url).build()).execute();
        } catch (IllegalArgumentException e) {
            throw new IOException("bad url " + url);
        }
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("http " + response.code());
        }
        InputStream in = response.body().byteStream();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image");
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private void logFailure(String reason) {
        if (debug) {
            Log.w("ImageLoader", url + " " + reason);
        }
    }
}
