/*
 * Runs submitted Runnables on one shared cached thread pool. The pool creates threads on demand,
 * reuses idle ones and names them BackgroundExecutor-1, BackgroundExecutor-2 and so on.
 */
package com.syredor.mudolook.utils.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackgroundExecutor {
    private final ExecutorService _executor = Executors.newCachedThreadPool(ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));

    @Inject
    public BackgroundExecutor() {
    }

    public void execute(Runnable runnable) {
        _executor.execute(runnable);
    }
}
