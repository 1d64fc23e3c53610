/*
 * Bean of search inputs for health-unit dimensions: a nullable text query, default paging, and an
 * IBGE code that carries no @Nullable marker.
 */
package br.ufsc.bridge.pec.backend.module.report.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import javax.annotation.Nullable;

import lombok.Data;

import org.springframework.data.domain.Pageable;

@Data
public class DimensaoUnidadeSaudeQueryInput {

  @Nullable
  private String query;

  private Pageable pageParams = PageParams.DEFAULT;

  private String ibge;

}
