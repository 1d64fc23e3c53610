/*
 * Maps the responsible lotações of an AtendimentoObservacao, one Lotacao per row, plus whether
 * that lotação attended as responsible.
 */
package br.gov.bradebex.esus.model.res.observacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.lotacao.Lotacao;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendObservacaoResponsavel {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_observacao_id")
	private AtendimentoObservacao atendimentoObservacao;

	/**
	 * Read-only mirror of the join column: it lets code read the foreign key without loading the
	 * lazy association, but setting the association does not update it until the row is reloaded.
	 */
	@Column(name = "atendimento_observacao_id", insertable = false, updatable = false)
	private Long atendimentoObservacaoId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "responsavel_id")
	private Lotacao responsavel;

	/**
	 * Same read-only pattern as atendimentoObservacaoId, applied to the responsavel_id column.
	 */
	@Column(name = "responsavel_id", insertable = false, updatable = false)
	private Long responsavelId;

	private Boolean atendeuComoResponsavel;
}
