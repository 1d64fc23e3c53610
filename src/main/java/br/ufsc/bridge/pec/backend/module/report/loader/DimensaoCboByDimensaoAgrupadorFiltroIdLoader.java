/*
 * Runs one Querydsl query that selects every DimensaoCbo whose id is in the requested key set. It
 * returns the matches in a map keyed by that id, so the Loader contract resolves many ids in a
 * single round trip.
 */
package br.ufsc.bridge.pec.backend.module.report.loader;

import static br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoCbo.dimensaoCbo;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.relatorio.DimensaoCbo;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class DimensaoCboByDimensaoAgrupadorFiltroIdLoader implements Loader<Long, DimensaoCbo> {

  private final DAO dao;

  @Override
  public Map<Long, DimensaoCbo> execute(Set<Long> keys) {
    // Ids with no matching row are simply absent from the result, and a repeated id among the
    // fetched rows would make Collectors.toMap throw IllegalStateException.
    return dao.queryFactory()
        .selectFrom(dimensaoCbo)
        .where(dimensaoCbo.id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(DimensaoCbo::getId, vo -> vo));
  }

}
