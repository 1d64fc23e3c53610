/*
 * Maps catalogue milestones with caller-assigned ids, each tied to a NeuroFaixaEtaria and carrying
 * a description and a hint text.
 */
package br.gov.bradebex.esus.model.res.neuro.marco;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NeuroMarcoDetalhe {

	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private NeuroFaixaEtaria faixaEtaria;

	private String descricao;

	private String hint;
}
