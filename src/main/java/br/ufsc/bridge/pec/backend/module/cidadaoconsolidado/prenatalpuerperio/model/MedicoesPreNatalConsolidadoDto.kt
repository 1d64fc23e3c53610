package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.prenatalpuerperio.model

/**
 * The measurements of the pregnancy, counted by kind (a measurement with several kinds counts in each).
 */
data class MedicoesPreNatalConsolidadoDto(
    val qtdMedicoesPesoAltura: Int = 0,
    val qtdMedicoesPressaoArterial: Int = 0,
    val qtdMedicoesAlturaUterina: Int = 0,
)
