/*
 * Maps one tooth's state in an Odontograma: a crown situation for each of five regions, while face
 * and root situations hang off it through EvolucaoDenteSituacaoFace and EvolucaoDenteSituacaoRaiz
 * rows.
 */
package br.gov.bradebex.esus.model.res.odonto.odontograma;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.gov.bradebex.esus.model.res.odonto.partebucal.Dente;
import br.gov.bradebex.esus.model.res.odonto.situacao.SituacaoCoroa;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EvolucaoDente {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	private Odontograma odontograma;

	@ManyToOne(fetch = FetchType.LAZY)
	private Dente dente;

	/**
	 * Each region has one link of its own, so a crown region holds at most one situation, unlike
	 * faces and roots, which can hold several; two regions may point at the same SituacaoCoroa
	 * row.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private SituacaoCoroa situacaoCoroaCima;

	@ManyToOne(fetch = FetchType.LAZY)
	private SituacaoCoroa situacaoCoroaBaixo;

	@ManyToOne(fetch = FetchType.LAZY)
	private SituacaoCoroa situacaoCoroaEsquerda;

	@ManyToOne(fetch = FetchType.LAZY)
	private SituacaoCoroa situacaoCoroaDireita;

	@ManyToOne(fetch = FetchType.LAZY)
	private SituacaoCoroa situacaoCoroaCentro;
}
