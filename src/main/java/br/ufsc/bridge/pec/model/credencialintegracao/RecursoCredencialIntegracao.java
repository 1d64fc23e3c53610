/*
 * Join row linking a CredencialIntegracao to one resource value under a generated key; a
 * credential granted several resources has several rows.
 */
package br.ufsc.bridge.pec.model.credencialintegracao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * A resource granted to an integration credential, kept by the id of its IntegracaoResourcesEnum constant.
 */
@Entity
@Getter
@Setter
public class RecursoCredencialIntegracao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private CredencialIntegracao credencialIntegracao;

	/**
	 * recurso is a plain Long, not a mapped association, so the mapping puts no foreign-key link
	 * on it.
	 */
	private Long recurso;
}
