/*
 * Free-form address: CEP, street, number or a semNumero flag, complement, reference point,
 * neighbourhood, and lazy lookups for street type, municipality and UF.
 */
package br.ufsc.bridge.pec.model.endereco;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import com.querydsl.core.annotations.QueryEmbedded;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Endereco {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String cep;

	private String logradouro;

	private String numero;

	private Boolean semNumero;

	private String complemento;

	private String pontoReferencia;

	/**
	 * The neighbourhood is kept as text with its bairroFiltro twin, not as a link to Bairro, so it
	 * need not match any Bairro row.
	 */
	private String bairro;

	@QueryEmbedded
	private String bairroFiltro;

	@ManyToOne(fetch = FetchType.LAZY)
	private TipoLogradouro tipoLogradouro;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade municipio;

	@ManyToOne(fetch = FetchType.LAZY)
	private UF uf;
}
