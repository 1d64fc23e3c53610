/*
 * Maps a GraphQL data fetcher to the module of the code it runs, by digging the reflective Method
 * out of the fetcher and reading the package of the class that declares it.
 */
package br.ufsc.bridge.pec.backend.app.config.sentry.util

import graphql.schema.DataFetcher
import java.lang.reflect.Method

/**
 * Helpers of the Sentry tracing of GraphQL operations.
 */
object SentryUtils {

    private const val PACOTE_MODULOS = "br.ufsc.bridge.pec.backend.module."

    /**
     * The modules that a field's data fetcher reaches: the package under module (module.graphql.x counts as x) of the
     * resolver method it calls. A fetcher that calls no resolver method (a property read, a map entry) reaches none.
     */
    fun encontrarModulosResolver(dataFetcher: DataFetcher<*>): Set<String> {
        // Walks the fetcher's class and then its superclasses, taking the first declared field of
        // type Method; a field holding null also ends in the empty set.
        val metodo = generateSequence<Class<*>>(dataFetcher.javaClass) { it.superclass }
            .flatMap { it.declaredFields.asSequence() }
            .firstOrNull { it.type == Method::class.java }
            ?.let { field ->
                field.isAccessible = true
                field.get(dataFetcher) as Method?
            } ?: return emptySet()
        val pacote = metodo.declaringClass.packageName
        // Methods of classes outside the module packages count as no module.
        if (!pacote.startsWith(PACOTE_MODULOS)) {
            return emptySet()
        }
        // E.g. ...module.graphql.agenda gives "agenda" and ...module.cidadao.service gives
        // "cidadao": only the first segment after the prefix is kept.
        return setOf(pacote.removePrefix(PACOTE_MODULOS).removePrefix("graphql.").substringBefore('.'))
    }
}
