/*
 * A mutable Lombok holder of the installation's uuid as a string.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.model;

import lombok.Data;

/**
 * The installation's identity.
 */
@Data
public class ConfiguracaoInstalacaoInfoFormDto {

	private String uuid;
}
