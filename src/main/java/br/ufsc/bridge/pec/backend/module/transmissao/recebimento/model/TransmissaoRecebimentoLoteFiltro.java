/*
 * Lombok data holder for lote search filters. A new instance starts with an empty origin list and
 * PageParams.DEFAULT paging, while query and periodo start null.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model;

import br.ufsc.bridge.pec.backend.common.model.Period;
import br.ufsc.bridge.pec.data.model.PageParams;

import java.util.Collections;
import java.util.List;

import org.springframework.data.domain.Pageable;

import lombok.Data;

@Data
public class TransmissaoRecebimentoLoteFiltro {

    private String query;

    private List<Long> origensLote = Collections.emptyList();

    private Period periodo;

    private Pageable pageParams = PageParams.DEFAULT;
}
