/*
 * Stand-in for android.arch.core:runtime's ArchTaskExecutor, which no registry serves here.
 * Room 1.0.0 calls only getInstance(), isMainThread() and executeOnDiskIO(Runnable).
 */
package android.arch.core.executor;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ArchTaskExecutor {
    private static final ArchTaskExecutor INSTANCE = new ArchTaskExecutor();
    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);

    public static ArchTaskExecutor getInstance() {
        return INSTANCE;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }
}
