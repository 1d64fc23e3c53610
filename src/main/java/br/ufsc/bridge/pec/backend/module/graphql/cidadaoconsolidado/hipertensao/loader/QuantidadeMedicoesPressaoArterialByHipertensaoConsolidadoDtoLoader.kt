/*
 * Counts, per hypertension summary, the measurements that include blood pressure. It makes one
 * service call over the distinct citizen ids, then filters each citizen's list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.loader

import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.model.HipertensaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.service.HipertensaoCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import org.springframework.stereotype.Component

@Component
class QuantidadeMedicoesPressaoArterialByHipertensaoConsolidadoDtoLoader(
    private val hipertensaoConsolidadoService: HipertensaoCidadaoConsolidadoService,
    ) : Loader<HipertensaoConsolidadoDto, Long> {

    override fun execute(keys: Set<HipertensaoConsolidadoDto>): Map<HipertensaoConsolidadoDto, Long> {
        val medicoesByCidadaoId =
            hipertensaoConsolidadoService.getMedicoes(keys.map { it.cidadaoId }.toSet())
        // Only entries with hasMedicaoPressaoArterial set are counted, and a citizen with no entry
        // in the map counts 0. For example, four measurements of which two carry blood pressure
        // give 2. The Int count is widened with toLong to match the loader's Long value type.
        return keys.associateWith { hipertensao ->
            medicoesByCidadaoId
                .getOrDefault(hipertensao.cidadaoId, emptyList())
                .count { it.hasMedicaoPressaoArterial }
                .toLong()
        }
    }
}
