package br.ufsc.bridge.pec.backend.module.graphql.atendimento.registrotardio.model

import java.time.Instant

/**
 * A late record of an attendance of the citizen [cidadaoId] that took place at [dataAtendimento], by the lotação
 * [lotacaoResponsavelId], at the place [localAtendimentoId]; [id] names the record when it is edited.
 */
data class RegistroTardioInput(
    val id: Long? = null,
    val cidadaoId: Long,
    val lotacaoResponsavelId: Long,
    val dataAtendimento: Instant,
    val localAtendimentoId: Long,
)
