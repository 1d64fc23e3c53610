/*
 * Batch-loads team types by id for GraphQL data loading: one query selects every row whose id is
 * in the requested key set, and the rows come back keyed by their id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.equipe;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.equipe.TipoEquipe;
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TipoEquipeByIdLoader implements Loader<Long, TipoEquipe> {

  @Autowired
  private DAO dao;

  @Override
  public Map<Long, TipoEquipe> execute(Set<Long> keys) {
    // Ids with no matching row are absent from the returned map rather than mapped to null.
    return this.dao.queryFactory()
      .selectFrom(QTipoEquipe.tipoEquipe)
      .where(QTipoEquipe.tipoEquipe.id.in(keys))
      .fetch()
      .stream()
      .collect(Collectors.toMap(TipoEquipe::getId, vo -> vo));
  }

}
