/*
 * Looks up the ids of every exam request tied to one professional attendance, using a Querydsl
 * query built from the shared DAO.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.command.query

import br.gov.bradebex.esus.model.res.exame.q4.QRequisicaoExame
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class SolicitacaoExamesIdsByAtendProfIdQuery(private val dao: DAO) {
    fun execute(atendProfId: Long): Set<Long> {
        // toSet drops any repeated ids, and an attendance with no exam requests yields an empty
        // set.
        return dao.queryFactory()
            .select(QRequisicaoExame.requisicaoExame.id)
            .from(QRequisicaoExame.requisicaoExame)
            .where(QRequisicaoExame.requisicaoExame.atendimentoProfissional().id.eq(atendProfId))
            .fetch().toSet()
    }

}
