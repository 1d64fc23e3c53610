/*
 * Maps one periodontal chart entry per tooth for a Prontuario within a dental attendance, holding
 * depth, recession, mobility and furcation values as text and plaque and bleeding flags per site.
 */
package br.gov.bradebex.esus.model.res.odonto.evolucaoodonto;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.Prontuario;
import br.gov.bradebex.esus.model.res.odonto.AtendimentoProfissionalOdonto;
import br.gov.bradebex.esus.model.res.odonto.partebucal.ParteBucal;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PeriogramaCompleto {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissionalOdonto atendimentoProfissionalOdonto;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	/**
	 * Named dente but typed ParteBucal, so any ParteBucal row can be stored here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private ParteBucal dente;

	/**
	 * Nothing in this mapping filters on excluido, so queries have to leave such rows out
	 * themselves.
	 */
	private Boolean excluido;

	private String profundidadeVestibular;

	private String profundidadeInterna;

	private String recessaoVestibular;

	private String recessaoInterna;

	private String mobilidade;

	private String lesaoDeFurca;

	/**
	 * Twelve Boolean flags follow: plaque and bleeding, each for sites D, V and M on the
	 * Vestibular and Interna sides; each may be null when not recorded.
	 */
	private Boolean placaDVestibular;

	private Boolean placaVVestibular;

	private Boolean placaMVestibular;

	private Boolean placaDInterna;

	private Boolean placaVInterna;

	private Boolean placaMInterna;

	private Boolean sangramentoDVestibular;

	private Boolean sangramentoVVestibular;

	private Boolean sangramentoMVestibular;

	private Boolean sangramentoDInterna;

	private Boolean sangramentoVInterna;

	private Boolean sangramentoMInterna;
}
