/*
 * Adds to a JPQL citizen query the joins from citizen to family membership to family, with
 * explicit on clauses over the id columns. The extension form simply calls the plain one.
 */
package br.ufsc.bridge.pec.backend.module.territorio.helper

import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import com.querydsl.jpa.impl.JPAQuery

/**
 * Joins a query over citizens to their family memberships and families. Inner joins: a citizen in
 * no family gives no row, and one in several families gives one row each.
 */
object NucleoFamiliarHelper {

    /**
     * The query is changed in place and returned for chaining. The aliases come from the caller,
     * so later where clauses and projections must use these same instances.
     */
    fun <T> joinNucleoFamiliar(
        query: JPAQuery<T>,
        cidadao: QCidadao,
        cidadaoNucleoFamiliar: QCidadaoNucleoFamiliar,
        familia: QFamilia,
    ): JPAQuery<T> = query
        .join(cidadaoNucleoFamiliar).on(cidadaoNucleoFamiliar.cidadaoId.eq(cidadao.id))
        .join(familia).on(familia.id.eq(cidadaoNucleoFamiliar.familiaId))

    /**
     * JvmName is needed because, once compiled, this extension has the same JVM signature as the
     * plain function above: a JPAQuery first, then the three aliases.
     */
    @JvmName("joinNucleoFamiliarOf")
    fun <T> JPAQuery<T>.joinNucleoFamiliar(
        cidadao: QCidadao,
        cidadaoNucleoFamiliar: QCidadaoNucleoFamiliar,
        familia: QFamilia,
    ): JPAQuery<T> = joinNucleoFamiliar(this, cidadao, cidadaoNucleoFamiliar, familia)
}
