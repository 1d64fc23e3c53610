/*
 * Maps a JPA entity keyed by coFatCidadaoPec that holds DATE-typed dates for the latest and
 * second-latest events, an Integer stProblemaAtivo, and Integer counters whose names carry a
 * 36-month window. None of these are computed here.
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
public class MartHipertensao {

	@Id
	private Long coFatCidadaoPec;

	@Temporal(TemporalType.DATE)
	private Date dtProximaExpiracao;

	/**
	 * An Integer wrapper that reads null when the column is NULL, so it is not limited to two
	 * states.
	 */
	private Integer stProblemaAtivo;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaConsultaHipertensao;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaMedicaoPesoAltura;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaVisitaDomHipert;

	@Temporal(TemporalType.DATE)
	private Date dtPenultimaVisitaDomHipert;

	private Integer nuConsultasHipert36Meses;

	private Integer nuMedicoesPa36Meses;

	private Integer nuVisitasDomHipert36Meses;
}
