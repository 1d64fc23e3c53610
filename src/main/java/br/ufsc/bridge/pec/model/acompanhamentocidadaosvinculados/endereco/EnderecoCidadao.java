/*
 * Citizen address entity; its Lombok getters satisfy EnderecoInterface, so it can be handled like
 * a household address.
 */
package br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco;

import javax.persistence.Entity;
import javax.persistence.Id;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EnderecoCidadao implements EnderecoInterface {

	@Id
	private Long id;

	private String cep;

	private String nomeTipoLogradouro;

	private String logradouro;

	private String numero;

	private String complemento;

	private String bairro;

	private String nomeMunicipio;

	private String siglaUf;

	/**
	 * The two Filtro fields lie outside EnderecoInterface and are reached only through this class.
	 */
	@QueryEmbedded
	private String bairroFiltro;

	@QueryEmbedded
	private String logradouroFiltro;
}
