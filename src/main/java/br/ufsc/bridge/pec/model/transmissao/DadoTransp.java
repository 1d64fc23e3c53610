/*
 * Transported record identified by uuidFicha and versao, linked lazily to a
 * DadoRecebidoCompetencia and a TipoDadoTransporte.
 */
package br.ufsc.bridge.pec.model.transmissao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class DadoTransp {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuidFicha;

	private Long versao;

	private String cnesDadoSerializado;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_dado_recebido_competencia")
	private DadoRecebidoCompetencia dadoRecebidoCompetencia;

	/**
	 * Reads co_dado_recebido_competencia without loading the competence. It changes only when the
	 * row is reloaded, so set dadoRecebidoCompetencia to write the key.
	 */
	@Column(name = "co_dado_recebido_competencia", insertable = false, updatable = false)
	private Long dadoRecebidoCompetenciaId;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoDadoTransporte tipoDadoTransporte;
}
