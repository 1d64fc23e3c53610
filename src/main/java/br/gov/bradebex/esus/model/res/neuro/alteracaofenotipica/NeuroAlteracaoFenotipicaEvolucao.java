/*
 * Maps one status entry for a NeuroAlteracaoFenotipicaDetalhe item recorded in a professional
 * attendance; NeuroFatorRiscoEvolucao and NeuroMarcoEvolucao share this same shape.
 */
package br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.neuro.NeuroStatusAvaliacaoDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NeuroAlteracaoFenotipicaEvolucao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private NeuroAlteracaoFenotipicaDetalhe alteracaoFenotipicaDetalhe;

	/**
	 * Saved as the constant's name; NAO_AVALIADO is the only constant, so any other text in the
	 * column fails to load as an enum value.
	 */
	@Enumerated(EnumType.STRING)
	private NeuroStatusAvaliacaoDbEnum statusAvaliacao;
}
