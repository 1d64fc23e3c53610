/*
 * Maps one Ivcf result for a Prontuario, recorded in a professional attendance, with a numeric
 * result, its date and one flag per assessed item.
 */
package br.gov.bradebex.esus.model.res.ivcf;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Ivcf {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	/**
	 * An Instant is a zone-free point in time; nothing here fills it on insert, so the caller sets
	 * it.
	 */
	private Instant dataResultado;

	/**
	 * Integer rather than int, so a missing result reads as null instead of zero.
	 */
	private Integer resultado;

	/**
	 * Each hasSg flag is a Boolean wrapper, so it can be true, false or null when not filled in;
	 * code must handle null before unboxing.
	 */
	private Boolean hasSgIdade;

	private Boolean hasSgPercepcaoSaude;

	private Boolean hasSgAvdInstrumental;

	private Boolean hasSgAvdBasica;

	private Boolean hasSgCognicao;

	private Boolean hasSgHumor;

	private Boolean hasSgAlcancePreensaoPinca;

	private Boolean hasSgCapAerobicaMuscular;

	private Boolean hasSgMarcha;

	private Boolean hasSgContinencia;

	private Boolean hasSgVisao;

	private Boolean hasSgAudicao;

	private Boolean hasSgComorbidade;
}
