/*
 * Maps one recorded evaluation of a NeuroMarcoDetalhe milestone within a professional attendance;
 * NeuroMarco.ultimaEvolucao points at rows of this type.
 */
package br.gov.bradebex.esus.model.res.neuro.marco;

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
public class NeuroMarcoEvolucao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private NeuroMarcoDetalhe marcoDetalhe;

	@Enumerated(EnumType.STRING)
	private NeuroStatusAvaliacaoDbEnum statusAvaliacao;

	/**
	 * Months and years are two separate nullable Integers; nothing here combines them or bounds
	 * the month count, so the pair is read exactly as stored.
	 */
	private Integer alcancadoComMeses;

	private Integer alcancadoComAnos;
}
