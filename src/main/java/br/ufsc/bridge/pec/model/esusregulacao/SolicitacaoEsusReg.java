/*
 * JPA entity for a regulation request: it links lazily to the attendance, record, lotação,
 * procedure, Cid10 and risk classification, holds clinical flags with free-text details, and
 * tracks sending through statusEnvio, attempt count, last send time and error text alongside the
 * remote code and status.
 */
package br.ufsc.bridge.pec.model.esusregulacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;
import br.gov.bradebex.esus.model.res.Prontuario;
import br.ufsc.bridge.pec.model.cid10.Cid10;
import br.ufsc.bridge.pec.model.esusregulacao.StatusEnvioEsusRegEnum;
import br.ufsc.bridge.pec.model.esusregulacao.TipoSolicitacaoEsusRegEnum;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import java.time.Instant;
import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SolicitacaoEsusReg {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private AtendimentoProfissional atendimentoProfissional;

	@ManyToOne(fetch = FetchType.LAZY)
	private Prontuario prontuario;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	/**
	 * Stored by constant name, not by the enum's numeric id, so renaming a constant makes existing
	 * rows fail to load; the same holds for statusEnvio.
	 */
	@Enumerated(EnumType.STRING)
	private TipoSolicitacaoEsusRegEnum tipoSolicitacao;

	@ManyToOne(fetch = FetchType.LAZY)
	private ProcedimentoEsusReg procedimento;

	private Long centralSolicitante;

	private Long centralExecutante;

	private String estabelecimentoSolicitante;

	private String cpfOperadorSolicitante;

	private String cpfCnsProfissionalSolicitante;

	@ManyToOne(fetch = FetchType.LAZY)
	private Cid10 cid10;

	private LocalDate dataPedidoMedico;

	@Column(columnDefinition = "text")
	private String justificativa;

	@ManyToOne(fetch = FetchType.LAZY)
	private ClassificacaoRiscoEsusReg classificacaoRisco;

	private Boolean retorno;

	private Boolean alergico;

	private String descricaoAlergia;

	private Boolean deficiente;

	private String descricaoDeficiencia;

	private Boolean judicial;

	private String descricaoDadosJudiciais;

	@Enumerated(EnumType.STRING)
	private StatusEnvioEsusRegEnum statusEnvio;

	/**
	 * Boxed, so it is null until first assigned; nothing in this class increments it.
	 */
	private Integer tentativasEnvio;

	private Instant dataUltimoEnvio;

	/**
	 * A text column, so long error messages are not cut to a varchar length.
	 */
	@Column(columnDefinition = "text")
	private String erroEnvio;

	private Long codigoEsusRegulacao;

	private Long codigoStatusEsusRegulacao;

	private Instant dataSolicitacao;


	/**
	 * Binds the request to the lotação that made it.
	 */
	public void preencherDadosDaLotacao(Lotacao lotacao) {
		// Only the association is assigned; a null lotacao simply clears it.
		this.lotacao = lotacao;
	}
}
