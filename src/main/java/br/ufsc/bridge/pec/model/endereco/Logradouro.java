/*
 * Street lookup with an assigned id, name and filter name, and cep8. It has lazy links to its
 * TipoLogradouro, a TituloPatente and its bairroInicial.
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
public class Logradouro {

	@Id
	private Long id;

	private String nome;

	@QueryEmbedded
	private String nomeFiltro;

	private String cep8;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoLogradouro tipoLogradouro;

	@ManyToOne(fetch = FetchType.LAZY)
	private TituloPatente tituloPatente;

	@ManyToOne(fetch = FetchType.LAZY)
	private Bairro bairroInicial;
}
