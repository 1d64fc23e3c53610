/*
 * Batch-loads EvolucaoAvaliacaoCiapCid rows for a set of atendimentoProfissional ids with one
 * query and groups them by that id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.loader

import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.q4.QEvolucaoAvaliacaoCiapCid
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class EvolucaoAvaliacaoCiapCidByAtendProfLoader(private val dao: DAO) : Loader<Long, List<EvolucaoAvaliacaoCiapCid>> {

    override fun execute(keys: Set<Long>): Map<Long, List<EvolucaoAvaliacaoCiapCid>> {
        val list = dao.queryFactory()
            .selectFrom(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid)
            .where(QEvolucaoAvaliacaoCiapCid.evolucaoAvaliacaoCiapCid.atendimentoProfissional().id.`in`(keys))
            .fetch()

        // For example, keys {1, 2} with two rows for id 1 give {1=[a, b]} and no entry for 2, so a
        // missing key means no rows were found.
        return list.groupBy { it.atendimentoProfissional.id }
    }

}
