/*
 * Persists a Cbara allergy substance with its category, code, name and synonyms.
 */
package br.ufsc.bridge.pec.model.alergia;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SubstanciaCbaraAlergia {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private CategoriaSubstanciaAlergia categoria;

	private String codigo;

	private String nome;

	/**
	 * All synonyms sit together in this single string field.
	 */
	private String sinonimos;
}
