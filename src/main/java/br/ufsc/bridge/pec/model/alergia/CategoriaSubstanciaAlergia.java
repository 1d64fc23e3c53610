/*
 * Persists an allergy substance category with a code and its enum value.
 */
package br.ufsc.bridge.pec.model.alergia;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.enums.CategoriaSubstanciaAlergiaEnum;

@Entity
@Getter
@Setter
public class CategoriaSubstanciaAlergia {

	@Id
	private Long id;

	private String codigo;

	/**
	 * Stored by constant name, so renaming a CategoriaSubstanciaAlergiaEnum constant breaks rows
	 * already saved.
	 */
	@Enumerated(EnumType.STRING)
	private CategoriaSubstanciaAlergiaEnum categoriaSubstanciaAlergiaEnum;
}
