/*
 * Join row pairing one CredencialIntegracao with one Localidade under a generated key. A
 * credential serving several municipalities has one row for each, and both links load lazily.
 */
package br.ufsc.bridge.pec.model.credencialintegracao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;

import lombok.Getter;
import lombok.Setter;

/**
 * A municipality that an integration credential acts for.
 */
@Entity
@Getter
@Setter
public class LocalidadeCredencialIntegracao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private CredencialIntegracao credencialIntegracao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade localidade;
}
