/*
 * JPA entity holding one free-text answer in descricao, linked lazily to its
 * SolicitacaoExameCitopatologicoQuestao beside the date and option rows for that question.
 */
package br.gov.bradebex.esus.model.res.rastreiocancer.citopatologico;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class SolicitacaoExameCitopatologicoPerguntaOutros {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private SolicitacaoExameCitopatologicoQuestao exameCitopatologicoQuestao;

	private String descricao;
}
