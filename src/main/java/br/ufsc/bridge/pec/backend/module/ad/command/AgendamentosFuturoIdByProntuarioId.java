/*
 * Returns the ids of upcoming appointments for one medical record. It selects only appointments
 * whose origin is home care, whose start time is at or after now, and whose status is scheduled.
 * Spring injects the DAO through the Lombok constructor, and execute runs a single Querydsl
 * select.
 */
package br.ufsc.bridge.pec.backend.module.ad.command;

import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado;
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum;
import br.ufsc.bridge.pec.model.origem.OrigemDbEnum;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.springframework.stereotype.Component;

@AllArgsConstructor
@Component
public class AgendamentosFuturoIdByProntuarioId {

    private final DAO dao;

    public List<Long> execute(@NonNull Long prontuarioId) {
        return dao.queryFactory()
                .select(QAgendado.agendado.id)
                .from(QAgendado.agendado)
                .where(QAgendado.agendado.origem().id.eq(OrigemDbEnum.ATENCAO_DOMICILIAR.getId())
                        .and(QAgendado.agendado.horarioInicial.goe(new Date()))
                        .and(QAgendado.agendado.prontuario().id.eq(prontuarioId))
                        .and(QAgendado.agendado.situacaoAgendamento().id.eq(SituacaoAgendamentoEnum.AGENDADO.getId())))
                .fetch();

    }
}
