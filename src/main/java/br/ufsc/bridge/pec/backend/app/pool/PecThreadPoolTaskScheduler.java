/*
 * A ThreadPoolTaskScheduler whose overridden execute, schedule, submit and submitListenable
 * methods pass each task through getWrap before delegating to the superclass. The task then runs
 * with the security context and request attributes of the thread that submitted or scheduled it.
 * The capture happens once, at submission time, not on each execution, so a periodic task reuses
 * what was captured when it was scheduled.
 */
package br.ufsc.bridge.pec.backend.app.pool;

import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;

import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.util.concurrent.ListenableFuture;

public class PecThreadPoolTaskScheduler extends ThreadPoolTaskScheduler {

    @Override
    public void execute(final Runnable task) {
        super.execute(getWrap(task));
    }

    /**
     * The trigger fires the same wrapper instance each time; this works because the Runnable
     * wrapper does not null its captured fields after a run.
     */
    @Override
    public ScheduledFuture<?> schedule(final Runnable task, final Trigger trigger) {
        return super.schedule(getWrap(task), trigger);
    }

    @Override
    public ScheduledFuture<?> schedule(final Runnable task, final Date startTime) {
        return super.schedule(getWrap(task), startTime);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable task, final long period) {
        return super.scheduleAtFixedRate(getWrap(task), period);
    }

    @Override
    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable task, final Date startTime,
            final long period) {
        return super.scheduleAtFixedRate(getWrap(task), startTime, period);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable task, final long delay) {
        return super.scheduleWithFixedDelay(getWrap(task), delay);
    }

    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable task, final Date startTime,
            final long delay) {
        return super.scheduleWithFixedDelay(getWrap(task), startTime, delay);
    }

    @Override
    public Future<?> submit(final Runnable task) {
        return super.submit(getWrap(task));
    }

    /**
     * Callables get the callable wrapper, which drops its captured contexts after its single call.
     */
    @Override
    public <T> Future<T> submit(final Callable<T> task) {
        return super.submit(getWrap(task));
    }

    @Override
    public ListenableFuture<?> submitListenable(final Runnable task) {
        return super.submitListenable(getWrap(task));
    }

    @Override
    public <T> ListenableFuture<T> submitListenable(final Callable<T> task) {
        return super.submitListenable(getWrap(task));
    }

    /**
     * Overload resolution on the static argument type picks the Runnable or Callable wrapper.
     */
    Runnable getWrap(final Runnable runnable) {
        return new PecDelegatingContextRunnable(runnable);
    }

    <V> Callable<V> getWrap(final Callable<V> callable) {
        return new PecDelegatingContextCallable<V>(callable);
    }

}
