/*
 * Batch-loads the CIAP codes of many condition groups in one query over the group-to-code link
 * table. Each CIAP is fetch-joined so it is loaded together with its link row, and the results are
 * grouped into one list per group id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupocondicao;

import static br.ufsc.bridge.pec.model.ciap.q4.QCiap.ciap;
import static br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid.grupoCondicaoCiapCid;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicaoCiapCid;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class CiapGrupoCondicaoByIdLoader implements Loader<Long, List<Ciap>> {

  private final DAO dao;

  @Override
  public Map<Long, List<Ciap>> execute(Set<Long> keys) {
    return this.dao.queryFactory()
        .selectFrom(grupoCondicaoCiapCid)
        .join(grupoCondicaoCiapCid.ciap(), ciap).fetchJoin()
        .where(grupoCondicaoCiapCid.grupoCondicao().id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.groupingBy(i -> i.getGrupoCondicao().getId(),
            Collectors.mapping(GrupoCondicaoCiapCid::getCiap, Collectors.toList())));
  }

}
