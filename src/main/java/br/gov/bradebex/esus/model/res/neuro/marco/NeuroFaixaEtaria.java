/*
 * Maps age ranges with caller-assigned ids that NeuroMarcoDetalhe points at.
 */
package br.gov.bradebex.esus.model.res.neuro.marco;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NeuroFaixaEtaria {

	@Id
	private Long id;

	private String descricao;

	/** First and last day of the age range, in months of 31 days. */
	private Integer inicio;

	/**
	 * Upper bound paired with inicio; nothing here keeps fim at or above inicio.
	 */
	private Integer fim;
}
