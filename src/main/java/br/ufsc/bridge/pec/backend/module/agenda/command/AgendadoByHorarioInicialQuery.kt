/*
 * Finds the one Agendado on a given lotacaoAgendada id that starts at a given time, skipping those
 * whose situation is CANCELADO or EXCLUIDO, through a single Querydsl query.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.Agendado
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado.agendado as qAgendado
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import java.time.Instant
import org.springframework.stereotype.Repository

@Repository
class AgendadoByHorarioInicialQuery(
    private val dao: DAO,
) {
    /**
     * The instant goes through DateUtils.asDate and DateUtils.startOfMinute before it is compared
     * with horarioInicial. Querydsl's fetchOne returns null when no row matches and throws when
     * more than one active row shares that lotacao and start time.
     */
    fun execute(
        horarioInicial: Instant,
        lotacaoId: Long,
    ): Agendado? =
        dao
            .queryFactory()
            .selectFrom(qAgendado)
            .where(qAgendado.lotacaoAgendada().id.eq(lotacaoId))
            .where(
                qAgendado
                    .situacaoAgendamento()
                    .id
                    .notIn(
                        SituacaoAgendamentoEnum.CANCELADO.id,
                        SituacaoAgendamentoEnum.EXCLUIDO.id,
                    ),
            ).where(qAgendado.horarioInicial.eq(DateUtils.startOfMinute(DateUtils.asDate(horarioInicial))))
            .fetchOne()
}
