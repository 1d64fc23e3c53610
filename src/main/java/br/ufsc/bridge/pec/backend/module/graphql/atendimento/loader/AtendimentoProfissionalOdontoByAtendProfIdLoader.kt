/*
 * A batch loader that finds the dental data of many professional attendances at once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdonto.atendimentoProfissionalOdonto
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The dental record of each atendimento profissional, one IN query per batch; ids without one are left out.
 */
@Component
class AtendimentoProfissionalOdontoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, AtendimentoProfissionalOdonto> {

    /**
     * The rows are filtered with an IN on the attendance id and keyed by that id. If a key matched
     * more than one row, associateBy would keep the last row fetched.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalOdonto> =
        dao.queryFactory().selectFrom(atendimentoProfissionalOdonto)
            .where(atendimentoProfissionalOdonto.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .associateBy { it.atendimentoProfissional.id }
}
