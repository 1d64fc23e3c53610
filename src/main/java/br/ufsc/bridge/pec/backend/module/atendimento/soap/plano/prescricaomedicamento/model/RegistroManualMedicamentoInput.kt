/*
 * Input for a manually registered medication, with optional id, text and concentration plus
 * required form and supply unit.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.prescricaomedicamento.model

data class RegistroManualMedicamentoInput(
    val id: Long? = null,
    val medicamentoText: String? = null,
    val concentracao: String? = null,
    val formaFarmaceutica: Long,
    val unidadeFornecimento: String
)
