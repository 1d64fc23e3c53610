/*
 * Resolves qualitative exam results for a whole set of Long ids in one batch call. It is
 * registered as a Spring component and implements the GraphQL Loader contract.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.gov.bradebex.esus.model.res.enums.OpcoesResultadoExameQualitativoDbEnum
import br.ufsc.bridge.pec.backend.dw.service.FatoAtendOdontoExamesService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class ResultadoExamesQualitativosByFatoAtendOdontoExamesLoader(
    private val service: FatoAtendOdontoExamesService
): Loader<Long, OpcoesResultadoExameQualitativoDbEnum> {
    /**
     * Passes the full key set to the service and returns its map unchanged, so which keys appear
     * depends on that service.
     */
    override fun execute(keys: Set<Long>) = service.getResultadoExameQualitativoById(keys)
}
