/*
 * Batch-loads names for many keys in one query: link rows whose
 * atendimentoProfissionalAtencaoDomiciliar id is among the keys are joined to their motive type,
 * then grouped back per key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QRlAtendimentoProfissionalAtencaoDomiciliarTipoInelegibilidade.rlAtendimentoProfissionalAtencaoDomiciliarTipoInelegibilidade as Q_RL_ATD_TIPO_INELEGIBILIDADE
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QTipoMotivoInegibilidade.tipoMotivoInegibilidade as Q_TIPO_MOTIVO_INEGIBILIDADE
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class NomeTipoMotivoInelegivelByAtendProfADIdLoader(private val dao: DAO) : Loader<Long, Set<String?>> {

    override fun execute(keys: Set<Long>): Map<Long, Set<String?>> {
        val queryFactory = this.dao.queryFactory()
        // Each row pairs a motive type entity with the key it is linked to, so a key yields one
        // row per link.
        val results = queryFactory
            .select(
                Q_TIPO_MOTIVO_INEGIBILIDADE,
                Q_RL_ATD_TIPO_INELEGIBILIDADE.atendimentoProfissionalAtencaoDomiciliar().id
            )
            .from(Q_RL_ATD_TIPO_INELEGIBILIDADE)
            .innerJoin(Q_TIPO_MOTIVO_INEGIBILIDADE)
            .on(Q_TIPO_MOTIVO_INEGIBILIDADE.id.eq(Q_RL_ATD_TIPO_INELEGIBILIDADE.tipoInelegibilidade().id))
            .where(Q_RL_ATD_TIPO_INELEGIBILIDADE.atendimentoProfissionalAtencaoDomiciliar().id.`in`(keys))
            .fetch()

        // Keys with no links are absent from the map rather than mapped to an empty set; equal
        // names collapse, and a null nome stays as a null element. Rows (A,1),(B,1),(A,2) give
        // {1:{A,B}, 2:{A}}.
        return results
            .groupBy({ it[Q_RL_ATD_TIPO_INELEGIBILIDADE.atendimentoProfissionalAtencaoDomiciliar().id]!! })
            .mapValues { (_, rows) ->
                rows.map { row -> row[Q_TIPO_MOTIVO_INEGIBILIDADE]?.nome }.toSet()
            }
    }
}
