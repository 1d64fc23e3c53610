/*
 * Reads, for one scheduled appointment, the fields a caller needs to validate attending it, as a
 * single AtenderAgendadoValidatorDto built by one query whose columns Select maps onto the DTO's
 * meta fields.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import br.gov.bradebex.esus.model.res.q4.QAtendimento;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtenderAgendadoValidatorDto;
import br.ufsc.bridge.pec.backend.module.atendimento.model.MAtenderAgendadoValidatorDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado;
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao;
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude;
import br.ufsc.bridge.querydsl.selection.Select;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtenderAgendadoValidationQuery {

  private final DAO dao;

  public AtenderAgendadoValidatorDto execute(@NonNull Long idAgendado) {

    // Second alias of the record table, so the group record can be joined separately from the
    // appointment's own record; the citizen id comes from this group row.
    var prontuarioGrupo = new QProntuario("prontuarioGrupo");

    var select = new Select<>(AtenderAgendadoValidatorDto.class);

    select.as(
        QAgendado.agendado.situacaoAgendamento().situacaoAgendamentoEnum,
        MAtenderAgendadoValidatorDto.meta.situacaoAgendado);

    select.as(QUnidadeSaude.unidadeSaude.id, MAtenderAgendadoValidatorDto.meta.idUbsLotacaoAgendada);
    select.as(QAgendado.agendado.isForaUbs, MAtenderAgendadoValidatorDto.meta.isForaUbs);
    select.as(prontuarioGrupo.cidadaoId, MAtenderAgendadoValidatorDto.meta.idCidadao);
    select.as(QAgendado.agendado.data, MAtenderAgendadoValidatorDto.meta.dataAgendamento);
    select.as(QAtendimento.atendimento.id, MAtenderAgendadoValidatorDto.meta.atendimentoId);

    var query = dao.queryFactory().select(select).from(QAgendado.agendado);

    // Lotacao, unit and record are inner joins, so an appointment missing any of them yields no
    // row, and fetchOne then returns null.
    query =
        query.join(QLotacao.lotacao).on(QAgendado.agendado.lotacaoAgendada().id.eq(QLotacao.lotacao.id));

    query =
        query.join(QUnidadeSaude.unidadeSaude).on(QUnidadeSaude.unidadeSaude.id.eq(QLotacao.lotacao.unidadeSaude().id));

    query = query.join(QProntuario.prontuario).on(QProntuario.prontuario.id.eq(QAgendado.agendado.prontuario().id));

    // Left joins keep the row when no attendance or group record exists, leaving atendimentoId or
    // idCidadao null; more than one attendance for the appointment gives several rows, which
    // fetchOne rejects with an exception.
    query = query.leftJoin(QAtendimento.atendimento).on(QAtendimento.atendimento.agendado().id.eq(QAgendado.agendado.id));

    query = query.leftJoin(prontuarioGrupo).on(QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioGrupo.id));

    query = query.where(QAgendado.agendado.id.eq(idAgendado));

    return query.fetchOne();
  }
}
