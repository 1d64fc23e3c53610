/*
 * A batch loader that fetches professional attendances by their primary key.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

/**
 * A Spring bean, so the resolvers can obtain it by type.
 */
@Component
class AtendimentoProfissionalByIdLoader(private val dao: DAO) : Loader<Long, AtendimentoProfissional> {
    /**
     * One IN query per batch. Ids with no matching row are absent from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, AtendimentoProfissional> =
        dao.queryFactory().selectFrom(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.`in`(keys)).fetch().associateBy { it.id }
}
