/*
 * Lombok @Data holder whose two properties are the ones MUnidadeSaudeTipoServicoDto names.
 */
package br.ufsc.bridge.pec.backend.module.graphql.unidadesaude.tiposervico;

import br.ufsc.bridge.pec.model.tiposervico.TipoServico;

import lombok.Data;

/**
 * A service type and whether the health unit offers it.
 */
@Data
public class UnidadeSaudeTipoServicoDto {

	private TipoServico tipoServico;
	private Boolean ativo;
}
