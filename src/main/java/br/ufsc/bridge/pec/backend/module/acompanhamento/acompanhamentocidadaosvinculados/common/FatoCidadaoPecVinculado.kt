/*
 * Supplies the Querydsl condition that ties the citizen fact table to a citizen id expression from
 * the surrounding query.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common

import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import com.querydsl.core.types.Predicate
import com.querydsl.core.types.dsl.NumberExpression

/**
 * How a citizen linked to a team meets his row of the citizens' fact: by the citizen's id.
 */
object FatoCidadaoPecVinculado {

    /**
     * An equality on an expression rather than a value, so it can correlate with a column of an
     * enclosing query.
     */
    fun doCidadao(fatoCidadaoPec: QFatoCidadaoPec, cidadaoId: NumberExpression<Long>): Predicate =
        fatoCidadaoPec.cidadaoId.eq(cidadaoId)
}
