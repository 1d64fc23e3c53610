/*
 * Builds a filtered query over nodes and returns one page of them, sorted as the page parameters
 * request.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.command;

import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkPagingQueryFiltroDto;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper;
import br.ufsc.bridge.pec.model.transmissao.Node;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;

import com.querydsl.jpa.impl.JPAQuery;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class TransmissaoLinkPagingQuery {

  @Autowired
  private DAO dao;

  public Page<Node> getPage(
      final TransmissaoLinkPagingQueryFiltroDto filtro
  ) {

    final QNode qTransmissaoLink = QNode.node;

    final JPAQuery<Node> query = dao.queryFactory().selectFrom(qTransmissaoLink);

    // Blank or null text adds no name filter, so every node matches.
    if (StringUtils.isNotBlank(filtro.getQuery())) {
      query.where(qTransmissaoLink.name.filterBy(filtro.getQuery()));
    }

    // Only an explicit FALSE hides inactive nodes; a null flag shows them too.
    if (Boolean.FALSE.equals(filtro.getMostrarInativos())) {
      query.where(qTransmissaoLink.ativo.eq(true));
    }

    // The sort key named after the name property is mapped to the name path; other sort keys are
    // left to the wrapper.
    return SpringQueryWrapper.wrap(query)
        .mapSort(qTransmissaoLink.name.getMetadata().getName(), qTransmissaoLink.name)
        .fetchPage(filtro.getPageParams());
  }

}
