/*
 * Batch-loads countries by id. One query selects every Pais whose id is in the requested key set
 * and indexes the rows by their id. Ids with no matching row are simply absent from the returned
 * map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.pais;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Pais;
import br.ufsc.bridge.pec.model.endereco.q4.QPais;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PaisByIdLoader implements Loader<Long, Pais> {

  @Autowired private DAO dao;

  @Override
  public Map<Long, Pais> execute(final Set<Long> keys) {

    var paises =
        dao.queryFactory().selectFrom(QPais.pais).where(QPais.pais.id.in(keys)).fetch().stream()
            .collect(Collectors.toMap(Pais::getId, vo -> vo));

    return paises;
  }
}
