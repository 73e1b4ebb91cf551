package com.soldatec.android.drm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holder of the single-thread {@link ExecutorService} that runs the CAS calls
 *
 */
final class CasExecutor {
    private static final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Just runs supplied task on the Executor
     */
    public static void execute(Runnable task) {
        // The executor is never shut down; the thread lives for the whole process.
        executor.execute(task);
    }
}
