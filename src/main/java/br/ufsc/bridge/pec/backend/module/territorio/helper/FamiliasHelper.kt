/*
 * Holds the family-query pieces shared by the territory queries: a validity filter applied in
 * place to any QueryDSL clause, and a projection of a family onto FamiliaDto. whereFamiliasFilter
 * only delegates to the validity filter, so either entry point yields the same rows.
 */
package br.ufsc.bridge.pec.backend.module.territorio.helper

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.FamiliaDto
import br.ufsc.bridge.pec.backend.module.territorio.model.FamiliasImovelInput
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import com.querydsl.core.FilteredClause

import org.apache.commons.lang3.BooleanUtils

/**
 * Projection and filters of families. A valid family still lives in its household, the household
 * is active and the ficha had enough information to form it; the flags are compared on their
 * integer columns, so the same filter serves JPQL and native SQL queries.
 */
object FamiliasHelper {

    /**
     * BooleanUtils.toInteger(true) is 1, the value the flag columns hold for true.
     */
    private val numericBoolTruthy = BooleanUtils.toInteger(true)

    /**
     * The generic Q lets JPQL and SQL queries share this filter and get back their own type for
     * chaining. The three conditions are ANDed.
     */
    fun <Q : FilteredClause<*>> whereFamiliasValidas(query: Q, familia: QFamilia): Q {
        query.where(
            familia.stDomicilioAtivo.eq(numericBoolTruthy),
            familia.stFamiliaAindaReside.eq(numericBoolTruthy),
            familia.stInformacaoSuficiente.eq(numericBoolTruthy),
        )
        // The same query object is returned after being changed in place, so the filter still
        // applies if the caller ignores the result.
        return query
    }

    /**
     * The families that a citizen's lookup shows: the valid ones. The options of the filter say
     * which details the caller reads, none of which narrows the families.
     */
    @Suppress("UNUSED_PARAMETER")
    fun <Q : FilteredClause<*>> whereFamiliasFilter(query: Q, familia: QFamilia, filter: FamiliasImovelInput?): Q =
        whereFamiliasValidas(query, familia)

    /**
     * An extension on the family alias, so the projection follows whichever alias instance the
     * caller joined. It binds five columns, mapping domicilioId to imovelId.
     */
    fun QFamilia.selectFamiliaDto(): KSelectExpression<FamiliaDto> {
        val familia = this
        return select(FamiliaDto::class) {
            bind(familia.id, FamiliaDto::id)
            bind(familia.domicilioId, FamiliaDto::imovelId)
            bind(familia.cnes, FamiliaDto::cnes)
            bind(familia.ine, FamiliaDto::ine)
            bind(familia.cpfCnsResponsavel, FamiliaDto::cpfCnsResponsavel)
        }
    }
}
