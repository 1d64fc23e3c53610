/*
 * GraphQL query that lists transmission links page by page for callers holding the configurarEnvio
 * permission. The filter input is passed to the service. The returned Spring Data page is then
 * split into its nodes and a PageInfo for the payload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.link;

import br.ufsc.bridge.pec.backend.module.Resources;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkPagingQueryFiltroDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.service.TransmissaoLinkService;
import br.ufsc.bridge.pec.backend.security.AuthContext;
import br.ufsc.bridge.pec.model.transmissao.Node;

import graphql.kickstart.tools.GraphQLQueryResolver;
import graphql.schema.DataFetchingEnvironment;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class TransmissaoLinkQueryResolver implements GraphQLQueryResolver {

  private final TransmissaoLinkService service;

  public TransmissaoLinkQueryPayload transmissaoLink(TransmissaoLinkPagingQueryFiltroDto input, DataFetchingEnvironment env) {
    AuthContext.from(env)
        .checkAccess(Resources.transmissao.configurarEnvio);

    // getContent holds only the current page's nodes. Totals and position reach the client only
    // through the PageInfo built from this same page.
    Page<Node> page = service.getPage(input);
    return new TransmissaoLinkQueryPayload(page.getContent(), new PageInfo(page));
  }

}
