/*
 * A mutable Lombok holder of a nullable flag, with generated accessors and equals.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.model;

import lombok.Data;

/**
 * Whether the installation may reach the internet.
 */
@Data
public class ConfiguracaoInternetFormDto {

	private Boolean habilitado;
}
