/*
 * JPA entity for one step in a Regulacao's history: when it happened, the priority and status set
 * at that step, a text note and the CredencialIntegracao involved. Its owning Regulacao is loaded
 * lazily.
 */
package br.ufsc.bridge.pec.model.regulacao;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class RegulacaoEvolucao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Instant dataEvolucao;

	/**
	 * Both enums are stored by constant name, so constants may be reordered safely, but renaming
	 * one breaks the match with saved rows.
	 */
	@Enumerated(EnumType.STRING)
	private PrioridadeRegulacaoEnum prioridade;

	@Enumerated(EnumType.STRING)
	private StatusRegulacaoEnum statusRegulacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Regulacao regulacao;

	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private CredencialIntegracao credencialIntegracao;
}
