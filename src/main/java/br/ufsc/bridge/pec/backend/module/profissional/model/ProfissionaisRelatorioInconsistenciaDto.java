/*
 * Holds the inconsistency report's filters: a date range, a professional name and paging.
 */
package br.ufsc.bridge.pec.backend.module.profissional.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.data.model.PageParams;

import java.time.LocalDate;

import lombok.Data;

import org.springframework.data.domain.Pageable;

@Data
@Metafy
public class ProfissionaisRelatorioInconsistenciaDto {
  private LocalDate dataInicio;
  private LocalDate dataFim;
  private String nomeProfissional;
  /**
   * Paging starts at PageParams.DEFAULT, so a filter built without paging still carries a
   * Pageable.
   */
  private Pageable pageParams = PageParams.DEFAULT;

}
