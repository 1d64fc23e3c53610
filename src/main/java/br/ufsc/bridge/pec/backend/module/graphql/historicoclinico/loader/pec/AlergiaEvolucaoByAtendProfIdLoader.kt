/*
 * Fetches, in one query, every AlergiaEvolucao row whose atendimentoProfissional id is in the
 * requested key set, and returns the rows grouped by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AlergiaEvolucaoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<AlergiaEvolucao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<AlergiaEvolucao>> {
        // groupBy creates entries only for ids that matched at least one row, so a key with no
        // allergy rows is absent from the map rather than mapped to an empty list.
        return dao.queryFactory().selectFrom(QAlergiaEvolucao.alergiaEvolucao)
            .where(QAlergiaEvolucao.alergiaEvolucao.atendimentoProfissional().id.`in`(keys))
            .fetch().groupBy { it.atendimentoProfissional.id }
    }
}
