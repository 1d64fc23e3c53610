/*
 * Answers the paged immunobiological query by asking the service for a Spring Data Page. It splits
 * that page into its content list and pagination metadata inside the GraphQL payload.
 */
package br.ufsc.bridge.pec.backend.module.graphql.imuno;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.backend.module.imuno.service.ImunobiologicoService;
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico;

import graphql.kickstart.tools.GraphQLQueryResolver;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class ImunobiologicoQueryResolver implements GraphQLQueryResolver {
  private final ImunobiologicoService service;

  public ImunobiologicoQueryPayload imunobiologicos(ImunobiologicoQueryInput input) {

    Page<Imunobiologico> combo = service.getImunobiologico(input);

    // Both parts come from the same Page, so the PageInfo always describes exactly the returned
    // content.
    return new ImunobiologicoQueryPayload(combo.getContent(), new PageInfo(combo));
  }
}
