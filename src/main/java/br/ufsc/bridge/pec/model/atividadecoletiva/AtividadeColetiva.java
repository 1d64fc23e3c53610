/*
 * Persists a collective activity: its date, responsible Lotacao, procedure, type, shift, and place
 * given as an Inep or a UnidadeSaude. The AtividadeColetiva* link entities point back to it to
 * attach participants, involved lotações, practices, audiences, themes and observations.
 */
package br.ufsc.bridge.pec.model.atividadecoletiva;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.inep.Inep;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;
import br.ufsc.bridge.pec.model.procedimento.Procedimento;
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

@Entity
@Getter
@Setter
public class AtividadeColetiva {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String uuid;

	private LocalDate dataAtividade;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacaoResponsavel;

	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimento;

	private Boolean registroEnviado;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsTipoAtividade tipoAtividade;

	@ManyToOne(fetch = FetchType.LAZY)
	private CdsTurno turno;

	/**
	 * The two place references are independent nullable links, and nothing here makes them
	 * exclusive.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Inep inepLocalAtividade;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaudeLocalAtividade;
}
