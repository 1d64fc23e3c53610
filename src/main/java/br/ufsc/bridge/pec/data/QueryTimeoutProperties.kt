/*
 * Spring binds the two durations from the settings; applyTimeout passes one as a query hint in
 * milliseconds, so the 60-second default becomes the hint 60000.
 */
package br.ufsc.bridge.pec.data

import com.querydsl.jpa.impl.JPAQuery

import java.time.Duration

import org.springframework.boot.context.properties.ConfigurationProperties
import org.springframework.stereotype.Component

/**
 * Time limits of the heavy queries (settings pec.query-timeout.*): default, and
 * acompanhamento-saude for the health follow-up lists, which falls back to default.
 */
@Component
@ConfigurationProperties(prefix = "pec.query-timeout")
class QueryTimeoutProperties {

    var default: Duration = Duration.ofSeconds(60)

    var acompanhamentoSaude: Duration? = null

    /**
     * Computed on each read, so it follows later changes to either field.
     */
    val acompanhamentoSaudeOrDefault: Duration
        get() = acompanhamentoSaude ?: default
}

/**
 * Makes the database cancel this query when it runs longer than the timeout.
 */
fun <T> JPAQuery<T>.applyTimeout(timeout: Duration): JPAQuery<T> =
    setHint("javax.persistence.query.timeout", timeout.toMillis().toInt())
