/*
 * Counts the attendances per hypertension summary. It makes one batched service call over the
 * distinct citizen ids and takes the size of each citizen's list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.model.HipertensaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.service.HipertensaoCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import org.springframework.stereotype.Component

@Component
class QuantidadeConsultaHipertensaoByHipertensaoConsolidadoDtoLoader(
    private val hipertensaoConsolidadoService: HipertensaoCidadaoConsolidadoService,
    ) : Loader<HipertensaoConsolidadoDto, Int> {

    override fun execute(keys: Set<HipertensaoConsolidadoDto>): Map<HipertensaoConsolidadoDto, Int> {
        val consultasByCidadaoId =
            hipertensaoConsolidadoService.getAtendimentos(keys.map { it.cidadaoId }.toSet())
        // getOrDefault makes a citizen absent from the service result count as 0. For example, ids
        // {1, 2} with a map holding only 1 → [a, b, c] give 3 and 0.
        return keys.associateWith { fragment ->
            consultasByCidadaoId
                .getOrDefault(fragment.cidadaoId, emptyList())
                .size
        }
    }
}
