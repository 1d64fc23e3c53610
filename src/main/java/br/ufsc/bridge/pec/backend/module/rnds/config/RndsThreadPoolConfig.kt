/*
 * Declares two fixed-size executors as Spring beans, which are shut down when the context closes.
 */
package br.ufsc.bridge.pec.backend.module.rnds.config

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The pools of the RNDS: the sends of the queue (rndsThreadPool) and the weekly vaccination-calendar lookups
 * (rndsConsultaThreadPool), apart from the scheduler's threads.
 */
@Configuration
class RndsThreadPoolConfig {

    /**
     * Two threads and an unbounded queue mean extra tasks wait instead of being rejected. Since
     * core equals maximum, the keep-alive does not affect these threads.
     */
    @Bean(destroyMethod = "shutdown")
    fun rndsThreadPool(): ThreadPoolExecutor = ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, LinkedBlockingQueue())

    /**
     * With a single thread, lookups run one at a time in submission order.
     */
    @Bean(destroyMethod = "shutdown")
    fun rndsConsultaThreadPool(): ThreadPoolExecutor = ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
}
