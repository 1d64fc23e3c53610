/*
 * Answers the etnias GraphQL query by asking the service for one page of ethnicities filtered by
 * the input, then wrapping that page's content together with paging metadata.
 */
package br.ufsc.bridge.pec.backend.module.graphql.etnia;

import br.ufsc.bridge.pec.backend.module.etnia.model.EtniaInput;
import br.ufsc.bridge.pec.backend.module.etnia.service.EtniaService;
import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.model.common.Etnia;

import graphql.kickstart.tools.GraphQLQueryResolver;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

@Component
public class EtniaQueryResolver implements GraphQLQueryResolver {

  @Autowired
  private EtniaService service;

  public EtniaQueryPayload etnias(EtniaInput etniaInput) {
    Page<Etnia> etnia = service.getEtnias(etniaInput);
    // PageInfo is built from the whole Page object rather than only its content, so the paging
    // metadata comes from the same query result as the items.
    return new EtniaQueryPayload(etnia.getContent(), new PageInfo(etnia));
  }

}
