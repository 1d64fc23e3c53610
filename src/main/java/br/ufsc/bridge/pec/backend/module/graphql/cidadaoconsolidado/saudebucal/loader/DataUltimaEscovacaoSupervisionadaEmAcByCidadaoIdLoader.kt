/*
 * Spring component that resolves a batch of citizen ids to LocalDate values by passing the whole
 * key set to AtividadeColetivaService in a single call and returning its map as is.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.saudebucal.loader

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.service.AtividadeColetivaService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import java.time.LocalDate
import org.springframework.stereotype.Component

@Component
class DataUltimaEscovacaoSupervisionadaEmAcByCidadaoIdLoader(private val service: AtividadeColetivaService) :
    Loader<Long, LocalDate> {

    override fun execute(keys: Set<Long>): Map<Long, LocalDate> =
        service.getDataUltimaEscovacaoSupervisionadaPorCidadaoId(keys)

}
