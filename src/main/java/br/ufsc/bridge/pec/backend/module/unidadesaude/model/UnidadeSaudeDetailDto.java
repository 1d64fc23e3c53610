/*
 * Holds the detail view of a health unit: its identity, contacts, type, complexity and active
 * flag, and its address as flat endereco-prefixed fields with the municipality and state as nested
 * select DTOs; Lombok supplies accessors and field-by-field equality, and @Metafy pairs it with
 * the metamodel above.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.backend.module.endereco.model.MunicipioSelectDto;
import br.ufsc.bridge.pec.backend.module.endereco.model.UFSelectDto;
import br.ufsc.bridge.pec.model.endereco.TipoLogradouro;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Metafy
@Getter
@Setter
@EqualsAndHashCode
public class UnidadeSaudeDetailDto {

	private Long id;
	private String nome;
	private String cnes;
	private String cnpj;
	private String email;
	private String telefone1;
	private String telefone2;
	private String fax;
	private String tipoUnidade;
	private String complexidade;
	private Boolean ativo;

	private String enderecoCep;
	private MunicipioSelectDto enderecoMunicipio;
	private UFSelectDto enderecoUf;
	private TipoLogradouro enderecoTipoLogradouro;
	private String enderecoLogradouro;
	private String enderecoNumero;
	/**
	 * Starts as false, not null, so a new instance has a definite value and two otherwise equal
	 * instances still compare equal when neither set it.
	 */
	private Boolean enderecoSemNumero = false;
	private String enderecoComplemento;
	private String enderecoPontoReferencia;
	private String enderecoBairro;

}
