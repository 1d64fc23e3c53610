/*
 * Street-situation record of a citizen: yes/no answers, lazy lookups for time on the street and
 * daily meal count, and free-text details for a following institution and a visiting relative.
 * Hygiene access types and food sources hang off it through RLSituacaoDeRuaHigienePessoal and
 * RLSituacaoDeRuaOrigemAlimentacao rows that reference it.
 */
package br.ufsc.bridge.pec.model.cidadao;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SituacaoDeRua {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cidadao cidadao;

	private Boolean stSituacaoDeRua;

	@ManyToOne(fetch = FetchType.LAZY)
	private TempoSituacaoDeRua tempoSituacaoDeRua;

	private Boolean recebeAlgumBeneficio;

	private Boolean possuiReferenciaFamiliar;

	@ManyToOne(fetch = FetchType.LAZY)
	private QuantidadeAlimentacaoDiaria quantidadeAlimentacaoDiaria;

	private Boolean stAcompanhadoOutraInstituicao;

	private String instituicaoAcompanhamento;

	private Boolean stVisitaFamiliarComFrequencia;

	private String grauParentescoVisitaFamiliar;

	/**
	 * This single flag sits beside the per-type join rows; the two are stored separately.
	 */
	private Boolean stAcessoHigienePessoal;
}
