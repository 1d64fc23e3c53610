/*
 * Single-field form for the inactivity period, described by
 * MConfiguracaoSegurancaPeriodoInatividadeDto metadata.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class ConfiguracaoSegurancaPeriodoInatividadeDto {
	private Integer periodoInatividade;
}
