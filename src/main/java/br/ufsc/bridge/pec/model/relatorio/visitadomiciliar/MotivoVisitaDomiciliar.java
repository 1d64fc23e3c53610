/*
 * Holds nullable Boolean motive flags plus three one-to-one links to BuscaAtivaVisitaDomiciliar,
 * AcompanhamentoVisitaDomiciliar and ControleAmbientalVetorialVisitaDomiciliar, all fetched
 * eagerly by default.
 */
package br.ufsc.bridge.pec.model.relatorio.visitadomiciliar;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class MotivoVisitaDomiciliar {

	@Id
	private Long id;

	private Boolean stCadastramentoAtualizacao;

	private Boolean stConviteAtividadeColetivaCampanhaSaude;

	private Boolean stEgressoInternacao;

	private Boolean stOrientacaoPrevencao;

	private Boolean stVisitaPeriodica;

	private Boolean stOutros;

	/**
	 * The tem flags are columns separate from the links below; nothing here keeps temBuscaAtiva
	 * true exactly when buscaAtivaVisitaDomiciliar is set.
	 */
	private Boolean temBuscaAtiva;

	private Boolean temAcompanhamento;

	private Boolean temControleAmbientalVetorial;

	@OneToOne
	private BuscaAtivaVisitaDomiciliar buscaAtivaVisitaDomiciliar;

	@OneToOne
	private AcompanhamentoVisitaDomiciliar acompanhamentoVisitaDomiciliar;

	@OneToOne
	private ControleAmbientalVetorialVisitaDomiciliar controleAmbientalVetorialVisitaDomiciliar;
}
