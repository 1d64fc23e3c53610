/*
 * Immutable input whose only required value is atendimentoProfissionalId; the other fields default
 * to null or false.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.atendimentoindividual.model

import java.time.Instant

import javax.validation.constraints.NotNull

/**
 * NotNull rejects a null id only when bean validation runs, because the Kotlin type still allows
 * null.
 */
data class ImpressaoAtendimentoInput(
    @NotNull
    val atendimentoProfissionalId: Long?,

    val historicoCabecalhoId: Long? = null,
    // Valor padrão false
    val isAtendimentoInativo: Boolean = false,
    val dataHorarioInativacao: Instant? = null,
)
