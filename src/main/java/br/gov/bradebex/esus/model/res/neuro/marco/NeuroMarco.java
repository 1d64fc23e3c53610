/*
 * Maps a milestone tracked for one Prontuario: the catalogue item from NeuroMarcoDetalhe plus a
 * pointer to a NeuroMarcoEvolucao.
 */
package br.gov.bradebex.esus.model.res.neuro.marco;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Prontuario;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NeuroMarco {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private NeuroMarcoDetalhe marcoDetalhe;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	/**
	 * Nothing in this mapping updates the link when a new NeuroMarcoEvolucao is saved for the same
	 * milestone; it holds whatever row was last set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private NeuroMarcoEvolucao ultimaEvolucao;
}
