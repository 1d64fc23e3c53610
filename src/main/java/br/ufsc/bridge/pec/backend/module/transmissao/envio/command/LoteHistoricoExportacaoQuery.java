/*
 * Fetches one page of export-history records for a single transport batch, newest export first,
 * building a QueryDSL query from the DAO's factory and paging it with the filter's page
 * parameters.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.command;

import static br.ufsc.bridge.pec.model.transmissao.q4.QLoteTranspHistoricoExportacao.loteTranspHistoricoExportacao;
import static br.ufsc.bridge.pec.model.transmissao.q4.QLoteTransporte.loteTransporte;

import br.ufsc.bridge.pec.backend.module.transmissao.envio.model.HistoricoExportacaoFiltro;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.transmissao.LoteTranspHistoricoExportacao;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class LoteHistoricoExportacaoQuery {

  private final DAO dao;

  public Page<LoteTranspHistoricoExportacao> execute(final Long idLote, final HistoricoExportacaoFiltro filtro) {
    // The inner join to the batch is restricted to idLote, so an unknown id matches no rows.
    final var query = this.dao.queryFactory()
        .selectFrom(loteTranspHistoricoExportacao)
        .innerJoin(loteTransporte)
        .on(loteTranspHistoricoExportacao.loteTransporte().id.eq(loteTransporte.id))
        .where(loteTransporte.id.eq(idLote))
        .orderBy(loteTranspHistoricoExportacao.dataExportacao.desc());

    // Ordering is set before paging, so page boundaries follow descending export date; filtro must
    // be non-null here.
    return SpringQueryWrapper.wrap(query).fetchPage(filtro.getPageParams());
  }
}
