/*
 * Turns the review status id stored on an attendance into its enum constant.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.enums.StatusRevisaoAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class StatusRevisaoAtendimentoByAtendimentoIdQuery(
    private val dao: DAO,
) {
    /**
     * The review status of the attendance, or null when it isn't under review.
     */
    fun execute(atendimentoId: Long): StatusRevisaoAtendimentoDbEnum? {
        val id = dao.queryFactory().select(QAtendimento.atendimento.statusRevisaoAtendimentoId).from(QAtendimento.atendimento)
            .where(QAtendimento.atendimento.id.eq(atendimentoId))
            .fetchOne()
        // A missing attendance and a null column both arrive here as a null id. That null id, and
        // any id that no constant carries, gives null.
        return StatusRevisaoAtendimentoDbEnum.values().firstOrNull { it.id == id }
    }
}
