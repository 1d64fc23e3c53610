/*
 * Publishes an Executor injected by Spring through static accessors, so code outside the container
 * can reach it. The constructor stores it in a static field. Until this bean is created,
 * getSmallTaskThreadPool returns null. supplyAsync and getScheduler both run work on that same
 * executor.
 */
package br.ufsc.bridge.pec.backend.app.pool;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import reactor.core.scheduler.Scheduler;
import reactor.core.scheduler.Schedulers;

@Component
public class SmallTaskThreadPoolHolder {

  private static Executor smallTaskThreadPool;

  @Autowired
  private SmallTaskThreadPoolHolder(Executor smallTaskThreadPool) {
    SmallTaskThreadPoolHolder.smallTaskThreadPool = smallTaskThreadPool;
  }

  public static Executor getSmallTaskThreadPool() {
    return smallTaskThreadPool;
  }

  public static <T> CompletableFuture<T> supplyAsync(Supplier<T> run) {
    return CompletableFuture.supplyAsync(run, getSmallTaskThreadPool());
  }

  public static Scheduler getScheduler() {
    // Each call builds a new Reactor Scheduler backed by the shared executor.
    return Schedulers.fromExecutor(SmallTaskThreadPoolHolder.smallTaskThreadPool);
  }
}
