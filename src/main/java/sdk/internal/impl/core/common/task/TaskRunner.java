package sdk.internal.impl.core.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's background work on a shared pool of daemon threads.
 */
public class TaskRunner {
    private static final TaskRunner instance = new TaskRunner();

    /**
     * Cached pool: each task starts at once, on a new thread when none is idle.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "YSDK-Task");
            // Daemon threads do not keep the process alive.
            t.setDaemon(true);
            return t;
        }
    });

    public static TaskRunner getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
