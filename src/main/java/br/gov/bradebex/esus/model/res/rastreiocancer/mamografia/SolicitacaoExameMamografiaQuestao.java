/*
 * JPA entity for one question of a SolicitacaoExameMamografia, named by a
 * RastreioCancerPerguntaDbEnum stored by constant name; answer rows of the three kinds point at
 * it.
 */
package br.gov.bradebex.esus.model.res.rastreiocancer.mamografia;

import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaDbEnum;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SolicitacaoExameMamografiaQuestao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owned from this side: the request holds no list of questions, so finding them means querying
	 * this link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private SolicitacaoExameMamografia solicitacaoExameMamografia;

	@Enumerated(EnumType.STRING)
	private RastreioCancerPerguntaDbEnum pergunta;
}
