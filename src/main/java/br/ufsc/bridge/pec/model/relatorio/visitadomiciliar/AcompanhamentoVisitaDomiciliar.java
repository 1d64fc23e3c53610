/*
 * Holds a caller-assigned id and a set of independent Boolean flags, reached one-to-one from
 * MotivoVisitaDomiciliar. Any number of flags can be set at once. Each flag is boxed, so null is
 * distinct from false, and unboxing a null flag in a plain condition throws a
 * NullPointerException.
 */
package br.ufsc.bridge.pec.model.relatorio.visitadomiciliar;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AcompanhamentoVisitaDomiciliar {

	@Id
	private Long id;

	private Boolean stCondicaoBolsaFamilia;

	private Boolean stCondicaoVulnerabilidadeSocial;

	private Boolean stCrianca;

	private Boolean stDomiciliadosAcamados;

	private Boolean stGestante;

	private Boolean stPessoaAsma;

	private Boolean stPessoaCancer;

	private Boolean stPessoaDesnutricao;

	private Boolean stPessoaDiabetes;

	private Boolean stPessoaDpocEnfisema;

	private Boolean stPessoaHanseniase;

	private Boolean stPessoaHipertensao;

	private Boolean stPessoaTuberculose;

	private Boolean stPessoaReabilitacaoOuDeficiencia;

	private Boolean stPessoaDoencaCronica;

	private Boolean stPuerpera;

	private Boolean stRecemNascido;

	private Boolean stSaudeMental;

	private Boolean stSintomaticosRespiratorios;

	private Boolean stTabagista;

	private Boolean stUsuarioAlcool;

	private Boolean stUsuarioOutrasDrogas;

	private Boolean stPessoaIdosa;
}
