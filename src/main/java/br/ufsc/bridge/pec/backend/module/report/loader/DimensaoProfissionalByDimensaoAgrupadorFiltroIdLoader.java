/*
 * Loads DimensaoProfissional rows for a whole set of ids at once by filtering on the id column
 * with IN. It collects the fetched entities into a map from id to entity for the Loader contract.
 */
package br.ufsc.bridge.pec.backend.module.report.loader;

import static br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoProfissional.dimensaoProfissional;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.relatorio.DimensaoProfissional;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class DimensaoProfissionalByDimensaoAgrupadorFiltroIdLoader
    implements Loader<Long, DimensaoProfissional> {

  private final DAO dao;

  @Override
  public Map<Long, DimensaoProfissional> execute(Set<Long> keys) {
    // The map holds only ids that matched a row, so callers must expect missing keys.
    // Collectors.toMap throws IllegalStateException if the fetched rows repeat an id.
    return dao.queryFactory()
        .selectFrom(dimensaoProfissional)
        .where(dimensaoProfissional.id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(DimensaoProfissional::getId, vo -> vo));
  }

}
