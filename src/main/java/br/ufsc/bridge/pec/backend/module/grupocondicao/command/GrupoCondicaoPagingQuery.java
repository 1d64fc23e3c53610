/*
 * Builds a paged search over condition groups. Each group is joined to its CIAP/CID link rows and
 * can be filtered by free text. The query is then sorted and paged through SpringQueryWrapper.
 */
package br.ufsc.bridge.pec.backend.module.grupocondicao.command;

import br.gov.braretro.persistence.utils.QueryUtils;
import br.gov.bradebex.esus.enums.GrupoCondicaoEnum;
import br.ufsc.bridge.pec.backend.module.graphql.grupocondicao.GrupoCondicaoQueryInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.ciap.q4.QCiap;
import br.ufsc.bridge.pec.model.cid10.q4.QCid10;
import br.ufsc.bridge.pec.model.grupocondicao.GrupoCondicao;
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicao;
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid;

import com.querydsl.jpa.impl.JPAQuery;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class GrupoCondicaoPagingQuery {

  @Autowired
  private DAO dao;

  public Page<GrupoCondicao> getPage(final GrupoCondicaoQueryInput filtro) {
    // The inner join keeps only groups with at least one link row. The left joins allow links that
    // carry only a CIAP or only a CID10. Distinct collapses the repeated group rows that several
    // links produce.
    JPAQuery<GrupoCondicao> query =
        dao.queryFactory().selectFrom(QGrupoCondicao.grupoCondicao)
            .join(QGrupoCondicaoCiapCid.grupoCondicaoCiapCid)
            .on(QGrupoCondicaoCiapCid.grupoCondicaoCiapCid.idGrupoCondicao.eq(QGrupoCondicao.grupoCondicao.id))
            .leftJoin(QCiap.ciap)
            .on(QCiap.ciap.id.eq(QGrupoCondicaoCiapCid.grupoCondicaoCiapCid.ciap().id))
            .leftJoin(QCid10.cid10)
            .on(QCid10.cid10.id.eq(QGrupoCondicaoCiapCid.grupoCondicaoCiapCid.cid10().id))
            .distinct();

    // A null or blank query skips the filter and returns every linked group.
    if (StringUtils.isNotBlank(filtro.getQuery())) {
      final List<GrupoCondicaoEnum> enums = GrupoCondicaoEnum
          .getEnumsByDescription(filtro.getQuery());

      // A group matches if the text matches its enum description or any linked CIAP or CID10
      // description or code; code patterns are upper-cased after likeRemoveDiacritics builds them.
      query.where(QGrupoCondicao.grupoCondicao.grupo.in(enums)
          .or(QCiap.ciap.descricaoFiltro.likeRemoveDiacritics(filtro.getQuery()))
          .or(QCiap.ciap.codigoCiap.like(QueryUtils.likeRemoveDiacritics(filtro.getQuery()).toUpperCase()))
          .or(QCid10.cid10.nomeCid10Filtro.likeRemoveDiacritics(filtro.getQuery()))
          .or(QCid10.cid10.codigoCid10.like(QueryUtils.likeRemoveDiacritics(filtro.getQuery()).toUpperCase())));
    }

    // The client sort key "nomeGrupo" is mapped to the grupo column.
    return SpringQueryWrapper.wrap(query)
        .mapSort("nomeGrupo", QGrupoCondicao.grupoCondicao.grupo)
        .fetchPage(filtro.getPageParams());
  }

}
