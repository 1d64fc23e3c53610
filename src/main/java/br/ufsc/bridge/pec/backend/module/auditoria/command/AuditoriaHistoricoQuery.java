/*
 * Lists audit processes requested in the last seven days, newest request first, as paged
 * AuditoriaHistorico rows. execute builds the base query with getQuery and hands it to
 * SpringQueryWrapper for paging and sorting. getQuery's optional user and process-id filters let
 * other callers in the package or subclasses reuse the same projection.
 */
package br.ufsc.bridge.pec.backend.module.auditoria.command;

import br.ufsc.bridge.pec.backend.module.graphql.auditoria.model.AuditoriaHistorico;
import br.ufsc.bridge.pec.backend.module.graphql.auditoria.model.AuditoriaHistoricoQueryInput;
import br.ufsc.bridge.pec.backend.module.graphql.auditoria.model.MAuditoriaHistorico;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.auditoria.q4.QAuditoriaProcesso;
import br.ufsc.bridge.querydsl.selection.Select;

import com.querydsl.jpa.impl.JPAQuery;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class AuditoriaHistoricoQuery {
  @Autowired
  private DAO dao;

  /**
   * Passes a null auditoriaId so every process in the window is listed; a null user lists
   * processes of all users, and the page sort key "id" maps to the process id column.
   */
  public Page<AuditoriaHistorico> execute(Long user, AuditoriaHistoricoQueryInput input) {
    return SpringQueryWrapper.wrap(getQuery(user, null))
        .mapSort("id", QAuditoriaProcesso.auditoriaProcesso.id)
        .fetchPage(input.getPageParams());
  }

  /**
   * Each non-null argument adds another where condition, and QueryDSL combines them with the
   * seven-day filter using AND.
   */
  protected JPAQuery<AuditoriaHistorico> getQuery(Long user, Long auditoriaId) {
    Select<AuditoriaHistorico> select = new Select<>(AuditoriaHistorico.class);

    select.as(QAuditoriaProcesso.auditoriaProcesso.id, MAuditoriaHistorico.meta.id);
    select.as(QAuditoriaProcesso.auditoriaProcesso.usuario().id, MAuditoriaHistorico.meta.idUsuario);
    select.as(QAuditoriaProcesso.auditoriaProcesso.inicio, MAuditoriaHistorico.meta.dataInicio);
    select.as(QAuditoriaProcesso.auditoriaProcesso.fim, MAuditoriaHistorico.meta.dataFim);
    select.as(QAuditoriaProcesso.auditoriaProcesso.solicitado, MAuditoriaHistorico.meta.dataSolicitacao);
    select.as(QAuditoriaProcesso.auditoriaProcesso.status, MAuditoriaHistorico.meta.status);
    select.as(QAuditoriaProcesso.auditoriaProcesso.csv, MAuditoriaHistorico.meta.csv);

    // The cutoff is computed from Instant.now() each time the query is built and after is strict:
    // built at noon, a process requested exactly seven days earlier at noon is excluded.
    JPAQuery<AuditoriaHistorico> query = dao.queryFactory()
        .select(select)
        .from(QAuditoriaProcesso.auditoriaProcesso)
        .where(QAuditoriaProcesso.auditoriaProcesso.solicitado.after(Instant.now().minus(7, ChronoUnit.DAYS)))
        .orderBy(QAuditoriaProcesso.auditoriaProcesso.solicitado.desc());

    if (user != null)
      query.where(QAuditoriaProcesso.auditoriaProcesso.usuario().id.eq(user));

    if (auditoriaId != null)
      query.where(QAuditoriaProcesso.auditoriaProcesso.id.eq(auditoriaId));

    return query;
  }
}
