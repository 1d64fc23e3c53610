/*
 * Carries a single Integer, duracaoAtendimentoPadraoMunicipio, as a Lombok data bean with no-arg
 * and all-args constructors.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Metafy
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuracaoAtendimentoPadraoMunicipioDto {
  private Integer duracaoAtendimentoPadraoMunicipio;
}
