/*
 * Answers, for a batch of hypertension summaries, the start date of each citizen's latest
 * consultation. It collects the distinct citizen ids, makes one service call for all of them, then
 * maps each DTO to a date.
 */
package br.ufsc.bridge.pec.backend.module.graphql.cidadaoconsolidado.hipertensao.loader

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.model.HipertensaoConsolidadoDto
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.hipertensao.service.HipertensaoCidadaoConsolidadoService
import br.ufsc.bridge.pec.backend.module.graphql.Loader

import java.time.LocalDate

import org.springframework.stereotype.Component

@Component
class DataUltimaConsultaHipertensaoByHipertensaoConsolidadoDtoLoader(
    private val hipertensaoConsolidadoService: HipertensaoCidadaoConsolidadoService,
    ) : Loader<HipertensaoConsolidadoDto, LocalDate?> {

    override fun execute(
        keys: Set<HipertensaoConsolidadoDto>,
    ): Map<HipertensaoConsolidadoDto, LocalDate?> {
        // Two DTOs with the same cidadaoId share one entry in the id set. Each DTO still gets its
        // own entry in the result.
        val consolidadoUltimaConsultaByCidadaoId =
            hipertensaoConsolidadoService.getUltimaConsulta(keys.map { it.cidadaoId }.toSet())
        // If the service map has no entry for a citizen, the safe call yields null. That null is
        // what DateUtils.asLocalDate receives.
        return keys.associateWith { hipertensaoConsolidado ->
            DateUtils.asLocalDate(
                consolidadoUltimaConsultaByCidadaoId[hipertensaoConsolidado.cidadaoId]
                    ?.dataHorarioInicio
            )
        }
    }
}
