/*
 * Maps a JPA entity keyed by coFatCidadaoPec that holds IVCF status, result and date, DATE-typed
 * consultation and visit dates, two Integer counters, and a run of Integer stSg columns. All
 * wrappers read null when their column is NULL.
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
public class MartIdoso {

	@Id
	private Long coFatCidadaoPec;

	@Temporal(TemporalType.DATE)
	private Date dtProximaExpiracao;

	/**
	 * stIvcf and nuIvcfResultado are separate columns, and this class does not derive one from the
	 * other.
	 */
	private Integer stIvcf;

	private Integer nuIvcfResultado;

	@Temporal(TemporalType.DATE)
	private Date dtIvcfResultado;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaConsulta;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaVisitaDomIdoso;

	@Temporal(TemporalType.DATE)
	private Date dtPenultimaVisitaDomIdoso;

	private Integer nuMedicoesPesoAltura12m;

	private Integer nuVisitasDomIdoso36Meses;

	/**
	 * Each stSg field maps its own Integer column. No sum or total is kept here, so a score must
	 * be computed by the caller.
	 */
	private Integer stSgIdade;

	private Integer stSgPercepcaoSaude;

	private Integer stSgAvdInstrumental;

	private Integer stSgAvdBasica;

	private Integer stSgCognicao;

	private Integer stSgHumor;

	private Integer stSgAlcancePreensaoPinca;

	private Integer stSgCapAerobicaMuscular;

	private Integer stSgMarcha;

	private Integer stSgContinencia;

	private Integer stSgVisao;

	private Integer stSgAudicao;

	private Integer stSgComorbidade;
}
