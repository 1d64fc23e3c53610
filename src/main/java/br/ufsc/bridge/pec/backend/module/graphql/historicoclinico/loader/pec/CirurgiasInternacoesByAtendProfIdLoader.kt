/*
 * Fetches, in one query, every AntecedenteCirurgiasInternacoes row whose atendProf id is among the
 * requested keys, and returns the rows grouped by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.AntecedenteCirurgiasInternacoes
import br.gov.bradebex.esus.model.res.q4.QAntecedenteCirurgiasInternacoes
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class CirurgiasInternacoesByAtendProfIdLoader(private val dao: DAO) :
    Loader<Long, List<AntecedenteCirurgiasInternacoes>> {
    /**
     * groupBy keeps the fetch order inside each list and creates entries only for ids that matched
     * at least one row, so a key with no surgeries or hospitalizations is missing from the map.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<AntecedenteCirurgiasInternacoes>> {
        return dao.queryFactory()
            .selectFrom(QAntecedenteCirurgiasInternacoes.antecedenteCirurgiasInternacoes)
            .where(
                QAntecedenteCirurgiasInternacoes.antecedenteCirurgiasInternacoes.atendProf().id.`in`(
                    keys
                )
            )
            .fetch().groupBy { it.atendProf.id }
    }
}
