/*
 * Form for a health unit as UnidadeSaudeCnesDto2Form fills it. The id is null for a unit not known
 * by CNES, references are ids and the establishment kind is an enum.
 */
package br.ufsc.bridge.pec.backend.module.cnes.model.form;

import br.ufsc.bridge.pec.model.unidadesaude.TipoEstabelecimentoEnum;
import java.util.List;

import lombok.Data;

/**
 * A health unit of the CNES file, as it is saved: references by id.
 */
@Data
public class UnidadeSaudeCnesFormDto {

	private Long id;
	private String nome;
	private String cnes;
	private String cnpj;
	private String email;
	private String telefone1;
	private String telefone2;
	private String fax;
	private Long tipoUnidadeId;
	private Long subtipoUnidadeId;
	private TipoEstabelecimentoEnum tipoEstabelecimento;
	private String enderecoCep;
	private Long enderecoMunicipioId;
	private Long enderecoUfId;
	private String enderecoLogradouro;
	private String enderecoNumero;
	private String enderecoComplemento;
	private String enderecoPontoReferencia;
	private String enderecoBairro;
	/**
	 * When filled by the converter this is never null, because a missing flag becomes false.
	 */
	private Boolean isReseted;
	/**
	 * May hold nulls for siglas the cache lacks, while tiposServicoIds is null when the subtype is
	 * unknown.
	 */
	private List<Long> complexidadesIds;
	private List<Long> tiposServicoIds;
}
