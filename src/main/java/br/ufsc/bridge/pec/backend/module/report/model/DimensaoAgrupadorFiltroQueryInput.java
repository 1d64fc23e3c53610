/*
 * Lombok-generated mutable bean holding the inputs of a dimension search: an optional free-text
 * query, paging settings, and optional ids plus a UF code that narrow the results.
 */
package br.ufsc.bridge.pec.backend.module.report.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import javax.annotation.Nullable;

import lombok.Data;

import org.springframework.data.domain.Pageable;

@Data
public class DimensaoAgrupadorFiltroQueryInput {

  @Nullable
  private String query;

  /**
   * Starts as PageParams.DEFAULT, so paging is present even when the caller never sets it.
   */
  private Pageable pageParams = PageParams.DEFAULT;

  @Nullable
  private Long dimensaoEquipeId;

  @Nullable
  private Long dimensaoUnidadeSaudeId;

  @Nullable
  private Long dimensaoMunicipioId;

  @Nullable
  private Long municipioLocalidadeId;

  @Nullable
  private String ufSigla;

}
