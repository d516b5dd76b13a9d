/*
 * Runs analytics work off the caller's thread. A single background HandlerThread, started when the
 * class loads, receives each posted Runnable through a Handler that is made on first use. Each
 * task is wrapped so that one that throws cannot end the thread.
 */
package com.minebex.common.analyse;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

class AnalyseDispatcher {

    private static final AnalyseDispatcher instance = new AnalyseDispatcher();

    public static AnalyseDispatcher getInstance() {
        return instance;
    }

    private final HandlerThread thread;
    private Handler handler;

    private AnalyseDispatcher() {
        this.thread = new HandlerThread("analyse", Process.THREAD_PRIORITY_BACKGROUND);
        this.thread.start();
    }

    private synchronized Handler getHandler() {
        if (null == handler) {
            // The thread was already started in the constructor, so getLooper waits for its looper
            // and does not return null.
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public synchronized void post(Runnable r) {
        getHandler().post(new SafeRunnable(r));
    }

    private static class SafeRunnable implements Runnable {

        private final Runnable task;

        SafeRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Throwables are only printed, so later queued tasks still run one at a time in post
            // order.
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
