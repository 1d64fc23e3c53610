package br.ufsc.bridge.pec.backend.module.problema.service

import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.q4.QProblema.problema
import br.ufsc.bridge.pec.backend.module.problema.command.query.ProblemasByProntuarioGrupoIdsQuery
import br.ufsc.bridge.pec.data.DAO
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
}
