/*
 * Exposes session and context counts from PubSubMetrics as JMX operations, each turning the
 * metrics into a readable text reply. The two per-topic operations build the same two-column
 * table, and every operation that reads a map returns a short message instead of an empty table or
 * list when that map is empty.
 */
package br.ufsc.bridge.pec.backend.app.config.jmx

import br.ufsc.bridge.pec.backend.app.atmosphere.pubsub.PubSubMetrics
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty
import org.springframework.jmx.export.annotation.ManagedOperation
import org.springframework.jmx.export.annotation.ManagedResource
import org.springframework.stereotype.Component

@Component
@ManagedResource(
    objectName = "br.ufsc.bridge.pec:bean=PubSubOperations,type=service",
    description = "Used to get PubSub info."
)
/**
 * If this property is absent the bean is not created, so none of these JMX operations are
 * registered.
 */
@ConditionalOnProperty("spring.boot.admin.client.url")
open class JmxPubSubConfiguration(
    private val pubSubMetrics: PubSubMetrics
) {
    @ManagedOperation(description = "Retorna o total de sessões ativas")
    fun getTotalSessions(): String {
        val totalSessions = pubSubMetrics.getTotalSessions()
        return "Total de sessões ativas: $totalSessions"
    }

    @ManagedOperation(description = "Retorna a contagem de sessões por tópico")
    fun getTopicsSessionCount(): String {
        val topicsCount = pubSubMetrics.getSessionCountByTopic()
        if (topicsCount.isEmpty()) {
            return "Nenhum tópico ativo"
        }

        // Both columns are 30 characters wide, and the header's " | " lines up with the
        // separator's "-+-", so header, separator and rows stay aligned.
        val header = "Tópico".padEnd(30) + " | " + "Sessões".padEnd(30)
        val separator = "-".repeat(30) + "-+-" + "-".repeat(30)
        val rows = topicsCount.entries
            .joinToString(separator = "\n") { (topic, count) ->
                topic.take(30).padEnd(30) + " | " + count.toString().padEnd(30)
            }

        return "$header\n$separator\n$rows"
    }

    @ManagedOperation(description = "Retorna a contagem de contexts por tópico")
    fun getTopicsContextCount(): String {
        val topicsCount = pubSubMetrics.getContextCountByTopic()
        if (topicsCount.isEmpty()) {
            return "Nenhum tópico ativo"
        }

        val header = "Tópico".padEnd(30) + " | " + "Contexts".padEnd(30)
        val separator = "-".repeat(30) + "-+-" + "-".repeat(30)
        val rows = topicsCount.entries
            .joinToString(separator = "\n") { (topic, count) ->
                topic.take(30).padEnd(30) + " | " + count.toString().padEnd(30)
            }

        return "$header\n$separator\n$rows"
    }


    @ManagedOperation(description = "Retorna o total de contexts de sessão")
    fun getTotalSessionContexts(): String {
        val totalContexts = pubSubMetrics.getTotalContexts()
        return "Total de contexts: $totalContexts"
    }


    @ManagedOperation(description = "Retorna a contagem de contexts por sessão (top 20)")
    fun get20SessionsWithMoreContexts(): String {
        val sessionsContextCount = pubSubMetrics.getSessionsContextCount()
        if (sessionsContextCount.isEmpty()) {
            return "Nenhuma sessão ativa"
        }

        // Sessions are sorted by context count from highest to lowest and then cut to 20, so with
        // 25 sessions only the 20 largest counts appear.
        return sessionsContextCount.entries
            .sortedByDescending { it.value }
            .take(20)
            .mapIndexed { index, entry ->
                val count = entry.value
                "Sessão ${index + 1}: $count contexts"
            }
            .joinToString("\n")
    }
}
