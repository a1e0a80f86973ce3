package com.jalvorix.sdk.threadmanager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * One thread pool for the frame analysis of the scan screen. Messages from the tasks are handed to
 * the UiThreadCallback on the main thread.
 */
public class CustomThreadPoolManager {

    private static final CustomThreadPoolManager sInstance = new CustomThreadPoolManager();

    private final ExecutorService mExecutorService =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    /**
     * Held weakly, so a closed screen is not kept alive by the pool.
     */
    private WeakReference<UiThreadCallback> uiThreadCallbackWeakReference;

    private CustomThreadPoolManager() {
    }

    public static CustomThreadPoolManager getInstance() {
        return sInstance;
    }

    /**
     * Runs the task on the pool; the Future tells when it is done.
     */
    public Future<?> addCallable(Callable<?> callable) {
        return mExecutorService.submit(callable);
    }

    public void setUiThreadCallback(UiThreadCallback uiThreadCallback) {
        uiThreadCallbackWeakReference = new WeakReference<>(uiThreadCallback);
    }

    /**
     * Dropped when no callback is set or it has been collected.
     */
    public void sendMessageToUiThread(final Message message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UiThreadCallback callback = uiThreadCallbackWeakReference == null ? null : uiThreadCallbackWeakReference.get();
                if (callback != null) {
                    callback.publishToUiThread(message);
                }
            }
        });
    }
}
