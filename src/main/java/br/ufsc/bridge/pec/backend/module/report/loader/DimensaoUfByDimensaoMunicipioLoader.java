/*
 * Turns a set of ids into the matching DimensaoUf entities through one Querydsl IN query, returned
 * as a map from each entity's id to the entity.
 */
package br.ufsc.bridge.pec.backend.module.report.loader;

import static br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoUf.dimensaoUf;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.relatorio.DimensaoUf;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class DimensaoUfByDimensaoMunicipioLoader implements Loader<Long, DimensaoUf> {

  private final DAO dao;

  @Override
  public Map<Long, DimensaoUf> execute(Set<Long> keys) {
    // Keys are compared with DimensaoUf's own id column. Unmatched keys are left out of the map,
    // and duplicate ids among the rows make toMap throw.
    return dao.queryFactory()
        .selectFrom(dimensaoUf)
        .where(dimensaoUf.id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(DimensaoUf::getId, vo -> vo));
  }

}
