/*
 * Plain data holder. Lombok supplies the accessors, equals and both constructors, and the all-args
 * constructor takes id, dataCriacao and situacaoEnvio in that order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A lote de envio: when it was created and whether every active node received it. MLoteEnvioDto
 * mirrors these fields by name.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Metafy
public class LoteEnvioDto {

  private Long id;
  private Instant dataCriacao;
  /**
   * Boxed, so it can be null as well as true or false.
   */
  private Boolean situacaoEnvio;

}
