/*
 * A batch loader that finds the home-care data of many professional attendances at once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.atencaodomiciliar.AtendimentoProfissionalAtencaoDomiciliar
import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtendimentoProfissionalAtencaoDomiciliar.atendimentoProfissionalAtencaoDomiciliar
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The home-care record of each atendimento profissional, one IN query per batch; ids without one are left out.
 */
@Component
class AtendimentoProfissionalAtencaoDomiciliarByAtendProfIdLoader(private val dao: DAO) : Loader<Long, AtendimentoProfissionalAtencaoDomiciliar> {

    /**
     * The rows are filtered with an IN on the attendance id and keyed by that same id. A home-care
     * row and an attendance id in the batch line up one to one.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalAtencaoDomiciliar> =
        dao.queryFactory().selectFrom(atendimentoProfissionalAtencaoDomiciliar)
            .where(atendimentoProfissionalAtencaoDomiciliar.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
}
