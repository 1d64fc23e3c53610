/*
 * Batch loader that fetches exam requests by id in one query and keys them by id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.gov.bradebex.esus.model.res.exame.RequisicaoExame
import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class SolicitacaoExameByIdLoader(private val dao: DAO) : Loader<Long, RequisicaoExame> {
    /**
     * An unknown id is simply absent from the map. No order is applied, since the result is keyed.
     */
    override fun execute(keys: Set<Long>): Map<Long, RequisicaoExame> =
        dao.queryFactory().selectFrom(QRequisicaoExame.requisicaoExame)
            .where(QRequisicaoExame.requisicaoExame.id.`in`(keys)).fetch().associateBy { it.id }
}
