/*
 * Defines the Instant, LocalDate and LocalTime scalars as beans. Each scalar has a Coercing that
 * converts three ways: serialize for results, parseValue for variables, and parseLiteral for
 * values written in the query text. Parsing goes through the private helpers, which take an
 * exception factory so each direction throws its own coercing exception type.
 */
package br.ufsc.bridge.pec.backend.app.config.graphql.schema

import graphql.language.IntValue
import graphql.language.StringValue
import graphql.schema.Coercing
import graphql.schema.CoercingParseLiteralException
import graphql.schema.CoercingParseValueException
import graphql.schema.CoercingSerializeException
import graphql.schema.GraphQLScalarType
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeParseException
import java.util.Date

/**
 * The scalars the schema files use besides GraphQL's own: Instant (epoch milliseconds; an ISO-8601
 * string is also read), LocalDate (ISO-8601 date, yyyy-MM-dd) and LocalTime (ISO-8601 time, HH:mm[:ss]).
 */
@Configuration
class GraphQLScalarsConfig {

    @Bean
    fun instantScalar(): GraphQLScalarType = GraphQLScalarType.newScalar()
        .name("Instant")
        .description("Instante, em milissegundos desde 1970-01-01T00:00:00Z")
        .coercing(object : Coercing<Instant, Long> {
            // Also accepts java.util.Date, whose time is already epoch milliseconds. Any other
            // type fails serialisation.
            override fun serialize(dataFetcherResult: Any): Long =
                (dataFetcherResult as? Instant)?.toEpochMilli()
                    ?: (dataFetcherResult as? Date)?.time
                    ?: throw CoercingSerializeException("Instant esperado: $dataFetcherResult")

            // A Number is read as epoch milliseconds, with any fraction dropped by toLong, so 1500
            // becomes 1.5 s after the epoch. A String goes through parseInstant.
            override fun parseValue(input: Any): Instant = when (input) {
                is Number -> Instant.ofEpochMilli(input.toLong())
                is String -> parseInstant(input) { CoercingParseValueException(it) }
                else -> throw CoercingParseValueException("Instant inválido: $input")
            }

            override fun parseLiteral(input: Any): Instant = when (input) {
                is IntValue -> Instant.ofEpochMilli(input.value.toLong())
                is StringValue -> parseInstant(input.value) { CoercingParseLiteralException(it) }
                else -> throw CoercingParseLiteralException("Instant inválido: $input")
            }
        })
        .build()

    @Bean
    fun localDateScalar(): GraphQLScalarType = GraphQLScalarType.newScalar()
        .name("LocalDate")
        .description("Data no formato yyyy-MM-dd")
        .coercing(object : Coercing<LocalDate, String> {
            // toString gives the ISO yyyy-MM-dd form that parseLocalDate reads back.
            override fun serialize(dataFetcherResult: Any): String =
                (dataFetcherResult as? LocalDate)?.toString()
                    ?: throw CoercingSerializeException("LocalDate esperado: $dataFetcherResult")

            // Any input is turned into a string first, so a non-string variable is parsed from its
            // toString and fails unless that text is an ISO date.
            override fun parseValue(input: Any): LocalDate =
                parseLocalDate(input.toString()) { CoercingParseValueException(it) }

            // Only a string literal is read; an int literal or any other node is rejected.
            override fun parseLiteral(input: Any): LocalDate =
                (input as? StringValue)?.let { parseLocalDate(it.value) { message -> CoercingParseLiteralException(message) } }
                    ?: throw CoercingParseLiteralException("LocalDate inválido: $input")
        })
        .build()

    @Bean
    fun localTimeScalar(): GraphQLScalarType = GraphQLScalarType.newScalar()
        .name("LocalTime")
        .description("Horário no formato HH:mm[:ss]")
        .coercing(object : Coercing<LocalTime, String> {
            // LocalTime.toString drops zero seconds, so 08:30:00 serialises as 08:30 and 08:30:15
            // as 08:30:15. A nonzero fraction of a second is kept.
            override fun serialize(dataFetcherResult: Any): String =
                (dataFetcherResult as? LocalTime)?.toString()
                    ?: throw CoercingSerializeException("LocalTime esperado: $dataFetcherResult")

            override fun parseValue(input: Any): LocalTime =
                parseLocalTime(input.toString()) { CoercingParseValueException(it) }

            // As with LocalDate, only string literals are accepted.
            override fun parseLiteral(input: Any): LocalTime =
                (input as? StringValue)?.let { parseLocalTime(it.value) { message -> CoercingParseLiteralException(message) } }
                    ?: throw CoercingParseLiteralException("LocalTime inválido: $input")
        })
        .build()

    /**
     * A whole-number string is tried first, so "1500" means 1500 ms after the epoch. Any other
     * text goes to Instant.parse's ISO-8601 instant form, and text it rejects becomes the caller's
     * exception.
     */
    private fun parseInstant(value: String, error: (String) -> RuntimeException): Instant =
        value.toLongOrNull()?.let { Instant.ofEpochMilli(it) }
            ?: try {
                Instant.parse(value)
            } catch (e: DateTimeParseException) {
                throw error("Instant inválido: $value")
            }

    private fun parseLocalDate(value: String, error: (String) -> RuntimeException): LocalDate =
        try {
            // The ISO form needs two-digit month and day, so a date written without zero padding
            // fails.
            LocalDate.parse(value)
        } catch (e: DateTimeParseException) {
            throw error("LocalDate inválido: $value")
        }

    private fun parseLocalTime(value: String, error: (String) -> RuntimeException): LocalTime =
        try {
            // Accepts HH:mm, HH:mm:ss and a fractional second, but an hour without zero padding
            // such as 8:30 fails.
            LocalTime.parse(value)
        } catch (e: DateTimeParseException) {
            throw error("LocalTime inválido: $value")
        }
}
