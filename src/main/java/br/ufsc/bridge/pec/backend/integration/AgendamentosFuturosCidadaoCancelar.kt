/*
 * Declares the cancellation of a citizen's appointments from dataInicio on, made under a given
 * access and user, returning a set of AgendamentoFuturoDto.
 */
package br.ufsc.bridge.pec.backend.integration

import br.ufsc.bridge.agendamento.api.envio.model.enums.JustificativaCancelamentoOption
import br.ufsc.bridge.pec.backend.integration.model.AgendamentoFuturoDto

import java.time.LocalDate

/**
 * Cancels the citizen's appointments from a date on, with a justification.
 */
interface AgendamentosFuturosCidadaoCancelar {

    fun execute(
        acessoId: Long,
        usuarioId: Long,
        cidadaoId: Long,
        dataInicio: LocalDate,
        justificativa: JustificativaCancelamentoOption,
    ): Set<AgendamentoFuturoDto>
}
