/*
 * Persists one evolution entry of a CuidadoCompartilhado: who executed it, the conduct taken, any
 * priority reclassification and an optional Agendado. Entries link backwards through
 * evolucaoAnterior, a lazy reference to the same table, and every reference is loaded only on
 * access.
 */
package br.gov.bradebex.esus.model.res.cuidadocompartilhado;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.agenda.Agendado;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CuidadoCompartilhadoEvol {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Agendado agendado;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cbo cboExecutante;

	/**
	 * classificacaoPrioridade and reclassificacaoPrioridade map to separate columns that point at
	 * the same lookup table, so both may be set at once.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoPrioridadeCuidado classificacaoPrioridade;

	@ManyToOne(fetch = FetchType.LAZY)
	private CondutaCuidadoCompartilhado conduta;

	@ManyToOne(fetch = FetchType.LAZY)
	private CuidadoCompartilhado cuidadoCompartilhado;

	private Instant dataEvolucao;

	private String descricao;

	/**
	 * Has the same target type as conduta but its own foreign key column.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private CondutaCuidadoCompartilhado enviarGarantiaAcesso;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoAfetada;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoExecutante;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoPrioridadeCuidado reclassificacaoPrioridade;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaudeExecutante;

	private Integer codigoSequencialEvolucao;

	private String uuid;

	/**
	 * Boxed, so null stays distinct from false.
	 */
	private Boolean enviado;

	private String versao;

	@ManyToOne(fetch = FetchType.LAZY)
	private CuidadoCompartilhadoEvol evolucaoAnterior;
}
