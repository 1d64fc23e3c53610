/*
 * Batch-loads citizen team links for a set of citizen ids in one query and returns a map from
 * citizen id to its link row.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculocidadaoequipe;

import br.gov.bradebex.esus.model.cds.cidadao.CidadaoVinculacaoEquipe;
import br.gov.bradebex.esus.model.cds.cidadao.q4.QCidadaoVinculacaoEquipe;
import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;

import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CidadaoVinculacaoEquipeByCidadaoIdLoader implements Loader<Long, CidadaoVinculacaoEquipe> {

  @Autowired
  private DAO dao;

  @Override
  public Map<Long, CidadaoVinculacaoEquipe> execute(final Set<Long> keys) {
    // The map is keyed by getCidadaoId, so Collectors.toMap throws IllegalStateException if two
    // rows share a citizen, which means at most one link per citizen is expected; citizens without
    // a link get no entry.
    return dao.queryFactory().selectFrom(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe)
        .where(QCidadaoVinculacaoEquipe.cidadaoVinculacaoEquipe.cidadao().id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.toMap(CidadaoVinculacaoEquipe::getCidadaoId, Function.identity()));
  }
}
