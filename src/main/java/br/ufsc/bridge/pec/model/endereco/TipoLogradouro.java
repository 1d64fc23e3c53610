/*
 * JPA entity for a street type, with Lombok accessors; the id has no generator, so it must be
 * assigned before persisting.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Entity;
import javax.persistence.Id;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoLogradouro {

	@Id
	private Long id;

	private String nome;

	private String codigoCadsus;

	@QueryEmbedded
	private String nomeFiltro;

	private String dne;

	private Long nuFrequencia;

	private Boolean stAtivo;
}
