/*
 * A mutable filter whose accessors Lombok generates.
 */
package br.ufsc.bridge.pec.backend.module.perfil.model;

import br.ufsc.bridge.pec.data.model.PageParams;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;

import org.springframework.data.domain.Pageable;

import lombok.Data;

/**
 * The filters of the list of profiles: part of the name and the type of access; a null filter is not applied.
 */
@Data
public class PerfilPagingQueryFiltroDto {
	private String query;
	private TipoAtorPapel tipoPerfil;
	/**
	 * Starts at PageParams.DEFAULT, so a filter built without paging still carries a page.
	 */
	private Pageable pageParams = PageParams.DEFAULT;
}
