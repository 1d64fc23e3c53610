package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model

import java.time.LocalDate

/**
 * One of a citizen's measurements, as the consolidated views count them: which kinds it holds and its date.
 */
data class MedicoesCidadaoConsolidadoDto(
    val hasMedicaoPesoAltura: Boolean,
    val hasMedicaoPressaoArterial: Boolean,
    val hasMedicaoAlturaUterina: Boolean,
    val dataMedicao: LocalDate?,
)
