/*
 * Lombok data holder for the municipal administrators' list search; query and mostrarInativos are
 * boxed and may be null.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipioresponsavel.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filter of the municipalities' administrators: a text on the municipality's or the professional's name, and whether
 * inactive ones are listed.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class MunicipioResponsavelFiltroDto {
    private String query;
    private Boolean mostrarInativos;
    /**
     * Only the no-args constructor keeps this default; the all-args constructor assigns whatever
     * it is given, null included.
     */
    private PageParams pageParams = PageParams.DEFAULT;
}
