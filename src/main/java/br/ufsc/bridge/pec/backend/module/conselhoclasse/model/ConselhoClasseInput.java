/*
 * Input for the class council search: optional search text plus page params, defaulting to
 * PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.conselhoclasse.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class ConselhoClasseInput {

    private String query;

    private Pageable pageParams = PageParams.DEFAULT;
}
