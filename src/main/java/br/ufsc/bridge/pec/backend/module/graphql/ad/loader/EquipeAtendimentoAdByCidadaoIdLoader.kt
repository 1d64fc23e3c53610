/*
 * A batch loader that maps citizen ids to the team of their open home-care entry. A single query
 * joins each entry to its record and its team, and keeps only entries whose dataSaida is null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.ad.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe

import org.springframework.stereotype.Component

/**
 * The team that gives each citizen home care: that of the citizen's current (not discharged) entry
 * in the home-care list, the newest one when there are several.
 */
@Component
class EquipeAtendimentoAdByCidadaoIdLoader(private val dao: DAO) : Loader<Long, Equipe> {

    /**
     * Citizens with no open entry are absent from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, Equipe> {
        val atencaoDomiciliarCidadao = QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao
        // The rows are sorted by entry id, ascending. associate keeps the last pair it sees for a
        // key, so the entry with the highest id wins. For example, if citizen 5 has open entries 3
        // (team A) and 8 (team B), the result is 5 to team B.
        return dao.queryFactory()
            .select(QProntuario.prontuario.cidadaoId, QEquipe.equipe)
            .from(atencaoDomiciliarCidadao)
            .join(atencaoDomiciliarCidadao.prontuario(), QProntuario.prontuario)
            .join(atencaoDomiciliarCidadao.equipe(), QEquipe.equipe)
            .where(QProntuario.prontuario.cidadaoId.`in`(keys))
            .where(atencaoDomiciliarCidadao.dataSaida.isNull)
            .orderBy(atencaoDomiciliarCidadao.id.asc())
            .fetch()
            .associate { it[QProntuario.prontuario.cidadaoId]!! to it[QEquipe.equipe]!! }
    }
}
