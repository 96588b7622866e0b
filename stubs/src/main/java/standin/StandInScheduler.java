// Stand-in for Paper's server internals: the scheduler; main-thread tasks run when the console (or a test) asks.
package standin;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

final class StandInScheduler implements BukkitScheduler {
    private final StandInServer server;
    private final Queue<Task> main = new ConcurrentLinkedQueue<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Scheduler async");
        t.setDaemon(true);
        return t;
    });
    private int running;

    StandInScheduler(StandInServer server) { this.server = server; }

    private final class Task implements BukkitTask, Runnable {
        private final int id = ids.incrementAndGet();
        private final Plugin owner;
        private final Runnable body;
        private final boolean sync;
        private volatile boolean cancelled;

        Task(Plugin owner, Runnable body, boolean sync) {
            if (owner == null || body == null) throw new IllegalArgumentException("Plugin and task cannot be null");
            this.owner = owner;
            this.body = body;
            this.sync = sync;
        }

        @Override public int getTaskId() { return id; }
        @Override public void cancel() { cancelled = true; }

        @Override
        public void run() {
            try {
                if (!cancelled) body.run();
            } catch (Throwable e) {
                server.getLogger().log(Level.WARNING, "Task #" + id + " for " + owner.getDescription().getFullName() + " generated an exception", e);
            } finally {
                if (!sync) finished();
            }
        }
    }

    private synchronized void finished() {
        running--;
        notifyAll();
    }

    /**
     * There is no tick loop: queued tasks run only when runPending is called. Unlike Bukkit, an
     * owner that is not enabled is not refused.
     */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        Task t = new Task(plugin, task, true);
        main.add(t);
        return t;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task t = new Task(plugin, task, false);
        synchronized (this) {
            running++;
        }
        async.execute(t);
        return t;
    }

    void runPending() {
        // Tasks queued by running tasks also run in this same call, up to 100,000 tasks per call.
        for (int i = 0; i < 100_000; i++) {
            Task t = main.poll();
            if (t == null) return;
            t.run();
        }
    }

    synchronized void awaitAsync() throws InterruptedException {
        while (running > 0) wait();
    }

    void shutdown() throws InterruptedException {
        main.clear();
        async.shutdown();
        async.awaitTermination(5, TimeUnit.SECONDS);
    }
}
