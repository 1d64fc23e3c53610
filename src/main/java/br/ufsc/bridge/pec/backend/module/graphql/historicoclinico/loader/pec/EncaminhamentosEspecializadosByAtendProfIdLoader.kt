/*
 * Fetches the specialized referral entities whose professional attendance id is in the key set in
 * one query, and groups them by that id. Keys with no referrals get no map entry.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.q4.QEncaminhamento.encaminhamento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EncaminhamentosEspecializadosByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, List<Encaminhamento>> {

    override fun execute(keys: Set<Long>): Map<Long, List<Encaminhamento>> =
        dao.queryFactory()
            .selectFrom(encaminhamento)
            .where(encaminhamento.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
}
