/*
 * Records operation metrics in Micrometer. The timing path builds a TracingData from the start
 * instant, tags a timer by operation and outcome, and logs the record at debug level. The counting
 * path only increments a counter. One Clock gives the start here and the end in
 * TracingDataBuilder, so both ends of a duration come from the same source.
 */
package br.ufsc.bridge.pec.backend.app.config.graflux.service

import io.micrometer.core.instrument.MeterRegistry
import io.micrometer.core.instrument.Tag
import io.micrometer.core.instrument.Timer
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import java.time.Clock
import java.util.concurrent.TimeUnit

/**
 * Measures named operations: executeMeasuring times a block, executeCountMeasuring counts an
 * event. Both are recorded in the meter registry, tagged with the operation name.
 */
@Service
class InstrumentationService(
    private val meterRegistry: MeterRegistry,
    private val tracingDataBuilder: TracingDataBuilder,
    private val clock: Clock,
) {

    fun <T> executeMeasuring(operationName: String, block: () -> T): T =
        executeMeasuring(operationName, emptyMap(), block)

    /** Times a block under [transactionName], with [tags] added to its timer. */
    fun <T> executeMeasuring(transactionName: String, tags: Map<String, String>, block: () -> T): T {
        val start = clock.instant()
        // Stays false unless the block returns. A thrown exception is therefore timed with
        // success=false and still propagates once the finally ends.
        var success = false
        try {
            val result = block()
            success = true
            return result
        } finally {
            val tracingData = tracingDataBuilder.build(transactionName, start, success)
            // register gives back the existing timer when the name and tags match, so each
            // operation, outcome and tag set is one series. For example, a block failing after 120
            // ms adds 120 ms to pec.operation with operation=x and success=false.
            Timer.builder(OPERATION_TIMER)
                .tag("operation", transactionName)
                .tag("success", success.toString())
                .tags(tags.map { Tag.of(it.key, it.value) })
                .register(meterRegistry)
                .record(tracingData.durationMillis, TimeUnit.MILLISECONDS)
            log.debug("{}", tracingData)
        }
    }

    fun executeCountMeasuring(operationName: String) {
        // Uses the same operation tag as the timer but a separate meter name, so counts and
        // timings stay apart.
        meterRegistry.counter(OPERATION_COUNTER, "operation", operationName).increment()
    }

    companion object {
        private val log = LoggerFactory.getLogger(InstrumentationService::class.java)
        const val OPERATION_TIMER = "pec.operation"
        const val OPERATION_COUNTER = "pec.operation.count"
    }
}
