/*
 * Batch loader that resolves structured exam results by requested-exam id, handing the whole key
 * set to ResultadoExameEspecificoService in one call.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameEspecificoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service.ResultadoExameEspecificoService
import org.springframework.stereotype.Component

@Component
class ResultadoExameEspecificoByResultadoExameIdLoader(
    private val service: ResultadoExameEspecificoService,
) : Loader<Long, ResultadoExameEspecificoDto> {
    /**
     * A key whose exam has no specific detail, or a detail that maps to no known kind, is missing
     * from the returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, ResultadoExameEspecificoDto> =
        service.resultadoExameEspecificoByResultadoExameIds(keys)
}
