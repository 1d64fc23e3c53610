/*
 * Loads every Encaminhamento whose id is in the given set with a single query. Ids with no
 * matching row are simply absent from the result, and no order is imposed.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.q4.QEncaminhamento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class EncaminhamentosByIdQuery(val dao: DAO) {

    fun execute(keys: Set<Long>): List<Encaminhamento> = dao.queryFactory()
        .selectFrom(QEncaminhamento.encaminhamento)
        .where(QEncaminhamento.encaminhamento.id.`in`(keys))
        .fetch()

}
