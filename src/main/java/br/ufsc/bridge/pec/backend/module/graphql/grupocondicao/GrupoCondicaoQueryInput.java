/*
 * Filter for the paged condition-group query, holding a text query plus paging parameters.
 */
package br.ufsc.bridge.pec.backend.module.graphql.grupocondicao;

import br.ufsc.bridge.pec.data.model.PageParams;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Pageable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GrupoCondicaoQueryInput {

    private String query;
    /**
     * Starts as PageParams.DEFAULT when the object is built with the no-args constructor.
     */
    private Pageable pageParams = PageParams.DEFAULT;
}
