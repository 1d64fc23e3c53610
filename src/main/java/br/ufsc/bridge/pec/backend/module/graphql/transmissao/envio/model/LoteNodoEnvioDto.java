/*
 * Mutable data holder for one lote sent to a node, with Lombok accessors and constructors;
 * MLoteNodoEnvioDto mirrors its properties.
 */
package br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.Instant;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Metafy
public class LoteNodoEnvioDto {

  private Long id;
  private Long statusEnvioId;
  private String nodeNome;
  private Instant dataEnvio;

}
