/*
 * Checks whether a patient's record group has a finished dental attendance within a date range. It
 * does this with one Querydsl count query through the injected DAO, and it keeps no state between
 * calls.
 */
package br.ufsc.bridge.pec.backend.module.sugestaoagendamento.command

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class ProntuarioHasAtendimentoOdontologicoQuery(
    private val dao: DAO
) {

    /**
     * True when any record in the patient's group has a dental professional attendance started in
     * the period. The rows need the finished status. No match gives false.
     */
    fun execute(prontuarioId: Long, periodo: DateRangeInput): Boolean {
        // Widens the day-only range to whole days. Without this, attendances started later on the
        // end date would fall outside the inclusive between.
        val dataInicio = DateUtils.atStartOfDay(periodo.startDate)
        val dataFim = DateUtils.atEndOfDay(periodo.endDate)
        // Considera os atendimentos de todos os prontuários do mesmo grupo
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        // Self-joins the record table on the group code so that one record id reaches the
        // attendances of every record in its group. It then filters by type, status and start
        // time; fetchCount counts the joined rows, and only whether the count is above zero is
        // used.
        return dao.queryFactory()
            .query()
            .from(QProntuario.prontuario)
            .innerJoin(prontuarioGrupo).on(prontuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .innerJoin(QAtendimento.atendimento).on(QAtendimento.atendimento.prontuario().id.eq(prontuarioGrupo.id))
            .innerJoin(QAtendimentoProfissional.atendimentoProfissional)
            .on(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(QAtendimento.atendimento.id))
            .where(QProntuario.prontuario.id.eq(prontuarioId))
            .where(QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissional().id.eq(
                TipoAtendimentoProfissionalEnum.ATENDIMENTO_ODONTOLOGICO.id))
            .where(QAtendimentoProfissional.atendimentoProfissional.statusAtendimentoProfissional().id.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id))
            .where(QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio.between(dataInicio, dataFim))
            .fetchCount() > 0
    }
}
