/*
 * Holds a health unit id and a service type id, both required non-null by bean validation.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.model;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UnidadeSaudeTipoServicoIdsDto {

  @NotNull private Long unidadeSaudeId;
  @NotNull private Long tipoServicoId;
}
