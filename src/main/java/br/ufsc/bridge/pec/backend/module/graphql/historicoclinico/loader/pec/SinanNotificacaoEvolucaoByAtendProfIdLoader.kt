/*
 * Batch-loads SINAN notification evolutions for a set of professional-attendance ids in one IN
 * query. The results are keyed by the owning professional-attendance id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.SinanNotificacaoEvolucao
import br.gov.bradebex.esus.model.res.q4.QSinanNotificacaoEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class SinanNotificacaoEvolucaoByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<SinanNotificacaoEvolucao>> {
    override fun execute(keys: Set<Long>): Map<Long, List<SinanNotificacaoEvolucao>> {
        // Within each list, rows keep the order in which they were fetched. A key missing from the
        // returned map means no evolutions were found for that id.
        return dao.queryFactory()
            .selectFrom(QSinanNotificacaoEvolucao.sinanNotificacaoEvolucao)
            .where(QSinanNotificacaoEvolucao.sinanNotificacaoEvolucao.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy { it.atendimentoProfissional.id }
    }
}
