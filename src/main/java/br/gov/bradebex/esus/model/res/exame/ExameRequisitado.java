/*
 * Persists one exam requested for a Prontuario: the Procedimento asked for, its RequisicaoExame,
 * the solicitation, realization and result dates, a free-text result and the conferido flag. Two
 * separate AtendimentoProfissional references record the visit that requested the exam and the
 * visit that recorded its result. The exam detail entities point here, but this class keeps no
 * collection of them.
 */
package br.gov.bradebex.esus.model.res.exame;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ExameRequisitado {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissionalResultado;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissionalSolicitacao;

	/**
	 * Boxed, so null stays distinct from false.
	 */
	private Boolean conferido;

	private Date dataRealizacao;

	private Date dataResultado;

	private Date dataSolicitacao;

	private String observacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimento;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private RequisicaoExame requisicaoExame;

	private String resultado;

	@ManyToOne(fetch = FetchType.LAZY)
	private ProcedimentoExameDetalheEspecifico procedimentoExameDetalheEspecifico;
}
