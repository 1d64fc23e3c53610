/*
 * Keeps retry and progress state for a Localidade: a retry flag, an attempt count, the last and
 * next attempt instants, an error text, a cycle cut-off date and several Long progress markers.
 */
package br.ufsc.bridge.pec.model.rnds;

import java.time.Instant;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ControleCalendarioVacinalRnds {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_localidade")
	private Localidade localidade;

	/**
	 * Read-only mirror of co_localidade. JPA writes the column only through localidade, so setting
	 * localidadeId alone is never saved, and it keeps its old value until reload after localidade
	 * changes.
	 */
	@Column(name = "co_localidade", insertable = false, updatable = false)
	private Long localidadeId;

	private Boolean emRetry;

	private Integer tentativas;

	private Instant dataUltimaTentativa;

	private Instant dataProximaTentativa;

	@Column(columnDefinition = "text")
	private String erro;

	private LocalDate dataCorteCiclo;

	private Long ultimoCidadaoVinculacaoEquipeId;

	private Long menorCargaCiclo;

	private Long ultimaCarga;
}
