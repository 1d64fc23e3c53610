/*
 * Declares a fixed-size executor bean, sized to the machine's processor count and shut down when
 * the context closes.
 */
package br.ufsc.bridge.pec.backend.report

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The pool that the production reports' tables are computed on, apart from the requests' threads.
 */
@Configuration
class ReportThreadPoolConfig {

    @Bean(destroyMethod = "shutdown")
    fun reportThreadPool(): ThreadPoolExecutor {
        val threads = Runtime.getRuntime().availableProcessors()
        // Core and maximum sizes are equal, so the pool never grows past the processor count, and
        // the unbounded queue holds every extra task. The 60-second keep-alive affects no thread,
        // because core threads do not time out by default.
        return ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
    }
}
