/*
 * JPA entity holding one medication entry of an AtendimentoProfissional: lazy links to the
 * Medicamento, Ciap, Cid10, time units and dose unit, plus treatment dates, text quantities and
 * flags.
 */
package br.gov.bradebex.esus.model.res.receita;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.enums.TipoReceita;
import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ReceitaMedicamento {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private AplicacaoMedicamento aplicacaoMedicamento;

	/**
	 * Ciap and Cid10 come from br.ufsc.bridge.pec.model, a package PecApplication's EntityScan
	 * includes, so they map as entities here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Ciap ciap;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	private Date dtFimTratamento;

	private Date dtInicioTratamento;

	private Date dtInterrupcao;

	private String justificativaInterrupcao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Medicamento medicamento;

	/**
	 * Two separate links to UnidadeMedidaTempo; each gets its own join column derived from its
	 * field name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeMedidaTempo medidaTempoFrequencia;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeMedidaTempo medidaTempoTratamento;

	private String posologia;

	/**
	 * Self-reference to another ReceitaMedicamento row; null when the entry points at no group.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private ReceitaMedicamento receitaUsoContinuoGrupo;

	private String recomendacoes;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoFrequencia tipoFrequenciaDose;

	@Enumerated(EnumType.STRING)
	private TipoReceita tipoReceita;

	/**
	 * Boolean wrappers, here and below, may be null as well as true or false.
	 */
	private Boolean tratamentoInterrompido;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeMedida unidadeMedidaDose;

	private Boolean usoContinuo;

	private Integer quantidadeReceitada;

	/**
	 * Dose amounts are text, so any arithmetic on them needs parsing first.
	 */
	private String qtDose;

	private String qtDoseManha;

	private String qtDoseTarde;

	private String qtDoseNoite;

	private String frequenciaDose;

	private Integer qtPeriodoFrequencia;

	private Integer qtDuracaoTratamento;

	private Boolean registroManual;

	private Boolean doseUnica;

	private String codigoPrescricaoDigital;

	private String uuidRnds;
}
