/*
 * Field resolver that builds the actions shown for each transmission Node. A node with the
 * hardcoded hostname below gets toggle, edit and delete disabled, with the same messages the
 * mutations throw. Every other node keeps the default actions.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.link;

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto;
import br.ufsc.bridge.pec.model.transmissao.Node;

import graphql.kickstart.tools.GraphQLResolver;

import org.springframework.stereotype.Component;

@Component
public class TransmissaoNodeResolver implements GraphQLResolver<Node> {

  public TransmissaoLinkActions actions(Node node) {
    TransmissaoLinkActions actions = new TransmissaoLinkActions();

    // getHostname() is dereferenced here, so a node whose hostname is null throws instead of
    // getting default actions.
    if (node.getHostname().equals("esusab.bradebex.gov.br")) {
      actions.setAlternarAtivacao(new ActionDto(false, TransmissaoLinkMutationResolver.MSG_CN_INATIVACAO));
      actions.setEditar(new ActionDto(false, TransmissaoLinkMutationResolver.MSG_CN_EDICAO));
      actions.setExcluir(new ActionDto(false, TransmissaoLinkMutationResolver.MSG_CN_EXCLUSAO));
    }

    return actions;
  }

}
