/*
 * Defines one Spring bean: a single-thread executor for regulation work.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.config

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/** The pool that an attendance's requests are sent to the regulation server on, apart from the requests' threads. */
@Configuration
class EsusRegulacaoThreadPoolConfig {

    /**
     * Core and maximum size are both 1 and the queue is unbounded, so tasks are never rejected and
     * run one at a time in submission order. On context close, shutdown lets queued tasks finish
     * and accepts no new ones.
     */
    @Bean(destroyMethod = "shutdown")
    fun esusRegulacaoThreadPool(): ThreadPoolExecutor = ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
}
