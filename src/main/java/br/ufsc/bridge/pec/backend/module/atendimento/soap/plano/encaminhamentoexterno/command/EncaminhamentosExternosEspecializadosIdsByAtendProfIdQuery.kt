/*
 * Returns the ids of every referral whose atendimentoProfissional has the given id, selecting only
 * the id column rather than whole entities.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.gov.bradebex.esus.model.res.q4.QEncaminhamento
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class EncaminhamentosExternosEspecializadosIdsByAtendProfIdQuery(private val dao: DAO) {

    fun execute(atendProfId: Long): Set<Long> {
        return dao.queryFactory()
            .select(
                QEncaminhamento.encaminhamento.id,
            )
            .from(QEncaminhamento.encaminhamento)
            .where(QEncaminhamento.encaminhamento.atendimentoProfissional().id.eq(atendProfId))
            .fetch()
            .toSet()
    }
}
