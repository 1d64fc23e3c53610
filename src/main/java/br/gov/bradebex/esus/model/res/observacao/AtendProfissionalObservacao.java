/*
 * Maps the observation side of a professional attendance, sharing that attendance's primary key
 * and linking it to an AtendimentoObservacao.
 */
package br.gov.bradebex.esus.model.res.observacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MapsId;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendProfissionalObservacao {

	/** The id of its professional attendance. */
	@Id
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_observacao_id")
	private AtendimentoObservacao atendimentoObservacao;

	/**
	 * Read-only copy of the foreign key, filled when the row is loaded rather than when the
	 * association is set.
	 */
	@Column(name = "atendimento_observacao_id", insertable = false, updatable = false)
	private Long atendimentoObservacaoId;

	@MapsId
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_profissional_id")
	private AtendimentoProfissional atendimentoProfissional;

	@Column(name = "atendimento_profissional_id", insertable = false, updatable = false)
	private Long atendimentoProfissionalId;
}
