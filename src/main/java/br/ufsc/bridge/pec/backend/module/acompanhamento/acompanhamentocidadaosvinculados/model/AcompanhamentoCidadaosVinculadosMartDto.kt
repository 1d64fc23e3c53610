/*
 * Carries the date and type name of the latest procedure and of the last two care practices; every
 * field defaults to null, and the type strings can be turned into enum constants with getByName.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

import java.time.LocalDate

data class AcompanhamentoCidadaosVinculadosMartDto(
    val dataUltimoProcedimento: LocalDate? = null,
    val tipoUltimoProcedimento: String? = null,
    val dataUltimaPraticaCuidado: LocalDate? = null,
    val tipoUltimaPraticaCuidado: String? = null,
    val dataPenultimaPraticaCuidado: LocalDate? = null,
    val tipoPenultimaPraticaCuidado: String? = null,
)
