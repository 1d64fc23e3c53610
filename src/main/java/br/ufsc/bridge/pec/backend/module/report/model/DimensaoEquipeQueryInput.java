/*
 * Bean of search inputs for equipe dimensions: nullable text, IBGE and CNES filters, and paging
 * settings that default to PageParams.DEFAULT unless replaced through the Lombok setter.
 */
package br.ufsc.bridge.pec.backend.module.report.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import javax.annotation.Nullable;

import lombok.Data;

import org.springframework.data.domain.Pageable;

@Data
public class DimensaoEquipeQueryInput {

  @Nullable
  private String query;

  private Pageable pageParams = PageParams.DEFAULT;

  @Nullable
  private String ibge;

  @Nullable
  private String cnes;

}
