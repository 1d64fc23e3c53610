/*
 * Maps a JPA entity keyed by coFatCidadaoPec that stores DATE-typed dates, Integer status and
 * counter columns, and one Double value. All wrapper fields read null when their column is NULL.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MartDiabetes {

	@Id
	private Long coFatCidadaoPec;

	@Temporal(TemporalType.DATE)
	private Date dtProximaExpiracao;

	private Integer stProblemaAtivo;

	@Temporal(TemporalType.DATE)
	private Date dtAvaliacaoPes;

	@Temporal(TemporalType.DATE)
	private Date dtExameHemoglobinaGlicada;

	@Temporal(TemporalType.DATE)
	private Date dtSolicitacaoHemoglobinaGlicada;

	/**
	 * A Double holds this as binary floating point, so compare it with a tolerance rather than
	 * exact equality.
	 */
	private Double vlHemoglobinaGlicada;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaConsultaDiabetes;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaMedicaoPesoAltura;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaVisitaDomDiabetes;

	@Temporal(TemporalType.DATE)
	private Date dtPenultimaVisitaDomDiabts;

	private Integer nuConsultasDiabetes36Meses;

	private Integer nuVisitasDomDiabetes36Mss;
}
