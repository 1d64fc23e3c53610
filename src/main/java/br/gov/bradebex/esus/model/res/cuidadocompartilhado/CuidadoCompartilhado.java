/*
 * Persists a shared-care case for a Prontuario, recording who requested it (the solicitante team,
 * lotacao and professional) and who currently executes it (the ...Atual fields). It also holds its
 * Ciap and Cid10 codes, its priority, its status and the discussion text. Every reference is lazy,
 * so reading one outside an open persistence context may fail. CuidadoCompartilhadoEvol entries
 * point back here, while ultimaEvolucao points at one of them; the two foreign keys are mapped
 * independently, so setting one side never sets the other.
 */
package br.gov.bradebex.esus.model.res.cuidadocompartilhado;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.cbo.Cbo;
import br.ufsc.bridge.pec.model.ciap.Ciap;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.equipe.Equipe;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.profissional.Profissional;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CuidadoCompartilhado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cbo cboExecutanteAtual;

	@ManyToOne(fetch = FetchType.LAZY)
	private Ciap ciap;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	/**
	 * Boxed, so null (not answered) stays distinct from false.
	 */
	private Boolean cidadaoAceitaAtendTic;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoPrioridadeCuidado classificacaoPrioridadeAtual;

	/**
	 * Nothing in this class derives this from ultimaEvolucao, so keep it in step with
	 * ultimaEvolucao.dataEvolucao whenever either changes.
	 */
	private Instant dataUltimaEvolucao;

	private String discussao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipeExecutanteAtual;

	@ManyToOne(fetch = FetchType.LAZY)
	private Equipe equipeSolicitante;

	private Instant iniciadoEm;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoExecutanteAtual;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private Profissional profissionalExecutanteAtual;

	@ManyToOne(fetch = FetchType.LAZY)
	private Profissional profissionalSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private StatusCuidadoCompartilhado status;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaudeExecutanteAtual;

	@ManyToOne(fetch = FetchType.LAZY)
	private CuidadoCompartilhadoEvol ultimaEvolucao;
}
