/*
 * Bean carrying the inputs of a municipality dimension search: a nullable text query and paging
 * settings that start as PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.report.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import javax.annotation.Nullable;

import lombok.Data;

import org.springframework.data.domain.Pageable;

@Data
public class DimensaoMunicipiosQueryInput {

  @Nullable
  private String query;

  private Pageable pageParams = PageParams.DEFAULT;

}
