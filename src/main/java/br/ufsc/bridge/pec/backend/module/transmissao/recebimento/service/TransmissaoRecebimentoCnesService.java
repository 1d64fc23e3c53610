/*
 * Spring component that serves CNES reception data by passing each call unchanged to one of two
 * injected queries. One query returns paged CNES rows, and the other returns detail items for a
 * CNES and competencia.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.service;

import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.TransmissaoRecebimentoCnesItemsByCompetencia;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.TransmissaoRecebimentoCnesPagingQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesDetailFiltro;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesDetailItem;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoCnesFiltro;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class TransmissaoRecebimentoCnesService {

    private final TransmissaoRecebimentoCnesPagingQuery page;

    private final TransmissaoRecebimentoCnesItemsByCompetencia itemsByCompetencia;

    /**
     * Paging and filtering are done entirely in the injected query, and the filter is passed
     * through as is.
     */
    public Page<TransmissaoRecebimentoCnesDto> getPage(TransmissaoRecebimentoCnesFiltro filtro) {
        return page.getPage(filtro);
    }

    /**
     * Returns the list built by the competencia query for this filter, with no extra processing
     * here.
     */
    public List<TransmissaoRecebimentoCnesDetailItem> getItemsByCnesCompetencia(
        TransmissaoRecebimentoCnesDetailFiltro filtro) {

        return itemsByCompetencia.getItemsByCnesCompetencia(filtro);
    }

}
