/*
 * Fetches GrupoAtendimento entities for a set of ids in one Querydsl query and returns them keyed
 * by id, using the injected DAO's query factory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.gov.bradebex.esus.model.res.GrupoAtendimento
import br.gov.bradebex.esus.model.res.q4.QGrupoAtendimento.grupoAtendimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class GrupoAtendimentoByIdLoader(
    private val dao: DAO
) : Loader<Long, GrupoAtendimento> {
    /**
     * Keys that match no row produce no entry, and associateBy keeps the last entity seen for any
     * repeated id.
     */
    override fun execute(keys: Set<Long>): Map<Long, GrupoAtendimento> =
        dao.queryFactory()
            .selectFrom(grupoAtendimento)
            .where(grupoAtendimento.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
