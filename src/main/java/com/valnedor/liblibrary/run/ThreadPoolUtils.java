package com.valnedor.liblibrary.run;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公用的后台线程池
 */
public class ThreadPoolUtils {

    /**
     * Sized to the CPU count, at least two threads, so one slow media query does not block the
     * others. Tasks past that wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()));

    /**
     * 在线程池中执行任务
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
