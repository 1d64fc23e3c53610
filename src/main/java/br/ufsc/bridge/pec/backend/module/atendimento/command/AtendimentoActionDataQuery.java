/*
 * Gathers, for a set of attendance ids, the data that decides which actions apply to each one,
 * seen from the allocation lotacaoId. The main query reads each attendance with its record and its
 * linked professional attendance, then left-joins five derived tables, each restricted to the same
 * ids, that mark whether a related row exists. Each derived table and its output columns are named
 * by a SimplePath and child paths, and the subqueries alias their columns with those child names
 * so the outer ON clauses and Select can reference them. Select turns the joined values into
 * booleans, so a missing match reads as false.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command;

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel;
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao;
import br.gov.bradebex.esus.model.res.q4.QAtendimento;
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional;
import br.gov.bradebex.esus.model.res.q4.QProntuario;
import br.gov.bradebex.esus.model.res.q4.QRlAtendTipoServico;
import br.ufsc.bridge.pec.backend.module.atendimento.model.AtendimentoActionData;
import br.ufsc.bridge.pec.backend.module.atendimento.model.MAtendimentoActionData;
import br.ufsc.bridge.pec.backend.module.atendimento.model.TipoAtendimentoProfissionalEnum;
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory;
import br.ufsc.bridge.pec.model.enums.TipoServicoRefEnum;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.SimplePath;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.DatePart;
import com.querydsl.sql.SQLExpressions;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class AtendimentoActionDataQuery {

  private final JPASQLQueryFactory sqlQueryFactory;

  /**
   * Returns one AtendimentoActionData per matching attendance row; ids with no record row are
   * absent, since the record join is inner.
   */
  public List<AtendimentoActionData> execute(Set<Long> atendimentoIds, Long lotacaoId) {

    // Name of the derived table listing attendances with any professional attendance; the child
    // path is its single column.
    SimplePath<Tuple> hasAtendProfPath = Expressions.path(Tuple.class, "hasAtendProf");
    NumberPath<Long> atendIdHasAtendProfPath =
        Expressions.numberPath(Long.class, hasAtendProfPath, "atendIdHasAtendProfPath");

    // Derived table keyed by both attendance id and record group, since the outer join matches on
    // both.
    SimplePath<Tuple> hasAtendDiaPath = Expressions.path(Tuple.class, "hasAtendDiaPath");
    NumberPath<Long> prontuarioMasterIdHasAtendDia =
        Expressions.numberPath(Long.class, hasAtendDiaPath, "prontuarioMasterIdHasAtendDia");
    NumberPath<Long> atendimentoIdHasAtendDia =
        Expressions.numberPath(Long.class, hasAtendDiaPath, "atendimentoIdHasAtendDia");

    SimplePath<Tuple> hasEscutaInicialPath = Expressions.path(Tuple.class, "hasEscutaInicial");
    NumberPath<Long> atendIdHasEscutaInicial =
        Expressions.numberPath(Long.class, hasEscutaInicialPath, "hasEscutaAtendId");

    SimplePath<Tuple> hasTpServicoVacinaPath = Expressions.path(Tuple.class, "hasTpServicoVacina");
    NumberPath<Long> atendIdHasTpServicoVacina =
        Expressions.numberPath(Long.class, hasTpServicoVacinaPath, "hasTpServicoVacinaAtendId");

    // Derived table of observation data, carrying two columns: the attendance id and the
    // responsible flag.
    SimplePath<Tuple> hasAtendObsPath = Expressions.path(Tuple.class, "hasAtendObs");
    NumberPath<Long> atendIdHasAtendObsPath =
        Expressions.numberPath(Long.class, hasAtendObsPath, "atendIdHasAtendObsPath");
    // Column holding '1' or '0' per attendance; it is a string path because the CASE below yields
    // text.
    StringPath isResponsavelAtendObsPath =
        Expressions.stringPath(hasAtendObsPath, "isResponsavelAtendObsPath");

    // Grouping by attendance id leaves one row per attendance, so the later left join cannot
    // multiply main rows however many professional attendances exist.
    var hasAtendProf =
        sqlQueryFactory
            .query()
            .select(
                QAtendimentoProfissional.atendimentoProfissional
                    .atendimentoId
                    .as(atendIdHasAtendProfPath.getMetadata().getName()))
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.atendimentoId.in(atendimentoIds))
            .groupBy(QAtendimentoProfissional.atendimentoProfissional.atendimentoId);

    // Second aliases of attendance and record, used to reach every attendance of any record in the
    // same record group.
    var atendimentoMaster = new QAtendimento("atendimentoMaster");
    var prontuarioMaster = new QProntuario("prontuarioMaster");

    // For each given attendance, one row per record group when some attendance of a record in that
    // group, at the same health unit, has a professional attendance with status id 2 that started
    // on the same calendar day as this attendance's dataHorarioEncaminhamento. Both sides are
    // truncated to the day, so 08:00 and 17:30 of one date match. The two on calls on the master
    // join apply together, and the master side can be the attendance itself. Grouping removes
    // duplicate matches.
    var hasAtendDia =
        sqlQueryFactory
            .query()
            .select(
                QAtendimento.atendimento.id.as(atendimentoIdHasAtendDia.getMetadata().getName()),
                prontuarioMaster.coProntuarioGrupo.as(
                    prontuarioMasterIdHasAtendDia.getMetadata().getName()))
            .from(QAtendimento.atendimento)
            .join(QProntuario.prontuario)
            .on(QProntuario.prontuario.id.eq(QAtendimento.atendimento.prontuarioId))
            .join(prontuarioMaster)
            .on(prontuarioMaster.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(atendimentoMaster)
            .on(atendimentoMaster.prontuarioId.eq(prontuarioMaster.id))
            .on(atendimentoMaster.unidadeSaudeId.eq(QAtendimento.atendimento.unidadeSaudeId))
            .join(QAtendimentoProfissional.atendimentoProfissional)
            .on(
                atendimentoMaster.id.eq(
                    QAtendimentoProfissional.atendimentoProfissional.atendimentoId),
                QAtendimentoProfissional.atendimentoProfissional.statusAtendProfId.eq(2L),
                SQLExpressions.datetrunc(
                        DatePart.day,
                        QAtendimentoProfissional.atendimentoProfissional.dataHorarioInicio)
                    .eq(
                        SQLExpressions.datetrunc(
                            DatePart.day,
                            QAtendimento.atendimento.dataHorarioEncaminhamento)))
            .where(QAtendimento.atendimento.id.in(atendimentoIds))
            .groupBy(QAtendimento.atendimento.id, prontuarioMaster.coProntuarioGrupo);

    // Ids of attendances that have a professional attendance of the initial listening type; the
    // enum id is converted to Long to match the column.
    var escutaInicial =
        sqlQueryFactory
            .query()
            .select(
                QAtendimentoProfissional.atendimentoProfissional
                    .atendimentoId
                    .as(atendIdHasEscutaInicial.getMetadata().getName()))
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.atendimentoId.in(atendimentoIds))
            .where(
                QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissionalId.eq(
                    Long.valueOf(TipoAtendimentoProfissionalEnum.ESCUTA_INICIAL.getId())));

    // Ids of attendances linked to the vaccine service type through the attendance/service-type
    // relation table.
    var tipoServicoVacina =
        sqlQueryFactory
            .query()
            .select(
                QRlAtendTipoServico.rlAtendTipoServico
                    .idAtendimento
                    .as(atendIdHasTpServicoVacina.getMetadata().getName()))
            .from(QRlAtendTipoServico.rlAtendTipoServico)
            .where(QRlAtendTipoServico.rlAtendTipoServico.idAtendimento.in(atendimentoIds))
            .where(QRlAtendTipoServico.rlAtendTipoServico.idTipoServico.eq(TipoServicoRefEnum.VACINA.getId()));

    // Only attendances with at least one observation appear, because the observation join is
    // inner. For each one, the CASE gives '1' for a responsible matching lotacaoId and '0'
    // otherwise, and MAX over the group keeps '1' if any row had it. For example, responsibles 5
    // and 7 with lotacaoId 7 give '0' and '1', so the result is '1'. An observation with no
    // responsible row leaves responsavelId null, which falls to '0'.
    var hasAtendObs =
        sqlQueryFactory
            .query()
            .select(
                QAtendimentoProfissional.atendimentoProfissional
                    .atendimentoId
                    .as(atendIdHasAtendObsPath.getMetadata().getName()),
                QAtendObservacaoResponsavel.atendObservacaoResponsavel.responsavelId
                    .when(lotacaoId)
                    .then("1")
                    .otherwise("0")
                    .max()
                    .as(isResponsavelAtendObsPath.getMetadata().getName()))
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .innerJoin(QAtendProfissionalObservacao.atendProfissionalObservacao)
            .on(
                QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoProfissionalId.eq(
                    QAtendimentoProfissional.atendimentoProfissional.id))
            .leftJoin(QAtendObservacaoResponsavel.atendObservacaoResponsavel)
            .on(
                QAtendObservacaoResponsavel.atendObservacaoResponsavel.atendimentoObservacaoId.eq(
                    QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacaoId))
            .where(QAtendimentoProfissional.atendimentoProfissional.atendimentoId.in(atendimentoIds))
            .groupBy(QAtendimentoProfissional.atendimentoProfissional.atendimentoId);

    // Direct columns of the attendance, its record and the professional attendance referenced by
    // atendimentoProfissionalId; the latter are null when that left join finds nothing.
    var select = new Select<>(AtendimentoActionData.class);

    select.as(QAtendimento.atendimento.id, MAtendimentoActionData.meta.idAtendimento);
    select.as(QAtendimento.atendimento.agendadoId, MAtendimentoActionData.meta.idAgendado);
    select.as(
        QAtendimento.atendimento.responsavelId, MAtendimentoActionData.meta.idResponsavelAtendimento);
    select.as(
        QAtendimento.atendimento.statusAtendimentoId, MAtendimentoActionData.meta.idStatusAtendimento);
    select.as(
        QAtendimento.atendimento.statusRevisaoAtendimentoId,
        MAtendimentoActionData.meta.idStatusRevisaoAtendimento);
    select.as(QAtendimento.atendimento.registroTardio, MAtendimentoActionData.meta.registroTardio);
    select.as(
        QAtendimento.atendimento.dataHorarioInicio, MAtendimentoActionData.meta.dataAtendimento);

    select.as(
        QAtendimentoProfissional.atendimentoProfissional.tipoAtendimentoProfissionalId,
        MAtendimentoActionData.meta.idTipoAtendimentoProfissional);
    select.as(
        QAtendimentoProfissional.atendimentoProfissional.statusAtendProfId,
        MAtendimentoActionData.meta.idStatusAtendProf);
    select.as(
        QAtendimentoProfissional.atendimentoProfissional.lotacaoId,
        MAtendimentoActionData.meta.idLotacaoAtendimentoProf);
    select.as(
        QAtendimentoProfissional.atendimentoProfissional.estagioId,
        MAtendimentoActionData.meta.idEstagioAtendimentoProf);
    select.as(QProntuario.prontuario.cidadaoId, MAtendimentoActionData.meta.idCidadaoNaLista);

    // Each derived-table column is non-null only when its left join matched, so Objects::nonNull
    // turns presence into the boolean flag.
    select.as(atendIdHasEscutaInicial, MAtendimentoActionData.meta.hasEscutaInicial, Objects::nonNull);
    select.as(atendIdHasAtendProfPath, MAtendimentoActionData.meta.hasAtendProf, Objects::nonNull);
    select.as(atendIdHasTpServicoVacina, MAtendimentoActionData.meta.tipoServicoVacina, Objects::nonNull);
    select.as(prontuarioMasterIdHasAtendDia, MAtendimentoActionData.meta.hasAtendDia, Objects::nonNull);
    select.as(atendIdHasAtendObsPath, MAtendimentoActionData.meta.hasObservacao, Objects::nonNull);
    // Null (no observation row) and '0' both map to false; only '1' maps to true.
    select.as(
        isResponsavelAtendObsPath,
        MAtendimentoActionData.meta.isResponsavelAtendObservacao,
        value -> "1".equals(value));

    // The record join is inner and all others are left joins, so each attendance keeps its row
    // whatever the flags. The hasAtendDia join also requires the record group to match, and a null
    // group never compares equal, which gives false.
    return sqlQueryFactory
        .query()
        .select(select)
        .from(QAtendimento.atendimento)
        .join(QProntuario.prontuario)
        .on(QProntuario.prontuario.id.eq(QAtendimento.atendimento.prontuarioId))
        .leftJoin(QAtendimentoProfissional.atendimentoProfissional)
        .on(
            QAtendimentoProfissional.atendimentoProfissional.id.eq(
                QAtendimento.atendimento.atendimentoProfissionalId))
        .leftJoin(hasAtendProf, hasAtendProfPath)
        .on(QAtendimento.atendimento.id.eq(atendIdHasAtendProfPath))
        .leftJoin(hasAtendDia, hasAtendDiaPath)
        .on(
            QProntuario.prontuario.coProntuarioGrupo.eq(prontuarioMasterIdHasAtendDia),
            QAtendimento.atendimento.id.eq(atendimentoIdHasAtendDia))
        .leftJoin(escutaInicial, hasEscutaInicialPath)
        .on(QAtendimento.atendimento.id.eq(atendIdHasEscutaInicial))
        .leftJoin(tipoServicoVacina, hasTpServicoVacinaPath)
        .on(QAtendimento.atendimento.id.eq(atendIdHasTpServicoVacina))
        .leftJoin(hasAtendObs, hasAtendObsPath)
        .on(QAtendimento.atendimento.id.eq(atendIdHasAtendObsPath))
        .where(QAtendimento.atendimento.id.in(atendimentoIds))
        .fetch();
  }
}
