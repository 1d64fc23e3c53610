/*
 * Maps description rows, keyed by caller-assigned id, that NeuroAlteracaoFenotipicaEvolucao refers
 * to.
 */
package br.gov.bradebex.esus.model.res.neuro.alteracaofenotipica;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NeuroAlteracaoFenotipicaDetalhe {

	@Id
	private Long id;

	private String descricao;
}
