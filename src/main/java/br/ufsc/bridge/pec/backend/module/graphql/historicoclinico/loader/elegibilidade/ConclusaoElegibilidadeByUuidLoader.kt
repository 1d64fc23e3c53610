/*
 * Gathers the ineligibility reason names linked to each attendance uuid's home-care professional
 * attendance. All uuids' reasons are fetched in one joined query and then regrouped per uuid.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.elegibilidade

import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QRlAtendimentoProfissionalAtencaoDomiciliarTipoInelegibilidade.rlAtendimentoProfissionalAtencaoDomiciliarTipoInelegibilidade as Q_RL_ATD_TIPO_INELEGIBILIDADE
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QTipoMotivoInegibilidade.tipoMotivoInegibilidade as Q_TIPO_MOTIVO_INEGIBILIDADE
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

/**
 * The conclusion of an assessment that found the citizen not eligible: the names of the
 * ineligibility reasons recorded in the attendance whose uuid is the ficha's, by name. Uuids
 * without reasons get an empty list.
 */
@Component
class ConclusaoElegibilidadeByUuidLoader(private val dao: DAO) : Loader<String, List<String>> {

    override fun execute(keys: Set<String>): Map<String, List<String>> {
        // This path expression is reused as the select column, the filter and the grouping key, so
        // all three read the same uuid.
        val uuid = Q_RL_ATD_TIPO_INELEGIBILIDADE.atendimentoProfissionalAtencaoDomiciliar().atendimentoProfissional().uuid
        val rows = dao.queryFactory()
            .select(uuid, Q_TIPO_MOTIVO_INEGIBILIDADE.nome)
            .from(Q_RL_ATD_TIPO_INELEGIBILIDADE)
            .innerJoin(Q_TIPO_MOTIVO_INEGIBILIDADE)
            .on(Q_TIPO_MOTIVO_INEGIBILIDADE.id.eq(Q_RL_ATD_TIPO_INELEGIBILIDADE.tipoInelegibilidade().id))
            .where(uuid.`in`(keys))
            .orderBy(Q_TIPO_MOTIVO_INEGIBILIDADE.nome.asc())
            .fetch()
        // groupBy keeps the query's name order inside each uuid's list. The !! holds because the
        // IN filter only matches non-null uuids, and null names are dropped.
        val nomesByUuid = rows.groupBy({ it.get(uuid)!! }, { it.get(Q_TIPO_MOTIVO_INEGIBILIDADE.nome) }).mapValues { (_, nomes) -> nomes.filterNotNull() }
        // Iterating the keys rather than the rows gives every requested uuid an entry.
        return keys.associateWith { nomesByUuid[it].orEmpty() }
    }
}
