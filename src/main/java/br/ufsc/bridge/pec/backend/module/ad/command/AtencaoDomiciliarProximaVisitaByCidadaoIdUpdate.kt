/*
 * Recomputes a citizen's next home-care visit from their bookings in two bulk statements. The
 * first reads the earliest date of a still-scheduled booking on or after today. The second writes
 * that date, or null, onto every open home-care entry of the citizen. The read must run first
 * because its result is the value written.
 */
package br.ufsc.bridge.pec.backend.module.ad.command

import br.gov.bradebex.esus.model.atencaodomiciliar.q4.QAtencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum

import com.querydsl.jpa.JPAExpressions

import java.time.Clock
import java.time.LocalDate

import org.springframework.stereotype.Repository

/**
 * Sets the next home-care visit of a citizen's current home-care entries (not discharged) to the date of its next
 * appointment still scheduled (AGENDADO) from today on, or clears it when there is none.
 */
@Repository
class AtencaoDomiciliarProximaVisitaByCidadaoIdUpdate(private val dao: DAO, private val clock: Clock) {

    fun execute(cidadaoId: Long) {
        val agendado = QAgendado.agendado
        // min over data gives null when no booking qualifies, and the update then clears the
        // field. Example: today is the 10th, AGENDADO bookings fall on the 8th and the 15th, and a
        // CANCELADO one on the 12th; the result is the 15th. Today comes from the injected Clock.
        val proximaVisita = dao.queryFactory()
            .select(agendado.data.min())
            .from(agendado)
            .where(agendado.prontuario().cidadaoId.eq(cidadaoId))
            .where(agendado.situacaoAgendamento().situacaoAgendamentoEnum.eq(SituacaoAgendamentoEnum.AGENDADO))
            .where(agendado.data.goe(DateUtils.asDate(LocalDate.now(clock))))
            .fetchOne()

        // JPA bulk updates cannot join, so the citizen's prontuários come from a subquery. Entries
        // that have a dataSaida are left unchanged.
        val atencaoDomiciliarCidadao = QAtencaoDomiciliarCidadao.atencaoDomiciliarCidadao
        dao.queryFactory()
            .update(atencaoDomiciliarCidadao)
            .set(atencaoDomiciliarCidadao.dataProximaVisita, proximaVisita)
            .where(atencaoDomiciliarCidadao.prontuario().id.`in`(
                JPAExpressions.select(QProntuario.prontuario.id).from(QProntuario.prontuario)
                    .where(QProntuario.prontuario.cidadaoId.eq(cidadaoId))
            ))
            .where(atencaoDomiciliarCidadao.dataSaida.isNull)
            .execute()
    }
}
