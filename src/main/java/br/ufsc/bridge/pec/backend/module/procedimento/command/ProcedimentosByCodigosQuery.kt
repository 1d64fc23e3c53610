/*
 * Looks up procedures whose MS code is in the given set and turns each into a ProcedimentoDto. The
 * same four columns are projected twice: once from the procedure row and once from its SIGTAP
 * reference procedure. ProcedimentoUtils.processItem then combines each pair into one result.
 */
package br.ufsc.bridge.pec.backend.module.procedimento.command

import br.ufsc.bridge.pec.backend.module.graphql.procedimento.ProcedimentoUtils
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import org.springframework.stereotype.Repository

@Repository
class ProcedimentosByCodigosQuery(
    private val dao: DAO,
) {
    fun execute(codigos: Set<String>): List<ProcedimentoDto> {
        // Alias for the SIGTAP reference procedure, joined optionally
        val procedReferencia = QProcedimento("procedReferencia")
        // The alias must differ from the default procedimento path, or the self-join would read
        // the same row on both sides.
        val selectReferencia = select(ProcedimentoDto::class) {
            bind(procedReferencia.id, ProcedimentoDto::id)
            bind(procedReferencia.nome, ProcedimentoDto::descricao)
            bind(procedReferencia.codigoMS, ProcedimentoDto::codigo)
            bind(procedReferencia.tpProced, ProcedimentoDto::tipoProcedimento)
        }

        val select = select(ProcedimentoDto::class) {
            bind(QProcedimento.procedimento.id, ProcedimentoDto::id)
            bind(QProcedimento.procedimento.nome, ProcedimentoDto::descricao)
            bind(QProcedimento.procedimento.codigoMS, ProcedimentoDto::codigo)
            bind(QProcedimento.procedimento.tpProced, ProcedimentoDto::tipoProcedimento)
        }

        return dao.queryFactory()
            .select(select, selectReferencia)
            .from(QProcedimento.procedimento)
            .leftJoin(procedReferencia).on(procedReferencia.id.eq(QProcedimento.procedimento.procedimentoSigtapRef().id))
            .where(QProcedimento.procedimento.codigoMS.`in`(codigos))
            .fetch()
            .map { tuple ->
                ProcedimentoUtils.processItem(tuple.get(select), tuple.get(selectReferencia))
            }
    }
}
