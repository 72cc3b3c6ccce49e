/*
 * Moves work onto the Android main thread and names worker threads. Main-thread checks compare the
 * calling thread's Looper with the main Looper. Work from other threads goes through one Handler
 * that is bound to that Looper. The static factory needs no injected instance, which is how
 * BackgroundExecutor builds its pool.
 */
package com.syredor.mudolook.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {
    /**
     * It is bound to the main Looper, not to the creating thread's Looper, so posted work always
     * runs on the main thread.
     */
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    /**
     * myLooper returns null on a thread without a Looper, so such a thread counts as not main.
     */
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            _mainHandler.post(runnable);
        }
    }

    /**
     * Threads are named prefix-1, prefix-2, ...
     */
    public static ThreadFactory getNamedThreadFactory(final String prefix) {
        return new ThreadFactory() {
            // Each factory has its own counter, so names are unique within one factory even when
            // threads are created concurrently.
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, prefix + "-" + _count.incrementAndGet());
            }
        };
    }
}
