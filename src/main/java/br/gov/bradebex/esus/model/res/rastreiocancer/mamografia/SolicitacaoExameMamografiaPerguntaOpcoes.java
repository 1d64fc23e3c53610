/*
 * JPA entity holding one chosen RastreioCancerPerguntaOpcaoEnum for a
 * SolicitacaoExameMamografiaQuestao; several chosen options mean several rows for the same
 * question.
 */
package br.gov.bradebex.esus.model.res.rastreiocancer.mamografia;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SolicitacaoExameMamografiaPerguntaOpcoes {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private SolicitacaoExameMamografiaQuestao exameMamografiaQuestao;

	/**
	 * Stored by name, so renaming a constant stops existing rows from mapping.
	 */
	@Enumerated(EnumType.STRING)
	private RastreioCancerPerguntaOpcaoEnum rastreioCancerPerguntaOpcaoEnum;
}
