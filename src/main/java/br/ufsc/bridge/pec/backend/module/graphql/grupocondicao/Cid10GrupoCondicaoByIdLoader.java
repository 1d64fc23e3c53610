/*
 * Batch-loads the CID-10 codes of many condition groups in one query over the same link table.
 * Each CID-10 is fetch-joined so it arrives with its link row, and the results are grouped into
 * one list per group id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupocondicao;

import static br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10;
import static br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid.grupoCondicaoCiapCid;

import br.ufsc.bridge.pec.backend.module.graphql.Loader;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicaoCiapCid;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class Cid10GrupoCondicaoByIdLoader implements Loader<Long, List<Cid10>> {

  private final DAO dao;

  @Override
  public Map<Long, List<Cid10>> execute(Set<Long> keys) {
    return this.dao.queryFactory()
        .selectFrom(grupoCondicaoCiapCid)
        .join(grupoCondicaoCiapCid.cid10(), cid10).fetchJoin()
        .where(grupoCondicaoCiapCid.grupoCondicao().id.in(keys))
        .fetch()
        .stream()
        .collect(Collectors.groupingBy(i -> i.getGrupoCondicao().getId(),
            Collectors.mapping(GrupoCondicaoCiapCid::getCid10, Collectors.toList())));
  }

}
