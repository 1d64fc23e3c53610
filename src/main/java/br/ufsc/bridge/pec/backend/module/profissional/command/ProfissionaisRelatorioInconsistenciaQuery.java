/*
 * Builds a paged report of the responsible persons of received lots that contain at least one item
 * whose situacaoDadoRecebido is 7 or 4, within an inclusive day range and optionally filtered by
 * name. A grouped select fills only responsavel and cpfResponsavel of each DTO. When page info is
 * needed, a separate distinct query counts the rows, and both are handed to SpringQueryWrapper for
 * sorting and paging.
 */
package br.ufsc.bridge.pec.backend.module.profissional.command;

import br.ufsc.bridge.pec.backend.module.profissional.model.ProfissionaisRelatorioInconsistenciaDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.MTransmissaoRecebimentoLoteDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.model.PageParams;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.transmissao.q4.QRecebimentoItem;
import br.ufsc.bridge.pec.model.transmissao.q4.QRecebimentoLote;
import br.ufsc.bridge.querydsl.selection.Select;

import java.time.ZoneId;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ProfissionaisRelatorioInconsistenciaQuery {

  private final DAO dao;

  public Page<TransmissaoRecebimentoLoteDto> execute(ProfissionaisRelatorioInconsistenciaDto filtro) {

    Select<TransmissaoRecebimentoLoteDto> select = new Select<>(TransmissaoRecebimentoLoteDto.class);
    select.as(QRecebimentoLote.recebimentoLote.nomeResponsavel, MTransmissaoRecebimentoLoteDto.meta.responsavel);
    select.as(QRecebimentoLote.recebimentoLote.numIdentificadorResponsavel,
        MTransmissaoRecebimentoLoteDto.meta.cpfResponsavel);

    // The inner join keeps only lots with a qualifying item, and a lot with several such items
    // yields several rows until the groupBy below collapses them. The upper bound is the midnight
    // after dataFim, so when start and end are the same day the whole day is covered. Between is
    // inclusive at both ends.
    final var query = dao.queryFactory().select(select).from(QRecebimentoLote.recebimentoLote)
        .innerJoin(QRecebimentoItem.recebimentoItem)
        .on(QRecebimentoItem.recebimentoItem.recebimentoLote().id
            .eq(QRecebimentoLote.recebimentoLote.id))
        .where(QRecebimentoItem.recebimentoItem.situacaoDadoRecebido.eq(7L)
            .or(QRecebimentoItem.recebimentoItem.situacaoDadoRecebido.eq(4L)))
        .where(
            (QRecebimentoLote.recebimentoLote.dataRecebimento.between(
                filtro.getDataInicio().atStartOfDay(ZoneId.systemDefault()).toInstant(),
                filtro.getDataFim().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())));
    // A null name skips the filter and lists every responsible person in the range.
    if (filtro.getNomeProfissional() != null) {
      query.where(QRecebimentoLote.recebimentoLote.nomeResponsavelFiltro
          .filterBy(filtro.getNomeProfissional()));
    }
    query.groupBy(QRecebimentoLote.recebimentoLote.nomeResponsavel,
        QRecebimentoLote.recebimentoLote.numIdentificadorResponsavel,
        QRecebimentoLote.recebimentoLote.nomeResponsavelFiltro);
    // The total is computed when page params are absent or are not a PageParams, or when they ask
    // for page info. Otherwise the page is fetched without a total.
    if (!(filtro.getPageParams() instanceof PageParams pageParams) || pageParams.getFetchPageInfo()) {
      // Repeats the main query's joins and filters but counts distinct name and identifier pairs,
      // so the total matches one row per responsible person.
      final var countQuery = dao.queryFactory()
          .select(QRecebimentoLote.recebimentoLote.nomeResponsavel,
              QRecebimentoLote.recebimentoLote.numIdentificadorResponsavel)
          .from(QRecebimentoLote.recebimentoLote).innerJoin(QRecebimentoItem.recebimentoItem)
          .on(QRecebimentoItem.recebimentoItem.recebimentoLote().id
              .eq(QRecebimentoLote.recebimentoLote.id))
          .where(QRecebimentoItem.recebimentoItem.situacaoDadoRecebido.eq(7L)
              .or(QRecebimentoItem.recebimentoItem.situacaoDadoRecebido.eq(4L)))
          .where(
              (QRecebimentoLote.recebimentoLote.dataRecebimento.between(
                  filtro.getDataInicio().atStartOfDay(ZoneId.systemDefault()).toInstant(),
                  filtro.getDataFim().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())))
          .distinct();
      if (filtro.getNomeProfissional() != null) {
        countQuery.where(QRecebimentoLote.recebimentoLote.nomeResponsavelFiltro
            .filterBy(filtro.getNomeProfissional()));
      }
      long qtdResults = countQuery.fetchCount();

      // The sort key nome is mapped to the filter column of the responsible name.
      return SpringQueryWrapper.wrap(query).mapSort("nome", QRecebimentoLote.recebimentoLote.nomeResponsavelFiltro)
          .fetchPage(qtdResults, filtro.getPageParams());
    }
    return SpringQueryWrapper.wrap(query).mapSort("nome", QRecebimentoLote.recebimentoLote.nomeResponsavelFiltro)
        .fetchPage(filtro.getPageParams());
  }
}
