/*
 * Actions offered for one transmission node. Each starts as a default ActionDto, and
 * TransmissaoNodeResolver may replace them with disabled ones.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.link;

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TransmissaoLinkActions {

  private ActionDto alternarAtivacao = new ActionDto();
  private ActionDto excluir = new ActionDto();
  private ActionDto editar = new ActionDto();

}
