/*
 * Input for PaisQuery; a null omiteBrasil or apenasSinan leaves that filter off, and paging
 * defaults to PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class PaisInput {
    private String query;
    private Boolean omiteBrasil;
    private Boolean apenasSinan;
    private Pageable pageParams = PageParams.DEFAULT;

}
