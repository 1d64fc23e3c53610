package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

/**
 * The medicines prescribed in the plan.
 */
data class PrescricaoMedicamentoPlanoInput(
    val medicamentos: List<MedicamentoPlanoInput>? = emptyList(),
)
