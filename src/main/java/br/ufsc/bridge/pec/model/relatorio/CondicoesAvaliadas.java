/*
 * Embeddable group of yes/no condition flags that FatoAvaliacaoElegibilidade embeds as
 * condicoesAvaliadas. Its fields become columns of the owning entity's table, so adding a field
 * here adds a column to every table that embeds this class.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Embeddable;

import lombok.Getter;
import lombok.Setter;

@Embeddable
@Getter
@Setter
public class CondicoesAvaliadas {

	/**
	 * Every flag is a Boolean wrapper, so an empty column reads as null rather than false, and
	 * unboxing a null flag into a boolean throws NullPointerException.
	 */
	private Boolean stCondicaoAcamado;

	private Boolean stCondicaoAcompanhamentoNutricional;

	private Boolean stCondicaoAcompanhamentoPosOperatorio;

	private Boolean stCondicaoAcompanhamentoPreOperatorio;

	private Boolean stCondicaoAdaptacaoUsoOrteseProtese;

	private Boolean stCondicaoCuidadoPaliativoNaoOncologico;

	private Boolean stCondicaoCuidadoPaliativoOncologico;

	private Boolean stCondicaoDialisePeritonial;

	private Boolean stCondicaoDomiciliado;

	private Boolean stCondicaoParenteral;

	private Boolean stCondicaoOxigenoterapiaDomiciliar;

	private Boolean stCondicaoParacentese;

	private Boolean stCondicaoReabilitacaoDomiciliar;

	private Boolean stCondicaoSuporteVentilatorioBipap;

	private Boolean stCondicaoSuporteVentilatorioCpap;

	private Boolean stCondicaoUlcerasFeridas;

	private Boolean stCondicaoUsoAspiradorViaAerea;

	private Boolean stCondicaoUsoCistostomia;

	private Boolean stCondicaoUsoColostomia;

	private Boolean stCondicaoUsoGastrostomia;

	private Boolean stCondicaoUsoSondaNasoenteral;

	private Boolean stCondicaoUsoSondaNasogastrica;

	private Boolean stCondicaoUsoSondaVesicularDemora;

	private Boolean stCondicaoUsoTraqueostomia;
}
