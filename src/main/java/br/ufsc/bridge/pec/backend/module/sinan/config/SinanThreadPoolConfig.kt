/*
 * Declares the single-thread executor bean that SINAN work is submitted to.
 */
package br.ufsc.bridge.pec.backend.module.sinan.config

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The pool that the notifications are sent to the SINAN on, apart from the requests' threads. */
@Configuration
class SinanThreadPoolConfig {

    /**
     * With one core thread, one maximum thread and an unbounded queue, tasks run one at a time in
     * submission order and submission never rejects. The shutdown on context close lets queued
     * tasks finish.
     */
    @Bean(destroyMethod = "shutdown")
    fun sinanThreadPool(): ThreadPoolExecutor = ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
}
