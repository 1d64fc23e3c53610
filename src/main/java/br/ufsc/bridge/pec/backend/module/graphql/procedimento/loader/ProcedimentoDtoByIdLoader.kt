/*
 * Batch-loads procedures by id in one query. Each procedure is left-joined to the row its
 * procedimentoSigtapRef points to, each pair is merged through ProcedimentoUtils.processItem, and
 * the results are keyed by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.procedimento.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.ProcedimentoUtils
import br.ufsc.bridge.pec.backend.module.procedimento.command.ProcedimentoPagingQuery
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento

import org.springframework.stereotype.Component

/**
 * Procedures by id, each joined with its SIGTAP reference.
 */
@Component
class ProcedimentoDtoByIdLoader(
    private val dao: DAO,
) : Loader<Long, ProcedimentoDto> {

    override fun execute(keys: Set<Long>): Map<Long, ProcedimentoDto> {
        val procedimento = QProcedimento.procedimento
        // A second path over the same table with its own alias, so the self-join keeps the
        // reference's columns apart from the procedure's.
        val referencia = QProcedimento("procedReferencia")
        // The same projection is built for both paths, so processItem receives two DTOs of the
        // same shape.
        val select = ProcedimentoPagingQuery.procedimentoSelect(procedimento)
        val selectReferencia = ProcedimentoPagingQuery.procedimentoSelect(referencia)
        // The left join keeps procedures that have no reference, and processItem handles those as
        // having none. Ids with no row get no entry.
        return dao.queryFactory()
            .select(select, selectReferencia)
            .from(procedimento)
            .leftJoin(referencia).on(referencia.id.eq(procedimento.procedimentoSigtapRef().id))
            .where(procedimento.id.`in`(keys))
            .fetch()
            .map { ProcedimentoUtils.processItem(it.get(select), it.get(selectReferencia)) }
            .associateBy { it.id!! }
    }
}
