package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

/**
 * The measurements to save in an attendance: those of the objective section and, in a prenatal
 * attendance, the uterine height and the fetal heartbeats (of one or two fetuses).
 */
data class MedicoesSaveInput(
    val medicoesInput: MedicoesInput?,
    val alturaUterina: Int? = null,
    val batimentoCardiacoFetal: Int? = null,
    val batimentoCardiacoFetal2: Int? = null,
)
