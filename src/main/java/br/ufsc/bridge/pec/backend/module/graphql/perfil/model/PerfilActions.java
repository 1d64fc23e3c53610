/*
 * Holds the action flags for one profile. excluir starts as a fresh ActionDto, so the no-argument
 * constructor never leaves it null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.perfil.model;

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class PerfilActions {

  private ActionDto excluir = new ActionDto();
}
