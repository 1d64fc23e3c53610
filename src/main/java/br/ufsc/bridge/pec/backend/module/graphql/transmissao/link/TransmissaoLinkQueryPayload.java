/*
 * Immutable GraphQL result for one page of transmission nodes, pairing that page's nodes with
 * paging metadata taken from the same Spring Data page.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.link;

import br.ufsc.bridge.pec.backend.module.graphql.model.PageInfo;
import br.ufsc.bridge.pec.model.transmissao.Node;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class TransmissaoLinkQueryPayload {

  private final List<Node> content;
  private final PageInfo pageInfo;

}
