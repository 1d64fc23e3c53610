/*
 * A batch loader that finds the child-care data of many professional attendances at once.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.AtendimentoProfissionalPuericultura
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPuericultura.atendimentoProfissionalPuericultura
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * The child-care record of each atendimento profissional, one IN query per batch; ids without one are left out.
 */
@Component
class AtendimentoProfissionalPuericulturaByAtendProfIdLoader(private val dao: DAO) : Loader<Long, AtendimentoProfissionalPuericultura> {

    /**
     * This entity reaches its attendance through atendProf, not atendimentoProfissional. The same
     * path is used in both the filter and the map key.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissionalPuericultura> =
        dao.queryFactory().selectFrom(atendimentoProfissionalPuericultura)
            .where(atendimentoProfissionalPuericultura.atendProf().id.`in`(keys))
            .fetch()
            .associateBy { it.atendProf.id }
}
