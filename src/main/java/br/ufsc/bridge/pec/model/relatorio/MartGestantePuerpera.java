/*
 * Maps a JPA entity with one row per coFatCidadaoPec, holding DATE-typed dates, a
 * tpFonteIdadeGestacional string, Integer counters and Integer st columns grouped by trimester
 * suffix. Every field is a nullable wrapper or reference, so an unfilled column reads as null
 * rather than zero.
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
public class MartGestantePuerpera {

	@Id
	private Long coFatCidadaoPec;

	/**
	 * Like the other DATE fields, this drops the time of day, so two Date values on the same day
	 * with different times store equal.
	 */
	@Temporal(TemporalType.DATE)
	private Date dtProximaExpiracao;

	@Temporal(TemporalType.DATE)
	private Date dtUltimaDum;

	@Temporal(TemporalType.DATE)
	private Date dtDppCronologica;

	@Temporal(TemporalType.DATE)
	private Date dtDppEcografica;

	@Temporal(TemporalType.DATE)
	private Date dtInicioGestacaoEco;

	@Temporal(TemporalType.DATE)
	private Date dtDesfechoGestacao;

	@Temporal(TemporalType.DATE)
	private Date dtFimPuerperio;

	@Temporal(TemporalType.DATE)
	private Date dtUltConsultaPreNatal;

	@Temporal(TemporalType.DATE)
	private Date dtUltConsultaPuerperio;

	/**
	 * Stored as free text, and this mapping puts no limit on its values.
	 */
	private String tpFonteIdadeGestacional;

	private Integer stAltoRisco;

	private Integer nuIdadeGestacionalDesfecho;

	private Integer nuMedicoesPa;

	private Integer nuMedicoesPesoAltura;

	private Integer nuMedicoesAlturaUterina;

	private Integer nuConsultasPrim12Sem;

	private Integer nuConsultasPreNatal;

	private Integer nuConsultasOdonto;

	private Integer nuConsultasOdontoCdTsb;

	private Integer nuConsultasPuerperio;

	private Integer nuVisitasDomPreNatal;

	private Integer nuVisitasDomPuerperio;

	private Integer nuVisitasPuerperioAcsTacs;

	/**
	 * The 1Tri and 3Tri pairs are separate columns, and nothing here keeps the two in step.
	 */
	private Integer stSifilis1Tri;

	private Integer stSifilis3Tri;

	private Integer stHiv1Tri;

	private Integer stHiv3Tri;

	private Integer stHepatiteB1Tri;

	private Integer stHepatiteC1Tri;
}
