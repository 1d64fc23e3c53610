/*
 * Resolves a batch of DimensaoEquipe ids with a single Querydsl IN query and hands back each
 * fetched row mapped under its own id, which is the shape the Loader contract returns.
 */
package br.ufsc.bridge.pec.backend.module.report.loader;

import static br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoEquipe.dimensaoEquipe;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.relatorio.DimensaoEquipe;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class DimensaoEquipeByDimensaoAgrupadorFiltroIdLoader implements Loader<Long, DimensaoEquipe> {

  private final DAO dao;

  @Override
  public Map<Long, DimensaoEquipe> execute(Set<Long> keys) {
    // A requested id with no row gets no map entry, and if two fetched rows share an id
    // Collectors.toMap throws IllegalStateException instead of keeping one.
    return dao.queryFactory()
        .selectFrom(dimensaoEquipe)
        .where(dimensaoEquipe.id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(DimensaoEquipe::getId, vo -> vo));
  }

}
