/*
 * Maps a JPA entity keyed by coFatCidadaoPec that holds DATE-typed dates for the latest
 * consultation, tests, requests and evaluations, plus two String procedure descriptions.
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
public class MartSaudeMulher {

	@Id
	private Long coFatCidadaoPec;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaConsulta;

	@Temporal(TemporalType.DATE)
	private Date dtHiv;

	@Temporal(TemporalType.DATE)
	private Date dtSifilis;

	@Temporal(TemporalType.DATE)
	private Date dtHepatiteB;

	@Temporal(TemporalType.DATE)
	private Date dtHepatiteC;

	/**
	 * Each request date sits next to a separate evaluation date, and the two are not ordered or
	 * checked against each other here.
	 */
	@Temporal(TemporalType.DATE)
	private Date dtUltSolicCaColoUt;

	/**
	 * A free-text column, paired by name with the request and evaluation dates around it.
	 */
	private String dsProcSolicColoUt;

	@Temporal(TemporalType.DATE)
	private Date dtUltAvalCaColoUt;

	private String dsProcAvalColoUt;

	@Temporal(TemporalType.DATE)
	private Date dtUltSolicHpvColoUt;

	@Temporal(TemporalType.DATE)
	private Date dtUltAvalHpvColoUt;

	@Temporal(TemporalType.DATE)
	private Date dtUltSolicCaMama;

	@Temporal(TemporalType.DATE)
	private Date dtUltAvalCaMama;
}
