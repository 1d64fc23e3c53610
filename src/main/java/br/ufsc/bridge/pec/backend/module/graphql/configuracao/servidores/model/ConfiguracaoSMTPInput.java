/*
 * Lombok's @Data supplies the accessors; porta is a boxed Integer, so an unset port stays null.
 */
package br.ufsc.bridge.pec.backend.module.graphql.configuracao.servidores.model;

import lombok.Data;

/**
 * The SMTP server that sends the program's mail.
 */
@Data
public class ConfiguracaoSMTPInput {

	private String email;

	private String senha;

	private String endereco;

	private Integer porta;

	private String usuario;
}
