/*
 * JPA entity for a neighbourhood, with Lombok getters and setters and an id the caller must assign
 * before persisting.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Bairro {

	@Id
	private Long id;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	/**
	 * Fetched lazily, only when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade municipio;
}
