/*
 * Pairs a CPF with a password value; Lombok generates accessors.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

import lombok.Data;

/**
 * A user's CPF and stored password hash.
 */
@Data
public class UsuarioPasswordDto {

	private String cpf;
	private String password;
}
