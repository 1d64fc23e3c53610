/*
 * JPA entity for one question of a SolicitacaoExameCitopatologico, named by a
 * RastreioCancerPerguntaDbEnum stored by constant name; the date, option and free-text answer rows
 * each point at it.
 */
package br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico;

import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaDbEnum;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SolicitacaoExameCitopatologicoQuestao {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	/**
	 * Owned from this side: the request keeps no list of questions, so they are found by querying
	 * this link.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private SolicitacaoExameCitopatologico solicitacaoExameCitopatologico;

	@Enumerated(EnumType.STRING)
	private RastreioCancerPerguntaDbEnum pergunta;
}
