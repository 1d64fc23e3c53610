/*
 * Reads the status entity and the unit id of one attendance in a single query and returns them as
 * a pair.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class StatusAtendimentoAndUnidadeSaudeIdByAtendimentoIdQuery(
    private val dao: DAO,
) {
    /**
     * The status and the unit of the attendance, or null when there is no such attendance.
     */
    fun execute(atendimentoId: Long): Pair<StatusAtendimento, Long>? {
        val atendimento = QAtendimento.atendimento
        // For an unknown id, fetchOne yields null and the safe call passes it on. For a found row,
        // the not-null assertions throw NullPointerException if the status or the unit is null.
        return dao.queryFactory().select(atendimento.statusAtendimento(), atendimento.unidadeSaudeId).from(atendimento)
            .where(atendimento.id.eq(atendimentoId))
            .fetchOne()
            ?.let { it.get(atendimento.statusAtendimento())!! to it.get(atendimento.unidadeSaudeId)!! }
    }
}
