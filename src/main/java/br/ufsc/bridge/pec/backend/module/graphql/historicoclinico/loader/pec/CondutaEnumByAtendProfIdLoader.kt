/*
 * Loads the conduct enum values recorded for every professional attendance id in the key set in
 * one query, and groups them by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta.rlAtendProfConduta
import br.ufsc.bridge.pec.backend.module.atendimento.model.CondutaEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class CondutaEnumByAtendProfIdLoader(
    private val dao: DAO,
) : Loader<Long, List<CondutaEnum>> {

    /**
     * Rows whose conduta id getEnumById turns into null are dropped from their group. Keys with no
     * rows get no map entry, so callers must read a missing key as empty.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<CondutaEnum>> =
        dao.queryFactory()
            .selectFrom(rlAtendProfConduta)
            .where(rlAtendProfConduta.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy(
                { it.atendimentoProfissional.id },
                { CondutaEnum.getEnumById(it.conduta.id) },
            ).mapValues { (_, condutas) -> condutas.filterNotNull() }
}
