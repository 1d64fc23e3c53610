/*
 * Carries the single time of day that the update command writes to configuration.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.geracaolotesfichas.model;

import br.ufsc.bridge.metafy.Metafy;

import java.time.LocalTime;

import lombok.Data;

@Data
@Metafy
public class GeracaoLotesProcFichasDto {

    private LocalTime horario;

}
