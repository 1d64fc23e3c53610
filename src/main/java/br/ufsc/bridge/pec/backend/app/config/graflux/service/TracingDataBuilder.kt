/*
 * Gives the measuring code finished TracingData, with the duration taken against the injected
 * clock at build time. It also gives descriptive tags parsed from a GraphQL query text.
 */
package br.ufsc.bridge.pec.backend.app.config.graflux.service

import br.ufsc.bridge.pec.backend.app.config.graflux.model.TracingData
import graphql.language.Field
import graphql.language.OperationDefinition
import graphql.parser.Parser
import org.springframework.stereotype.Component
import java.time.Clock
import java.time.Duration
import java.time.Instant

/**
 * Builds the tracing records and the tags that describe a GraphQL operation.
 */
@Component
class TracingDataBuilder(private val clock: Clock) {

    fun build(operationName: String, start: Instant, success: Boolean): TracingData =
        TracingData(operationName, start, Duration.between(start, clock.instant()).toMillis(), success)

    /**
     * Tags of a GraphQL request: the operation type and the root fields it asks for. A query that
     * does not parse gives no tags.
     */
    fun createTags(query: String?): List<Pair<String, String>> {
        if (query.isNullOrBlank()) {
            return emptyList()
        }
        val operations = try {
            Parser().parseDocument(query).getDefinitionsOfType(OperationDefinition::class.java)
        } catch (e: Exception) {
            return emptyList()
        }
        // Operation kinds are lowercased and deduplicated, so two queries give
        // operationType=query. A document holding only fragments yields both tags with empty
        // values.
        val operationTypes = operations.map { it.operation.name.lowercase() }.distinct()
        // Only fields placed directly in each operation's selection set count; fragment spreads
        // and inline fragments at the root are left out.
        val rootFields = operations
            .flatMap { it.selectionSet.getSelectionsOfType(Field::class.java) }
            .map { it.name }
            .distinct()
        return listOf(
            "operationType" to operationTypes.joinToString(","),
            "rootFields" to rootFields.joinToString(","),
        )
    }
}
