/*
 * SMTP server settings row: sender email, login usuario and senha, host endereco and porta,
 * registration instant, and an ativo flag. Each row has a generated id.
 */
package br.ufsc.bridge.pec.model.configuracao;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ServidorSMTP {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String email;

	private String senha;

	private String endereco;

	private Integer porta;

	private String usuario;

	private Instant dataRegistro;

	private Boolean ativo;
}
