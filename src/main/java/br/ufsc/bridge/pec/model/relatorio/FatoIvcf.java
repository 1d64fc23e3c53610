/*
 * Fact holding one result: its uuidFicha, an Integer resultado, the instant it was obtained, and
 * lazy links to the grade dimension, CBO and professional. Many FatoOpAcompanhamentoIdosa rows can
 * reference it as their ultimoFatoIvcf.
 */
package br.ufsc.bridge.pec.model.relatorio;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class FatoIvcf {

	@Id
	private Long id;

	private String uuidFicha;

	private Integer resultado;

	private Instant dataResultado;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoGrauVulnerabilidadeIvcf dimensaoGrauVulnerabilidadeIvcf;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoCbo cbo;

	@ManyToOne(fetch = FetchType.LAZY)
	private DimensaoProfissional profissional;

	/**
	 * Each hasSg flag is a nullable Boolean, so a row can hold true, false or nothing for that
	 * item.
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
