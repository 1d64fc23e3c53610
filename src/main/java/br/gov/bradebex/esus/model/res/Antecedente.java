/*
 * History for one Prontuario that shares the prontuario's primary key through MapsId. It holds
 * obstetric counts, the outcome of the last pregnancy, birth type and measurements, and three
 * last-update dates.
 */
package br.gov.bradebex.esus.model.res;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.MapsId;
import javax.persistence.OneToOne;

import br.gov.bradebex.esus.enums.DesfechoUltimaGestacaoDbEnum;
import br.gov.bradebex.esus.enums.TipoGravidezDbEnum;
import br.gov.bradebex.esus.enums.TipoPartoDbEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Antecedente {

	@Id
	private Long id;

	/**
	 * MapsId copies the Prontuario id into id, so prontuario must be set before persist, and there
	 * is at most one Antecedente per Prontuario.
	 */
	@MapsId
	@OneToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	/**
	 * All counts and measures in this entity are Strings, so no numeric range or format is
	 * enforced here.
	 */
	private String gestacoesPrevias;

	private String qtAbortos;

	private String qtPartos;

	private String partosVaginais;

	private String qtCesareas;

	private String partosDomiciliares;

	private String nascidosVivos;

	private String natimortos;

	private String recemNascidosAbaixo;

	private String recemNascidosAcima;

	private String filhosVivos;

	private String obitoAntesPrimeiraSemana;

	private String obitoAposPrimeiraSemana;

	/**
	 * EnumType.STRING stores constant names, so renaming a constant in these enums stops existing
	 * rows from loading; reordering the constants is harmless.
	 */
	@Enumerated(EnumType.STRING)
	private DesfechoUltimaGestacaoDbEnum desfechoUltimaGestacao;

	private Date ultimaAtualizacaoGestacional;

	private Date ultimaAtualizacaoPessoal;

	private Date ultimaAtualizacaoPuericultura;

	private String observacoes;

	@Enumerated(EnumType.STRING)
	private TipoGravidezDbEnum tipoGravidez;

	@Enumerated(EnumType.STRING)
	private TipoPartoDbEnum tipoParto;

	private String apgarUm;

	private String apgarCinco;

	private String apgarDez;

	private String idadeGestacionalSemanas;

	private String idadeGestacionalDias;

	private String peso;

	private String altura;

	private String perimetroCefalico;
}
