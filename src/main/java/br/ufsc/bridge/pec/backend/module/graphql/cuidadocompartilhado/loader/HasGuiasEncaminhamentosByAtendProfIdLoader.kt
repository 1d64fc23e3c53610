/*
 * Answers, for each professional-attendance id, whether at least one referral guide exists. It
 * makes one batched fetch through GuiaEncaminhamentoService and groups the results by attendance
 * id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.loader

import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.service.GuiaEncaminhamentoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component

@Component
class HasGuiasEncaminhamentosByAtendProfIdLoader(
    private val service: GuiaEncaminhamentoService,
) : Loader<Long, Boolean> {

    override fun execute(keys: Set<Long>): Map<Long, Boolean> {

        val guiasPorAtendProfId = service.getByAtendProfId(keys)
            .groupBy { it.atendimentoProfissional.id }

        // Every requested key gets an entry. An id with no guides in the fetched results maps to
        // false instead of being left out.
        return keys.associateWith { atendProfId ->
            guiasPorAtendProfId[atendProfId]?.isNotEmpty() ?: false
        }

    }
}
