/*
 * Carries the filter for a paged lookup of a health unit's service types: an optional text query,
 * an optional flag for including inactive entries, the required unit id, and paging settings.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.springframework.data.domain.Pageable;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

@Data
@AllArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
public class UnidadeSaudeTipoServicoFiltroDto {

  @Nullable
  String query;
  @Nullable
  Boolean mostrarInativos;
  @NotNull
  Long unidadeSaudeId;
  /**
   * Paging starts at PageParams.DEFAULT, so a filter that never has its paging set still carries a
   * Pageable; the all-args constructor can replace it, including with null.
   */
  Pageable pageParams = PageParams.DEFAULT;

}
