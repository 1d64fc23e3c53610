package br.gov.bradebex.esus.model.res.observacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.AtendimentoProfissional;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtendProfissionalObservacao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_observacao_id")
	private AtendimentoObservacao atendimentoObservacao;

	@Column(name = "atendimento_observacao_id", insertable = false, updatable = false)
	private Long atendimentoObservacaoId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "atendimento_profissional_id")
	private AtendimentoProfissional atendimentoProfissional;

	@Column(name = "atendimento_profissional_id", insertable = false, updatable = false)
	private Long atendimentoProfissionalId;
}
