/*
 * Carries the paged health-unit search: a text query, an inactive-units flag, page parameters and
 * a restrict-to-permitted flag.
 */
package br.ufsc.bridge.pec.backend.module.unidadesaude.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class UnidadeSaudePagingQueryFiltroDto {

	private String query;
	private Boolean mostrarInativas;
	/**
	 * Starts as PageParams.DEFAULT, so a filter built without paging still has page settings.
	 */
	private Pageable pageParams = PageParams.DEFAULT;
	private Boolean somenteUnidadesPermitidas = false;

}
