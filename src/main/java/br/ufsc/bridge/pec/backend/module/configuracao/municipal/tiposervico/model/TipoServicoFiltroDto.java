/*
 * Filter for listing service types: an optional text query, two flags and paging parameters.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.municipal.tiposervico.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Pageable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TipoServicoFiltroDto {
    @Nullable
    private String query;
    private Boolean unidadeSaudeSessao;
    /**
     * The all-args constructor overwrites this false default with whatever is passed, including
     * null.
     */
    private Boolean includeInterno = false;
    /**
     * Paging falls back to PageParams.DEFAULT unless the caller replaces it.
     */
    private Pageable pageParams = PageParams.DEFAULT;
}
