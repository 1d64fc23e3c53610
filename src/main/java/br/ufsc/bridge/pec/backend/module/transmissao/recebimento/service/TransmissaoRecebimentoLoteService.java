/*
 * Spring facade over four injected lote queries: a filtered page of received lotes, ficha counts
 * per lote, an inconsistency check for one lote, and the integration credential for each lote.
 * Each method delegates straight to its query and returns the result unchanged. The methods share
 * no state, so they can be called in any order.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.recebimento.service;

import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.CredencialIntegracaoByRecebimentoLoteIdsQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.TransmissaoRecebimentoLoteCountQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.TransmissaoRecebimentoLoteInconsistenciaQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.command.TransmissaoRecebimentoLotePagingQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteCountsDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteDto;
import br.ufsc.bridge.pec.backend.module.transmissao.recebimento.model.TransmissaoRecebimentoLoteFiltro;
import br.ufsc.bridge.pec.model.credencialintegracao.CredencialIntegracao;
import br.ufsc.bridge.pec.model.transmissao.RecebimentoLote;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;

@Component
@AllArgsConstructor
public class TransmissaoRecebimentoLoteService {

    private final TransmissaoRecebimentoLotePagingQuery page;

    private final TransmissaoRecebimentoLoteCountQuery countQuery;

    private final TransmissaoRecebimentoLoteInconsistenciaQuery inconsistenciaQuery;

    private final CredencialIntegracaoByRecebimentoLoteIdsQuery credencialQuery;

    public Page<TransmissaoRecebimentoLoteDto> getPage(TransmissaoRecebimentoLoteFiltro filtro) {
        return page.getpage(filtro);
    }

    /**
     * Each count DTO holds its lote id in idLote, so results can be matched back to the requested
     * ids.
     */
    public List<TransmissaoRecebimentoLoteCountsDto> getLoteItemsCount(List<Long> ids) {
        return countQuery.getLoteItemCounts(ids);
    }

    /**
     * The boxed Boolean from the query is returned without unboxing.
     */
    public Boolean lotePossuiInconsistencia(Long loteId) {
        return inconsistenciaQuery.possuiInconsistencia(loteId);
    }

    /**
     * The returned map is keyed by RecebimentoLote entities, not by the ids passed in.
     */
    public Map<RecebimentoLote, CredencialIntegracao> getCredenciaisIntegracaoByLoteIds(List<Long> loteIds) {
        return credencialQuery.execute(loteIds);
    }

}
