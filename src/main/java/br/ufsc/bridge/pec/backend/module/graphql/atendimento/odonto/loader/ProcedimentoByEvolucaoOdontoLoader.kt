/*
 * Builds ProcedimentoDto lists for a batch of evolucao odontologica ids in one query. Each
 * evolucaoOdontoProcedimento row is projected twice into a ProcedimentoDto. The first projection
 * uses the procedimento the row points to. The second uses the procedure that procedimento
 * references through procedimentoSigtapRef. ProcedimentoUtils.processItem combines each pair into
 * the value stored under the row's evolucao id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.odonto.evolucaoodonto.q4.QEvolucaoOdontoProcedimento.evolucaoOdontoProcedimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.procedimento.ProcedimentoUtils
import br.ufsc.bridge.pec.backend.module.procedimento.model.ProcedimentoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento.procedimento
import org.springframework.stereotype.Component

@Component
class ProcedimentoByEvolucaoOdontoLoader(val dao: DAO) :
    Loader<Long, List<ProcedimentoDto>> {
    override fun execute(keys: Set<Long>?): Map<Long, List<ProcedimentoDto>> {
        // second alias of procedimento, joined through its SIGTAP reference
        val procedReferencia = QProcedimento("procedReferencia")

        // This projection reads id, nome and codigoMS from the procedReferencia alias, so it
        // describes the referenced procedure.
        val selectProcedRef =
            select(ProcedimentoDto::class) {
                bind(procedReferencia.id, ProcedimentoDto::id)
                bind(procedReferencia.nome, ProcedimentoDto::descricao)
                bind(procedReferencia.codigoMS, ProcedimentoDto::codigo)
            }

        // This projection uses the same three fields, read through the link row's own
        // procedimento.
        val selectProced =
            select(ProcedimentoDto::class) {
                bind(evolucaoOdontoProcedimento.procedimento().id, ProcedimentoDto::id)
                bind(evolucaoOdontoProcedimento.procedimento().nome, ProcedimentoDto::descricao)
                bind(evolucaoOdontoProcedimento.procedimento().codigoMS, ProcedimentoDto::codigo)
            }

        // Both joins are left joins, so a procedimento without a SIGTAP reference still yields a
        // row. In that case the procedReferencia columns come back null.
        return dao
            .queryFactory()
            .select(
                evolucaoOdontoProcedimento.evolucaoOdontologica().id,
                selectProced,
                selectProcedRef,
                procedimento.procedimentoDab
            )
            .from(evolucaoOdontoProcedimento)
            .leftJoin(procedimento)
            .on(procedimento.id.eq(evolucaoOdontoProcedimento.procedimento().id))
            .leftJoin(procedReferencia)
            .on(procedReferencia.id.eq(procedimento.procedimentoSigtapRef().id))
            .where(evolucaoOdontoProcedimento.evolucaoOdontologica().id.`in`(keys))
            .fetch()
            .groupBy(
                {
                    it.get(evolucaoOdontoProcedimento.evolucaoOdontologica().id)
                },
                {
                    // Each list element is whatever processItem returns for the pair. The lists
                    // keep the order of the fetched rows.
                    val procedimento = it.get(selectProced)
                    val procReferencia = it.get(selectProcedRef)
                    ProcedimentoUtils.processItem(procedimento, procReferencia)
                }
            )
    }
}
