/*
 * Fetches all DimensaoUnidadeSaude entities whose id appears in the given key set with one query
 * and indexes them by id in the returned map, meeting the Loader contract for batched lookups.
 */
package br.ufsc.bridge.pec.backend.module.report.loader;

import static br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUnidadeSaude.dimensaoUnidadeSaude;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUnidadeSaude;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class DimensaoUnidadeSaudeByDimensaoAgrupadorFiltroIdLoader
    implements Loader<Long, DimensaoUnidadeSaude> {

  private final DAO dao;

  @Override
  public Map<Long, DimensaoUnidadeSaude> execute(Set<Long> keys) {
    // Absent ids produce no entry rather than a null value. Collectors.toMap rejects two fetched
    // rows with the same id by throwing IllegalStateException.
    return dao.queryFactory()
        .selectFrom(dimensaoUnidadeSaude)
        .where(dimensaoUnidadeSaude.id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(DimensaoUnidadeSaude::getId, vo -> vo));
  }

}
