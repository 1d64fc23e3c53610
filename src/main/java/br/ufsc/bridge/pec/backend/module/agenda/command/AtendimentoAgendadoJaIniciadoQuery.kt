/*
 * Checks, with a select-one existence query, whether any attendance linked to the booking already
 * has an atendimentoProfissionalId set. fetchFirst gives null when no row matches, and that
 * becomes false.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

@Repository
class AtendimentoAgendadoJaIniciadoQuery(private val dao: DAO) {

    /**
     * True when the attendance made from the booking has a professional's record started.
     */
    fun execute(agendamentoId: Long): Boolean =
        dao.queryFactory().selectOne()
            .from(qAtendimento)
            .where(qAtendimento.agendadoId.eq(agendamentoId))
            .where(qAtendimento.atendimentoProfissionalId.isNotNull)
            .fetchFirst() != null
}
