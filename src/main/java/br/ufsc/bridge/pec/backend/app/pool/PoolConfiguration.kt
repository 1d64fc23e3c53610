/*
 * Declares two scheduler beans of the same PecThreadPoolTaskScheduler kind that differ only in
 * size and thread names, so each pool's threads can be told apart in dumps and logs.
 */
package br.ufsc.bridge.pec.backend.app.pool

import java.util.concurrent.Executor
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler

/**
 * The program's pools: the scheduler that runs the scheduled tasks and the pool of small tasks
 * (SmallTaskThreadPoolHolder), both passing on the submitter's security context and request.
 */
@Configuration
class PoolConfiguration {

    @Bean
    fun taskScheduler(): ThreadPoolTaskScheduler = PecThreadPoolTaskScheduler().apply {
        // Four threads serve every scheduled task; a task that falls due while all four are busy
        // waits for one.
        poolSize = 4
        setThreadNamePrefix("pec-scheduler-")
    }

    @Bean
    fun smallTaskThreadPool(): Executor = PecThreadPoolTaskScheduler().apply {
        // One thread per processor that the JVM sees when the bean is built.
        poolSize = Runtime.getRuntime().availableProcessors()
        setThreadNamePrefix("pec-small-task-")
    }
}
