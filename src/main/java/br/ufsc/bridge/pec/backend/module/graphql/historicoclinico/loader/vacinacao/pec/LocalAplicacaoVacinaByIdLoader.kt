/*
 * Loads LocalAplicacaoVacinacao entities for a batch of ids through one Querydsl query filtered on
 * id in keys, and returns them in a map built from each entity's own id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.vacinacao.pec

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.LocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QLocalAplicacaoVacinacao.localAplicacaoVacinacao
import org.springframework.stereotype.Component

@Component
class LocalAplicacaoVacinaByIdLoader(
    private val dao: DAO
) : Loader<Long, LocalAplicacaoVacinacao> {
    /**
     * The entity type is LocalAplicacaoVacinacao although the class says Vacina. Unknown ids are
     * left out of the map, and associateBy keeps the last row for a repeated id.
     */
    override fun execute(keys: Set<Long>): Map<Long, LocalAplicacaoVacinacao> =
        dao.queryFactory()
            .selectFrom(localAplicacaoVacinacao)
            .where(localAplicacaoVacinacao.id.`in`(keys))
            .fetch()
            .associateBy { it.id }
}
