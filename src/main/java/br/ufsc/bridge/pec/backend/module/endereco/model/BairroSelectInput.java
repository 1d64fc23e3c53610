/*
 * Criteria for a paged neighbourhood selection: free text plus municipality and state ids, with
 * PageParams.DEFAULT used when no paging is given.
 */
package br.ufsc.bridge.pec.backend.module.endereco.model;

import br.ufsc.bridge.metafy.Metafy;
import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Metafy
@Data
public class BairroSelectInput {
    private String query;
    private Long municipioId;
    private Long ufId;
    private Pageable pageParams = PageParams.DEFAULT;
}
