/*
 * Holds the command that makes a citizen's waiting consultations eligible, and the helper it
 * shares with UpdateAgendadoSemCnsDefinitivoCommand. The helper selects the matching booking ids,
 * updates exactly those ids and returns them so callers know which bookings changed.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoCidadaoAgendamentoOnlinePec
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.enums.TipoAgendamento

import org.springframework.stereotype.Repository

@Repository
class UpdateCidadaoElegivelCommand(private val dao: DAO) {

    /**
     * The citizen now has a definitive CNS: his consultations that waited for it become eligible for the online
     * agenda. Gives the ids of the bookings changed.
     */
    fun execute(cidadaoId: Long): List<Long> = updateSituacaoCidadao(
        dao, cidadaoId, SituacaoCidadaoAgendamentoOnlinePec.ELEGIVEL,
        listOf(SituacaoCidadaoAgendamentoOnlinePec.CIDADAO_SEM_CNS, SituacaoCidadaoAgendamentoOnlinePec.CIDADAO_SEM_CNS_DEFINITIVO),
    )
}

/**
 * Sets the online-agenda situation of the citizen's consultations that are in one of [de]; gives their ids.
 */
internal fun updateSituacaoCidadao(
    dao: DAO,
    cidadaoId: Long,
    para: SituacaoCidadaoAgendamentoOnlinePec,
    de: List<SituacaoCidadaoAgendamentoOnlinePec>,
): List<Long> {
    val agendado = QAgendado.agendado
    // Matches consultations (TipoAgendamento.CONSULTA) on any record of the citizen whose current
    // situation is in de; other booking types are never touched.
    val ids = dao.queryFactory().select(agendado.id)
        .from(agendado)
        .join(agendado.prontuario(), QProntuario.prontuario)
        .where(QProntuario.prontuario.cidadaoId.eq(cidadaoId))
        .where(agendado.tipoAgendamento.eq(TipoAgendamento.CONSULTA))
        .where(agendado.situacaoCidadaoAgendamentoOnline.`in`(de))
        .fetch()
    // With no match the update is skipped and an empty list is returned, so no statement with an
    // empty IN list is issued.
    if (ids.isNotEmpty()) {
        dao.queryFactory().update(agendado)
            .set(agendado.situacaoCidadaoAgendamentoOnline, para)
            .where(agendado.id.`in`(ids))
            .execute()
    }
    // The ids come from the select, in the order the database returned them.
    return ids
}
