/*
 * Serves the problems list: it fetches problems by record group through
 * ProblemasByProntuarioGrupoIdsQuery or by id. It also checks the condition groups' CIAP/CID table
 * to tell whether a problem must stay on the list.
 */
package br.ufsc.bridge.pec.backend.module.problema.service

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema.problema
import br.ufsc.bridge.pec.backend.module.problema.command.query.ProblemasByProntuarioGrupoIdsQuery
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid.grupoCondicaoCiapCid
import org.springframework.stereotype.Service

/**
 * The problems and conditions list of the records.
 */
@Service
class ProblemaService(
    private val dao: DAO,
    private val problemasByProntuarioGrupoIdsQuery: ProblemasByProntuarioGrupoIdsQuery,
) {

    /** Every problem of the records of these record groups, with its last evolution. */
    fun getProblemasByProntuariosIds(prontuarioGrupoIds: Collection<Long>): List<Problema> =
        problemasByProntuarioGrupoIdsQuery.execute(prontuarioGrupoIds)

    fun getByIds(ids: Set<Long>): List<Problema> =
        dao.queryFactory().selectFrom(problema).where(problema.id.`in`(ids)).fetch()

    /**
     * Whether the CIAP-2 or the CID-10 belongs to a condition group, which keeps the problem on the
     * list: such a problem can't be evaluated as resolved. Neither given is never required.
     */
    fun ciapCidRequiredProblema(ciapId: Long?, cidId: Long?): Boolean {
        // With neither code there is nothing to look up, so no query runs.
        if (ciapId == null && cidId == null) return false
        // When both codes are given, a match on either one is enough: with ciapId 5 and cidId 9, a
        // group row with idCiap 5 and any CID counts. In the else branch cidId is non-null,
        // because the early return rules out both being null.
        val noGrupo = when {
            ciapId != null && cidId != null -> grupoCondicaoCiapCid.idCiap.eq(ciapId).or(grupoCondicaoCiapCid.idCid10.eq(cidId))
            ciapId != null -> grupoCondicaoCiapCid.idCiap.eq(ciapId)
            else -> grupoCondicaoCiapCid.idCid10.eq(cidId)
        }
        return dao.queryFactory().selectOne().from(grupoCondicaoCiapCid).where(noGrupo).fetchFirst() != null
    }
}
