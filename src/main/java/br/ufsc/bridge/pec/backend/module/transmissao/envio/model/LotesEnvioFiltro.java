/*
 * Collects the criteria for listing send batches: a batch id, a creation date range, a list of
 * send statuses, and paging that starts as PageParams.DEFAULT.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.model;

import br.ufsc.bridge.pec.data.model.PageParams;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class LotesEnvioFiltro {

    private Long idLote;
    private LocalDate dataCriacaoInicio;
    private LocalDate dataCriacaoFim;
    private List<TransmissaoStatusEnvio> statusEnvio;
    private Pageable pageParams = PageParams.DEFAULT;

}
