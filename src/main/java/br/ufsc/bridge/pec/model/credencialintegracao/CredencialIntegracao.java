/*
 * An integration credential: login usuario and senha, the responsible person's name, a credential
 * name, an email, a cpfCnpj document with its tipoPessoa, a regulation webhook URL, and creation
 * and inactivation instants with an ativo flag. Municipalities and resources attach to it through
 * LocalidadeCredencialIntegracao and RecursoCredencialIntegracao rows.
 */
package br.ufsc.bridge.pec.model.credencialintegracao;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import br.ufsc.bridge.pec.model.enums.TipoPessoaEnum;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CredencialIntegracao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String usuario;

	private String senha;

	private String nomeResponsavel;

	private String nomeCredencial;

	private String email;

	private String cpfCnpj;

	@Enumerated(EnumType.STRING)
	private TipoPessoaEnum tipoPessoa;

	private String urlWebhookRegulacao;

	private Instant dataCriacao;

	private Instant dataInativacao;

	private Boolean ativo;
}
