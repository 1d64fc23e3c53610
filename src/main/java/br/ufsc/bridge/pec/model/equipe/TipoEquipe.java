/*
 * JPA entity for a team type with a generated id, nome, sigla, codigoMs and descricao; no
 * lifecycle callback here derives nomeFiltro or siglaFiltro, so they hold whatever is set on them.
 */
package br.ufsc.bridge.pec.model.equipe;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoEquipe {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	private String sigla;

	private String siglaFiltro;

	private String codigoMs;

	private String descricao;
}
