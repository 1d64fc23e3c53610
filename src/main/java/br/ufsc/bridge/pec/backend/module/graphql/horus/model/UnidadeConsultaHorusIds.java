package br.ufsc.bridge.pec.backend.module.graphql.horus.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

/**
 * Input for the HORUS mutations. Nothing here requires either id to be present.
 */
@Data
@Metafy
public class UnidadeConsultaHorusIds {

  /**
   * Representa o ID da Unidade de Saúde no sistema, diferente do ID da unidade no HORUS.
   */
  private Long unidadeSaudeId;

  /**
   * Representa o ID da unidade de consulta no HORUS.
   */
  private Long unidadeConsultaId;
}
