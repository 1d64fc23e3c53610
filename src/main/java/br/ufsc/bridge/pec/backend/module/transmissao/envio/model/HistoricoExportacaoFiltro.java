/*
 * Holds the paging request for an export-history query, which starts as PageParams.DEFAULT until a
 * caller sets another.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class HistoricoExportacaoFiltro {

    private Pageable pageParams = PageParams.DEFAULT;

}
