/*
 * Represents one care practice with a date and an enum type, neither of which can be null.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

import java.time.LocalDate

data class AcompanhamentoCidadaosVinculadosPraticaCuidado(
    val data: LocalDate,
    val tipo: AcompanhamentoCidadaosVinculadosTipoPraticaCuidadoEnum,
)
