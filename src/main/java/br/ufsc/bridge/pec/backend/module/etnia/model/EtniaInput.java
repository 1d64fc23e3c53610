/*
 * Search text and page for EtniaService.getEtnias, with paging set to PageParams.DEFAULT when none
 * is sent.
 */
package br.ufsc.bridge.pec.backend.module.etnia.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class EtniaInput {
    private String query;
    private Pageable pageParams = PageParams.DEFAULT;
}
