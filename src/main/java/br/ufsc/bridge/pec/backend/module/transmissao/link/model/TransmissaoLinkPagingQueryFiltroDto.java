/*
 * Filter for the paged link listing: a text query, an inactive-link toggle, and paging that starts
 * at PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class TransmissaoLinkPagingQueryFiltroDto {
    private String query;
    private Boolean mostrarInativos;
    private Pageable pageParams = PageParams.DEFAULT;
}
