/*
 * Provides QueryDSL extension functions that other queries chain onto a JPAQuery. Each one adds
 * joins, where conditions or ordering to the same mutable query and returns it, so the chain can
 * go on.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util

import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoServico
import com.querydsl.core.types.OrderSpecifier
import com.querydsl.jpa.impl.JPAQuery

/**
 * Joins and filters shared by the searches of who may execute a shared care.
 */
object CuidadoCompartilhadoHelper {

    /**
     * Keeps the units that are the reference (specialised service) of a service link of the unit
     * [estabelecimentoVinculadoId].
     */
    fun <T> JPAQuery<T>.joinVinculacaoServico(
        estabelecimentoVinculadoId: Long,
        vinculacaoServico: QVinculacaoServico,
        unidadeSaude: QUnidadeSaude,
    ): JPAQuery<T> =
        join(vinculacaoServico).on(vinculacaoServico.referencia().id.eq(unidadeSaude.id))
            .where(vinculacaoServico.vinculado().id.eq(estabelecimentoVinculadoId))

    /**
     * Only active lotações of professionals other than [excludeProfissionaisIds], in the given order.
     */
    fun <T> JPAQuery<T>.applyCommomFiltersCuidadoCompartilhado(
        excludeProfissionaisIds: Set<Long>?,
        order: OrderSpecifier<*>,
        lotacao: QLotacao,
    ): JPAQuery<T> {
        where(lotacao.ativo.isTrue)
        // A null or empty exclusion set adds no condition, which keeps a not-in over an empty list
        // out of the SQL.
        if (!excludeProfissionaisIds.isNullOrEmpty()) {
            where(lotacao.profissional().id.notIn(excludeProfissionaisIds))
        }
        // orderBy appends, so any ordering a caller adds later becomes a secondary sort after this
        // one.
        return orderBy(order)
    }
}
