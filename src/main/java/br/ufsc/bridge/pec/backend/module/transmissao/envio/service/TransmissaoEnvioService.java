/*
 * Serves as one Spring component through which send batches are read. Each method hands its
 * arguments unchanged to one injected query object and returns that query's result as is. The five
 * query objects arrive through the Lombok-generated constructor and are held final, so the service
 * keeps no state of its own beyond them.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.envio.service;

import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.LoteEnvioDto;
import br.ufsc.bridge.pec.backend.module.graphql.transmissao.envio.model.LoteNodoEnvioDto;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.command.LoteHistoricoExportacaoQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.command.LotesEnvioPagingQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.command.NodosLoteEnvioQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.command.QuantidadeItensByLoteQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.command.SingleLoteEnvioQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.model.HistoricoExportacaoFiltro;
import br.ufsc.bridge.pec.backend.module.transmissao.envio.model.LotesEnvioFiltro;
import br.ufsc.bridge.pec.model.transmissao.LoteTranspHistoricoExportacao;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class TransmissaoEnvioService {

    private final LotesEnvioPagingQuery lotesEnvioQuery;
    private final NodosLoteEnvioQuery nodosLoteEnvioQuery;
    private final QuantidadeItensByLoteQuery qtdFichasByLoteIDQuery;
    private final SingleLoteEnvioQuery singleLoteEnvioQuery;
    private final LoteHistoricoExportacaoQuery loteHistoricoExportQuery;

    /**
     * The filter carries the batch id, dates, statuses and paging, while munId and ufId go to the
     * paging query beside it.
     */
    public Page<LoteEnvioDto> pagedLotesEnvio(LotesEnvioFiltro filtro, Long munId, Long ufId) {
        return lotesEnvioQuery.execute(filtro, munId, ufId);
    }

    /**
     * Returns the nodes of a single batch, exactly as the nodes query builds them.
     */
    public List<LoteNodoEnvioDto> nodosLoteEnvio(Long idLote) {
        return nodosLoteEnvioQuery.execute(idLote);
    }

    /**
     * Takes a set of ids so item counts for many batches can be asked for in one call instead of
     * one call per batch.
     */
    public Map<Long, Long> quantidadeItensByLote(final Set<Long> keys) {
        return qtdFichasByLoteIDQuery.execute(keys);
    }

    /**
     * Loads one batch by id and returns whatever the single-batch query yields for it.
     */
    public LoteEnvioDto loadLoteEnvio(final Long idLote) {
        return singleLoteEnvioQuery.execute(idLote);
    }

    /**
     * The filter holds only paging here, so the batch id alone chooses whose export history is
     * read.
     */
    public Page<LoteTranspHistoricoExportacao> loteHistoricoExport(final Long idLote, final HistoricoExportacaoFiltro filtro) {
        return loteHistoricoExportQuery.execute(idLote, filtro);
    }

}
