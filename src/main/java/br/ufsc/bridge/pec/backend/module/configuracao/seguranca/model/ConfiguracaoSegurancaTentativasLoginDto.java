/*
 * Single-field form for the login-attempt count, described by
 * MConfiguracaoSegurancaTentativasLoginDto metadata.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.seguranca.model;

import br.ufsc.bridge.metafy.Metafy;

import lombok.Data;

@Data
@Metafy
public class ConfiguracaoSegurancaTentativasLoginDto {
	private Integer tentativasLogin;
}
