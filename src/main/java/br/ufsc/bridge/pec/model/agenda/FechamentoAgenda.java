/*
 * Closing of a Lotacao's schedule from inicio to fim with a reason, active flag and online sync
 * state; the id is generated on insert.
 */
package br.ufsc.bridge.pec.model.agenda;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

import br.ufsc.bridge.pec.model.agenda.agendaonline.SituacaoSincronizacaoAgendaOnlinePec;
import br.ufsc.bridge.pec.model.lotacao.Lotacao;

@Entity
@Getter
@Setter
public class FechamentoAgenda {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private Date inicio;

	private Date fim;

	@ManyToOne(fetch = FetchType.LAZY)
	private Lotacao lotacao;

	/**
	 * Saved as the constant name, e.g. FERIAS, not its description Férias.
	 */
	@Enumerated(EnumType.STRING)
	private MotivoFechamentoDbEnum motivoFechamento;

	private String textoMotivo;

	/**
	 * Boolean wrapper, so a row can hold null besides true and false.
	 */
	private Boolean registroAtivo;

	@Enumerated(EnumType.STRING)
	private SituacaoSincronizacaoAgendaOnlinePec situacaoSincronizacao;

	private String uuidFechamento;
}
