/*
 * Checks whether a citizen has a pending booking with a dentist in a date range. The search covers
 * every record that shares the citizen's record group, and the CBO group is the dentist access's
 * prefixes.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.cbo.AcessoCboAuth
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao

import org.springframework.stereotype.Repository

@Repository
class ProntuarioHasAgendamentosDentistaQuery(private val dao: DAO) {

    /**
     * True when the citizen (any record of his group) has a booking still AGENDADO with a dentist within the period
     * (whole days, both ends included).
     */
    fun execute(prontuarioId: Long, periodo: DateRangeInput): Boolean {
        // A second alias of the record table, so bookings made under any record of the same group
        // are found.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        val agendado = QAgendado.agendado
        // selectOne with fetchFirst stops at the first match and only asks whether a row exists.
        // The range runs from the start of startDate to the end of endDate, so a range of a single
        // day, e.g. 10 to 10, covers that whole day.
        return dao.queryFactory().selectOne()
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(agendado).on(agendado.prontuario().id.eq(prontuarioGrupo.id))
            .join(agendado.lotacaoAgendada(), QLotacao.lotacao)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .where(QProntuario.prontuario.id.eq(prontuarioId))
            .where(agendado.situacaoAgendamento().id.eq(SituacaoAgendamentoEnum.AGENDADO.id))
            .where(agendado.horarioInicial.between(DateUtils.atStartOfDay(periodo.startDate), DateUtils.atEndOfDay(periodo.endDate)))
            .where(QCbo.cbo.cbo2002.inGrupoCbo(AcessoCboAuth.AcessoCbo.CIRURGIAO_DENTISTA.prefixos.toSet()))
            .fetchFirst() != null
    }
}
