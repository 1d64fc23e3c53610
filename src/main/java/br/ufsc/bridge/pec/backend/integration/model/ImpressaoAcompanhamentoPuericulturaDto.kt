package br.ufsc.bridge.pec.backend.integration.model

import br.ufsc.bridge.pec.model.enums.Sexo

import java.util.Date

/**
 * The child whose follow-up is printed.
 */
data class ImpressaoAcompanhamentoPuericulturaDto(
    val prontuarioId: Long? = null,
    val cidadaoId: Long? = null,
    val sexo: Sexo? = null,
    val dataNascimentoCidadao: Date? = null,
)
