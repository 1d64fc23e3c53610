/*
 * Criteria for a paged street selection by text and by municipality, neighbourhood and street type
 * ids, with paging defaulting to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class LogradouroSelectInput {
    private String query;
    private Long municipioId;
    private Long bairroId;
    private Long tipoLogradouroId;
    private Pageable pageParams = PageParams.DEFAULT;
}
