/*
 * Link row between a UnidadeSaude and a Complexidade with a generated id; nothing here stops the
 * same pair being stored twice.
 */
package br.ufsc.bridge.pec.model.unidadesaude;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Getter
@Setter
@NoArgsConstructor
public class RlUnidadeSaudeComplexidade {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaude;

	@ManyToOne(fetch = FetchType.LAZY)
	private Complexidade complexidade;

	/**
	 * Convenience constructor. The no-args one remains for JPA, and id stays null until the insert
	 * assigns it.
	 */
	public RlUnidadeSaudeComplexidade(UnidadeSaude unidadeSaude, Complexidade complexidade) {
		this.unidadeSaude = unidadeSaude;
		this.complexidade = complexidade;
	}
}
